/*
 * Full-screen, transparent gift popup that fades in, binds the data bean, and closes itself after
 * the bean's notifyStaySecond or when its close button is pressed. The timer's Disposable is kept
 * in a field so that the dismiss override can cancel a pending timed close whenever the dialog
 * goes away earlier. Its own onCreate replaces the parent's, so only this layout and window setup
 * apply.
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
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.databinding.GiftPopupBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftLevelFourDialog extends AllServiceGiftDialog {
    private GiftPopupBinding binding;
    private float screenWidth;
    private Disposable subscribe;

    public AllServiceGiftLevelFourDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_four, null);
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
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_fade);
            // screenWidth receives the display width in pixels, for example 1080 on a 1080×1920
            // screen. It stays 0 when there is no window.
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }

        if (null != dataBean) {
            // The listeners and the timer are set only when a bean exists. A null bean leaves the
            // popup open until it is dismissed some other way.
            binding.giftClose.setOnClickListener(v -> dismiss());
            binding.roomIdView.setOnClickListener(v -> AVRoomActivity.start(getContext(), dataBean.getRoomUid()));
            // A stay of 0 seconds makes the timer fire at once.
            subscribe = Observable.timer(dataBean.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(aLong -> dismiss());
            binding.setData(dataBean);
            // INVISIBLE rather than GONE, so a room uid of 0 hides the room link but keeps its
            // space in the layout.
            binding.roomIdView.setVisibility(dataBean.getRoomUid() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null when no bean was given, because the timer is then never started.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }
}
