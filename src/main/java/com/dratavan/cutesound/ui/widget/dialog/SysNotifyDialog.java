/*
 * Builds the notice in code rather than from a layout: a vertical column with a centred title over
 * the content text, padded on all sides. A tap anywhere on the column dismisses through
 * BaseDialog's guarded dismiss. The JSON is read only in onCreate.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

import org.json.JSONObject;

/**
 * A system notice pushed to every screen (broadcast 46/462): its "title" and "content"; a tap
 * closes it.
 */
public class SysNotifyDialog extends BaseDialog {

    private final JSONObject notice;

    public SysNotifyDialog(Context context, JSONObject notice) {
        super(context);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 20dp in pixels. On a density-3 screen it is 60px, and the content text gets half
        // of it, 30px, above it.
        int padding = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // optString returns an empty string for a missing key, which then falls back to the app's
        // default title string.
        String title = notice.optString("title");
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.sys_notify_title) : title);
        layout.addView(titleView);
        TextView content = new TextView(getContext());
        content.setText(notice.optString("content"));
        content.setPadding(0, padding / 2, 0, 0);
        layout.addView(content);
        layout.setOnClickListener(v -> dismisDialog());
        setContentView(layout);
    }
}
