/*
 * Dialog whose close icon dismisses it; on init it requests the box rule from BoxModel and loads
 * the returned rule image URL into the rule image view.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.BoxHelpBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.dialog_box_help)
public class BoxHelpDialog extends BaseBindingDialog<BoxHelpBinding> {

    public BoxHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // One request is made per init. ErrorConsumer handles a failure, and the empty error
        // callback keeps the failure from reaching RxJava's global error handler, so the rule
        // image simply stays unloaded.
        BoxModel.get().getRule()
                .doOnError(new ErrorConsumer(true))
                .subscribe(imgUrl -> {
                    LogUtil.e(imgUrl.getRuleUrl());
                    ImageLoadUtils.loadImage(getContext(), imgUrl.getRuleUrl(), mBinding.ivRule);
                }, throwable -> {});
    }
}
