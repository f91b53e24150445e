/*
 * Shows a guest-card notice built from one GuestCardAttachment.DataInfo. init loads its level-up
 * background image through Glide and, once the image arrives, sets it on the background view and
 * schedules the dialog to close itself. The avatar and a line made from the nick and room title
 * are filled in directly, and the user can dismiss the dialog early with back or an outside tap.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.GiftTipBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.im.custom.bean.GuestCardAttachment;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.dialog_guest_card)
public class GuestCardDialog extends BaseBindingDialog<GiftTipBinding> {


    /**
     * Supplies every value shown; init dereferences it without a null check, so callers must pass
     * a non-null instance.
     */
    private final GuestCardAttachment.DataInfo guestCardInfo;

    public GuestCardDialog(Context context, GuestCardAttachment.DataInfo guestCardInfo) {
        super(context);
        this.guestCardInfo = guestCardInfo;
    }

    @Override
    protected void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LogUtil.e("贵宾卡背景"+guestCardInfo.getLevelupBackgroundImg());
        GlideApp.with(context)
                .asDrawable()
                .load(guestCardInfo.getLevelupBackgroundImg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        mBinding.backgroundImage.setBackground(drawable);
                        // The five-second auto-close counts from when the image is ready, not from
                        // when the dialog shows. If the load never succeeds, no timer is posted
                        // and the dialog stays open until it is cancelled.
                        mBinding.backgroundImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeDialog();
                            }
                        }, 5000);
                    }
                });


        ImageLoadUtils.loadAvatar(mBinding.avatarImage,guestCardInfo.getAvatar());
        mBinding.contentText.setText(guestCardInfo.getNick()+"在"+guestCardInfo.getRoomTitle()+"获得");
    }
}
