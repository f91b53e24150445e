// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/** Glide's generated API, written by hand: each call hands on to Glide. */
public final class GlideApp {

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context));
    }

    public static GlideRequests with(View view) {
        return new GlideRequests(Glide.with(view));
    }
}
