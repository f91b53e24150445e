/*
 * Lets the user set the current room's password. The field is prefilled with the decrypted stored
 * password. A text watcher keeps the confirm button, the clear button and a character counter in
 * step with the text. Confirm sends the room settings through the owner or admin path. If there is
 * no current room, none of this is wired up.
 */
package com.dratavan.cutesound.avroom.roompassword;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.DialogRoomPwdBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

@LayoutId(layout = R.layout.dialog_room_pwd)
public class RoomPasswordDialog extends BaseBindingDialog<DialogRoomPwdBinding> {

    public RoomPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {

        // Without current room info, init returns before any listener is attached, so the field
        // and both buttons do nothing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Registered before the field is prefilled, so setting the stored password also runs this
        // watcher and updates the counter and buttons.
        mBinding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field enables confirm and shows the clear button. An empty field
                // switches confirm to the alpha50 background, makes it unclickable and hides the
                // clear button.
                if (s.length() > 0) {
                    mBinding.confirmButton.setBackgroundResource(R.drawable.shape_app_color_gradient);
                    mBinding.confirmButton.setClickable(true);
                    mBinding.clearButton.setVisibility(View.VISIBLE);
                } else {
                    mBinding.confirmButton.setBackgroundResource(R.drawable.shape_appcolor_alpha50);
                    mBinding.confirmButton.setClickable(false);
                    mBinding.clearButton.setVisibility(View.GONE);
                }
                // The counter shows the current length over 6; for example, 4 characters give 4/6.
                mBinding.countText.setText(s.length() + "/6");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // If decryption throws, the error is printed and the field stays empty, which leaves
        // confirm unclickable.
        try {
            mBinding.passwordEdit.setText(CryptoHelper.decrypt(roomInfo.getRoomPwd()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing goes through setText, so the watcher disables confirm and hides this button.
        mBinding.clearButton.setOnClickListener(v -> {
            mBinding.passwordEdit.setText("");
        });
        mBinding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner updates through updateRoomInfo, anyone else through updateByAdmin with
                // the room's uid. Every other setting is resent from the current room info, so
                // only the password changes. The password is passed as typed. The toast and close
                // run only inside the callback given to subscribe.
                if (AvRoomDataManager.get().isRoomOwner())
                    RoomSettingModel.get().updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                            mBinding.passwordEdit.getText().toString(), roomInfo.getRoomTag(), roomInfo.tagId,
                            AuthModel.get().getCurrentUid(), "", roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality()).subscribe(info -> {
                        ToastUtils.show(getContext(), "设置成功");
                        closeDialog();
                    });
                else
                    RoomSettingModel.get().updateByAdmin(roomInfo.getUid(), roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                            mBinding.passwordEdit.getText().toString(), roomInfo.getRoomTag(), roomInfo.tagId,
                            AuthModel.get().getCurrentUid(), "", roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality()).subscribe(info -> {
                        ToastUtils.show(getContext(), "设置成功");
                        closeDialog();
                    });
            }
        });
        // setOnClickListener makes a view clickable, so clickability is reset here after the
        // listener is attached. With an empty field, confirm stays unclickable until text is
        // typed.
        mBinding.confirmButton.setClickable(mBinding.passwordEdit.length() > 0);
    }

}
