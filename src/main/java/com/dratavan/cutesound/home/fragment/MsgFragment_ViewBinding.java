/*
 * Connects MsgFragment's layout to the fragment. The constructor finds the two badge views and
 * four clickable views inside the inflated source, assigns the badges to the fragment's fields and
 * forwards every click to onViewClicked. unbind reverses this once: it nulls the fragment fields,
 * removes the listeners and drops the view references, and a second call throws.
 */
package com.dratavan.cutesound.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class MsgFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views and clicks; it becomes null on unbind, which marks the
     * binding as cleared.
     */
    private MsgFragment target;

    /**
     * These view references are kept only so unbind can remove their click listeners.
     */
    private View friendsView;
    private View likeView;
    private View visitView;
    private View atMeView;

    @UiThread
    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or is not a
        // SuperTextView, and the description string names the field in that error.
        target.stvLikeMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_like_msg_count, "field 'stvLikeMsgCount'", SuperTextView.class);
        target.stvAtMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_at_msg_count, "field 'stvAtMsgCount'", SuperTextView.class);
        friendsView = Utils.findRequiredView(source, R.id.tv_friends, "method 'onViewClicked'");
        // Each click goes through a DebouncingOnClickListener, which filters rapid repeats before
        // doClick runs.
        friendsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        likeView = Utils.findRequiredView(source, R.id.tv_like, "method 'onViewClicked'");
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        visitView = Utils.findRequiredView(source, R.id.tv_visit, "method 'onViewClicked'");
        visitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        atMeView = Utils.findRequiredView(source, R.id.tv_at_me, "method 'onViewClicked'");
        atMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind reaches the
        // IllegalStateException.
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvLikeMsgCount = null;
        target.stvAtMsgCount = null;

        friendsView.setOnClickListener(null);
        friendsView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        visitView.setOnClickListener(null);
        visitView = null;
        atMeView.setOnClickListener(null);
        atMeView = null;
    }
}
