/*
 * Notice banner at the top of the screen that slides across from right to left during the bean's
 * stay time and then closes itself. Half the stay is spent sliding in from the right edge and half
 * sliding out past the left edge, while an RxJava timer of the full stay dismisses the dialog.
 * dismiss disposes that timer. The bean's trigger type picks the text. Type 1 shows a fixed
 * announcement and hides the room, receiver, benefactor and gift views. Type 2 shows the room
 * title and number, the receiver and the gift text.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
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
import com.dratavan.cutesound.databinding.GiftNoticeBinding;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftLevelOneDialog extends AllServiceGiftDialog {
    private GiftNoticeBinding binding;
    private Disposable disposable;

    /**
     * Unlike the other subclasses, this one stores the given level in giftLevel after the parent
     * has stored the bean.
     */
    public AllServiceGiftLevelOneDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean dataBean, int giftLevel) {
        super(context, dataBean);
        this.giftLevel = giftLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        // Width and height are not set here, so they keep the window's defaults from the theme 0
        // that the parent constructor passes.
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_left);
        }
        // Tapping anywhere on the root closes the notice early, while the container's own listener
        // below opens the room instead.
        findViewById(R.id.root).setOnClickListener(v -> dismisDialog());

        if (null != dataBean) {
            long duration = dataBean.getNotifyStaySecond();
            // Slide in during the first half of the stay time, slide out during the second half
            ObjectAnimator firstStep = ObjectAnimator.ofFloat(binding.noticeContainer, "translationX",
                    UIUtil.getScreenWidth(getContext()), 0);
            // The stay is converted to milliseconds before halving, so odd stays such as 5 s give
            // 2500 ms per half and the slides end together with the timeout.
            firstStep.setDuration(duration * 1000 / 2).start();
            // Worked example with a 6 s stay on a 1080 px wide screen: the first slide moves from
            // 1080 to 0 over 3000 ms. This one is posted at 3000 ms and moves from 0 to -1080 over
            // 3000 ms, and the timer dismisses the dialog at 6 s.
            binding.noticeContainer.postDelayed(() -> ObjectAnimator.ofFloat(binding.noticeContainer, "translationX",
                    0, -UIUtil.getScreenWidth(getContext())).setDuration(duration * 1000 / 2)
                    .start(), duration * 1000 / 2);
            binding.noticeContainer.setOnClickListener(v -> AVRoomActivity.start(context, dataBean.getRoomUid()));
            disposable = Observable.timer(duration, TimeUnit.SECONDS)
                    .subscribe(aLong -> dismiss());
            binding.setData(dataBean);
            // Trigger types other than 1 and 2 keep the layout's own texts and visibilities after
            // binding.
            if (dataBean.getTriggerType() == 1) {
                binding.contentText.setText("号外！号外!");
                binding.subText.setText("壕刷百万金豆礼物，老板真壕气，牛气冲冲！");
                binding.inText.setVisibility(View.GONE);
                binding.roomText.setVisibility(View.GONE);
                binding.receiverContainer.setVisibility(View.GONE);
                binding.benefactorContainer.setVisibility(View.GONE);
                binding.giftImage.setVisibility(View.GONE);
            } else if (dataBean.getTriggerType() == 2) {
                binding.contentText.setText("劲爆！");
                binding.roomText.setText(dataBean.getRoomTitle() + "【" + dataBean.getRoomErbanNo() + "】");
                // For a whole-mic gift, a fixed label replaces the receiver's nickname and the
                // avatar is hidden.
                if (dataBean.isWholeMicro()) {
                    binding.receiverNick.setText("全麦");
                    binding.receiverAvatar.setVisibility(View.GONE);
                } else {
                    binding.receiverNick.setText(dataBean.getRecvUserNick());
                }
                binding.subText.setText(dataBean.getKiMeGift());
            }
            // A room uid of 0 hides only the arrow icon. The container's click listener is still
            // set.
            if (dataBean.getRoomUid() == 0) {
                binding.rightIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null when no bean was given, because the timer is started only inside the bean check.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
