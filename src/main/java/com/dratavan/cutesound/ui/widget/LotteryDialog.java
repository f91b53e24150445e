/*
 * Built from a LotteryInfo: onCreate loads its picture into the layout, and both the picture and
 * the close button dismiss the dialog.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.dialog.BaseDialog;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;

/** Shows a lottery activity's picture; a tap on it opens the activity's page. */
public class LotteryDialog extends BaseDialog {
    private final LotteryInfo lotteryInfo;

    public static void start(Context context, LotteryInfo lotteryInfo) {
        new LotteryDialog(context, lotteryInfo).showDialog();
    }

    public LotteryDialog(Context context, LotteryInfo lotteryInfo) {
        super(context);
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        // A transparent window background, so only the layout's own picture shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView picture = findViewById(R.id.iv_lottery);
        ImageLoadUtils.loadImage(getContext(), lotteryInfo.getPict(), picture);
        picture.setOnClickListener(v -> {
            // Dismissed first, so the dialog closes whether or not there is a page to open; an
            // empty skip URL opens nothing.
            dismiss();
            if (!TextUtils.isEmpty(lotteryInfo.getSkipUrl())) {
                // CommonWebViewActivity.start adds the new-task flag when the dialog's context is
                // not an Activity.
                CommonWebViewActivity.start(getContext(), lotteryInfo.getSkipUrl());
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
