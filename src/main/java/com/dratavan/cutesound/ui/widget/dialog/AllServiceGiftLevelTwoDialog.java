/*
 * Banner-sized gift dialog pinned to the very top of the screen. It slides in with the left
 * animation and lets touches outside it reach the screen behind. It builds its own layout and
 * window instead of running the parent's onCreate. On dismiss it schedules cancelling the root
 * view's running animation, then closes the dialog.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.GiftSendBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class AllServiceGiftLevelTwoDialog extends AllServiceGiftDialog {
    private GiftSendBinding binding;
    private float screenWidth;

    /**
     * Takes the parent's theme-0 constructor path, unlike levels three and four, which pass the
     * full-screen theme.
     */
    public AllServiceGiftLevelTwoDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        Point point = new Point();

        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height wraps the content, so the window covers only the banner's height. Touches below it
            // reach the window behind.
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            // y is 0, so this banner touches the top edge, unlike the parent banner, which is
            // pushed down by 62 dp.
            attributes.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_left);
            window.getWindowManager().getDefaultDisplay().getSize(point);
            // screenWidth holds the display width in pixels, or 0 if there was no window.
            screenWidth = point.x;
        }
    }

    /**
     * This needs binding from onCreate. Cancelling the root's animation is posted 100 ms ahead, so
     * it runs after super.dismiss returns.
     */
    @Override
    public void dismiss() {
        ViewPropertyAnimator animate = binding.getRoot().animate();
        if (animate != null) {
            binding.getRoot().postDelayed(animate::cancel, 100);
        }
        // The cancel is only scheduled above, so the dialog is dismissed first and the animator is
        // stopped afterwards.
        super.dismiss();
    }
}
