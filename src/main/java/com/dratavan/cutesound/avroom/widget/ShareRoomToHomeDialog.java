/*
 * Lets the user publish a short message about the current room to the home feed. init fills three
 * preset lines and the edit box, rewriting the first preset around the room title. Tapping a
 * preset copies it into the edit box, and the change controls swap between two sets of three
 * presets. Publish sends the edit box text through AvRoomModel and closes the dialog on success;
 * in a locked room the publish button is disabled and relabelled.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.DialogShareHomeBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

@LayoutId(R.layout.dialog_share_home)
public class ShareRoomToHomeDialog extends BaseBindingDialog<DialogShareHomeBinding> implements View.OnClickListener{

    /**
     * Six presets used as two groups: indexes 0-2 are shown first and 3-5 are the alternate set.
     * Index 0 is overwritten per instance in init.
     */
    private String[] shareTexts = {"来xxx（房间名称），一起嗨起来",
            "进来，这里有很多好玩的",
            "这里的声音真好听，你要不要听一下？",
            "来我这里，好听又好玩",
            "开始了~开始了~表演开始了",
            "发福利了，进房领红包"};

    private boolean useAlternateTexts = false;

    public ShareRoomToHomeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            String title = AvRoomDataManager.get().mCurrentRoomInfo.getTitle();
            // Titles longer than seven characters are cut to their first seven, so a ten-character
            // title keeps characters 0 through 6.
            if (title.length() > 7) title = title.substring(0, 7);
            shareTexts[0] = "来" + title + "，一起嗨起来";
        }
        mBinding.tv1.setText(shareTexts[0]);
        mBinding.tv2.setText(shareTexts[1]);
        mBinding.tv3.setText(shareTexts[2]);
        mBinding.etContent.setText(shareTexts[0]);
        mBinding.setClick(this);
        mBinding.tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvRoomModel.get().shareRoomToHome(mBinding.etContent.getText().toString())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                ToastUtils.show("分享成功");
                                closeDialog();
                            }
                        });
            }
        });
        // Must run after setOnClickListener, which marks the view clickable again; in the other
        // order the lock would not stop taps on publish.
        if(AvRoomDataManager.get().isRoomLock()){
            mBinding.tvPublish.setClickable(false);
            mBinding.tvPublish.setBackgroundResource(R.drawable.shape_gray_round);
            mBinding.tvPublish.setText("锁房无法发布至首页");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both change controls share this branch. With the flag false the alternate presets
            // 3-5 are shown and the flag flips; the next tap restores 0-2, so repeated taps
            // alternate between the two sets.
            case R.id.iv_change:
            case R.id.tv_change:
                // 在两组文案之间切换
                mBinding.tv1.setText(useAlternateTexts ? shareTexts[0] : shareTexts[3]);
                mBinding.tv2.setText(useAlternateTexts ? shareTexts[1] : shareTexts[4]);
                mBinding.tv3.setText(useAlternateTexts ? shareTexts[2] : shareTexts[5]);
                useAlternateTexts = !useAlternateTexts;
                break;
            case R.id.tv1:
                mBinding.etContent.setText(mBinding.tv1.getText());
                break;

            case R.id.tv2:
                mBinding.etContent.setText(mBinding.tv2.getText());
                break;

            case R.id.tv3:
                mBinding.etContent.setText(mBinding.tv3.getText());
                break;
        }
    }
}
