/*
 * Edits one room text field, chosen by the room_info_type_key extra: the name, the greeting or one
 * of two password types. start opens the screen for a result with a request code per type. init
 * picks the title and length limit, prefills the old value, then installs the done action.
 * Password types are saved to the server first and return only on success, while other types
 * return the edited text straight away. The result intent carries the text with the type string as
 * its key.
 */
package com.dratavan.cutesound.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.TextCountEditBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.activity_room_info_edit)
public class RoomInfoEditActivity extends BaseVmActivity<TextCountEditBinding, BaseViewModel> {

    /**
     * Type key, which is also the extra name under which the edited text is returned.
     */
    private String infoType;
    /**
     * Input limit for the current type, used by both the length filter and the counter; it is 0
     * for an unknown type.
     */
    private int maxLength = 0;

    public static void start(Activity context, String infoType, String oldData) {
        Intent intent = new Intent(context, RoomInfoEditActivity.class);
        intent.putExtra("room_info_type_key", infoType);
        intent.putExtra("room_info_old_data_key", oldData);
        // Unknown types keep request code 0.
        int requestCode = 0;
        switch (infoType) {
            case "room_name":
                requestCode = 1011;
                break;
            case "room_greeting":
                requestCode = 1012;
                break;
            case "room_pwd":
                requestCode = 1013;
                break;
            case "room_more_pwd":
                requestCode = 1014;
                break;
            default:
                break;
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        infoType = getIntent().getStringExtra("room_info_type_key");
        // A missing or empty type falls back to room_name. Any other unrecognised string is kept
        // and reaches the default branch of applyInfoType.
        if (infoType == null || TextUtils.isEmpty(infoType)) {
            infoType = "room_name";
        }
        applyInfoType();

        mTitleBar.setActionTextColor(Color.parseColor("#FF547C"));
        mTitleBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // Password types save through RoomSettingModel. Every other field is copied from
                // the current room, and the edited text goes in the fourth text position.
                if (infoType.equals("room_more_pwd") || infoType.equals("room_pwd")) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    // Without a current room there is nothing to update, so the screen closes
                    // without setting a result.
                    if (roomInfo == null) {
                        finish();
                        return;
                    }
                    // The owner uses updateRoomInfo, and others use updateByAdmin, which also
                    // takes the room uid first. On failure the error is toasted and the screen
                    // stays open for another try.
                    if (AvRoomDataManager.get().isRoomOwner()) {
                        RoomSettingModel.get().updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(),
                                roomInfo.getIntroduction(), getBinding().editText.getText().toString(),
                                roomInfo.getRoomTag(), roomInfo.tagId, AuthModel.get().getCurrentUid(),
                                "", roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality())
                                .subscribe(updateRoomInfo -> {
                                    Intent intent = new Intent();
                                    intent.putExtra(infoType, getBinding().editText.getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }, throwable -> Toast.makeText(RoomInfoEditActivity.this,
                                        throwable.getMessage(), Toast.LENGTH_SHORT).show());
                    } else {
                        RoomSettingModel.get().updateByAdmin(roomInfo.getUid(), roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                                getBinding().editText.getText().toString(), roomInfo.getRoomTag(),
                                roomInfo.tagId, AuthModel.get().getCurrentUid(), "", roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality())
                                .subscribe(updateRoomInfo -> {
                                    Intent intent = new Intent();
                                    intent.putExtra(infoType, getBinding().editText.getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }, throwable -> Toast.makeText(RoomInfoEditActivity.this,
                                        throwable.getMessage(), Toast.LENGTH_SHORT).show());
                    }

                } else {
                    // Non-password types hand the text back to the caller without any server call
                    // here.
                    Intent intent = new Intent();
                    intent.putExtra(infoType, getBinding().editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void applyInfoType() {
        switch (infoType) {
            case "room_name":
                initTitleBar("房间名称");
                maxLength = 15;
                break;
            case "room_greeting":
                initTitleBar("进房欢迎语");
                maxLength = 250;
                break;
            case "room_more_pwd":
            case "room_pwd":
                initTitleBar("修改房间密码");
                maxLength = 6;
                break;
            // Unknown types get a limit of 0, so the LengthFilter below accepts no typed
            // characters.
            default:
                initTitleBar("房间名称");
                maxLength = 0;
                break;
        }

        // The watcher and filter are installed before the old value is written. The prefill
        // therefore passes through the length filter and is cut to maxLength, and the watcher sees
        // it too.
        getBinding().editText.addTextChangedListener(createLengthWatcher(maxLength));
        getBinding().editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        getBinding().editText.setText(getIntent().getStringExtra("room_info_old_data_key"));
        // Initial counter; an old name of 6 characters shows "6/15".
        getBinding().countText.setText(String.format("%d/%d", getBinding().editText.getText().length(), maxLength));
    }

    /**
     * maxShow is fixed when the watcher is created. The watcher only redraws the counter after
     * each edit and does not limit input.
     */
    private TextWatcher createLengthWatcher(final int maxShow) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mBinding.countText.setText(editable.length() + "/" + maxShow);
            }
        };
    }
}
