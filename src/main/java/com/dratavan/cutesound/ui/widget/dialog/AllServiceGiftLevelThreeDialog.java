/*
 * Full-screen, transparent gift detail dialog that fades in, built from its own layout without
 * running the parent's onCreate. Its dismiss override schedules cancelling any running animation
 * on the binding's root view, then dismisses the dialog.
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
import com.dratavan.cutesound.databinding.GiftSendDetailBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class AllServiceGiftLevelThreeDialog extends AllServiceGiftDialog {
    private GiftSendDetailBinding binding;
    private float screenWidth;

    /**
     * Passes the full-screen theme and the bean to the parent, which stores the bean in the
     * protected field for this class.
     */
    public AllServiceGiftLevelThreeDialog(@NonNull Context context,AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        Point point = new Point();

        // Without a window none of the sizing, flags or fade animation is applied.
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_fade);
            // screenWidth is the display width in pixels and is read only when the window exists.
            // Otherwise it stays 0.
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }
    }


    /**
     * This relies on onCreate having set binding. The animation cancel is posted 100 ms later on
     * the root, so it runs after super.dismiss has returned.
     */
    @Override
    public void dismiss() {
        ViewPropertyAnimator animate = binding.getRoot().animate();
        if (animate != null) {
            // The method reference is bound to the animator fetched above, so the posted task
            // cancels that same animator.
            binding.getRoot().postDelayed(animate::cancel, 100);
        }
        super.dismiss();
    }
}
