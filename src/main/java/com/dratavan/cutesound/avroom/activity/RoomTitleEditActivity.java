/*
 * Edits the current room's title and description. start passes the current values as extras and
 * launches the screen for a result. init fills two text fields with live length counters, and the
 * title bar's finish action submits the trimmed text. The request goes through RoomSettingModel on
 * an owner path or an admin path. The activity itself is the BiConsumer that receives the outcome;
 * on success it returns the updated introduction and room_desc with RESULT_OK and finishes.
 */
package com.dratavan.cutesound.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.RoomTitleDescBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import io.reactivex.functions.BiConsumer;

@LayoutId(value = R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends BaseBindingActivity<RoomTitleDescBinding> implements BiConsumer {
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ConfirmDialog confirmDialog;

    @Override
    public void accept(Object o1, Object o2) throws Exception {
        // Single's BiConsumer subscriber receives (value, null) on success or (null, error) on
        // failure, so exactly one of the two casts yields a non-null object.
        onUpdateResult((RoomInfo) o1, (Throwable) o2);
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Shows the count against 15 as text only; this code enforces no limit.
            mBinding.titleCountText.setText(s.length() + "/15");
        }
    };

    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Counts against 300 for display only, like the title counter.
            mBinding.descCountText.setText(s.length() + "/300");
        }
    };

    public static void start(Activity activity, String title, String desc) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        // The caller's onActivityResult must match request code 9999 to read the returned extras.
        activity.startActivityForResult(intent, 9999);
    }

    @Override
    protected void init() {
        initTitleBar(getResources().getString(R.string.title_room_title_edit));
        mBinding.setClickListener(this);

        // The watchers are added before setText below, so the counters are already filled when the
        // screen opens.
        mBinding.titleEditText.addTextChangedListener(titleWatcher);
        mBinding.descEditText.addTextChangedListener(descWatcher);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        mBinding.titleEditText.setText(title);
        mBinding.descEditText.setText(desc);
        // Created here and cleared in onDestroy, which stops a pending result from reaching a
        // destroyed activity.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        confirmDialog = new ConfirmDialog(this);
        mBinding.titleBar.setActionTextColor(getResources().getColor(R.color.color_ff547c));
        mBinding.titleBar.addAction(new TitleBar.TextAction(getResources().getString(R.string.label_finish)) {
            @Override
            public void performAction(View view) {
                submitRoomInfo(mBinding.titleEditText.getText().toString().trim(),
                        mBinding.descEditText.getText().toString().trim());
            }
        });
    }

    private void submitRoomInfo(String title, String desc) {
        // Only the description must be non-empty; an empty title is still submitted.
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "介绍不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, the method returns without feedback and the progress dialog is
        // never shown.
        if (currentRoomInfo == null) return;
        RoomSettingModel roomSettingViewModel = new RoomSettingModel();
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // The owner is checked first; a user who is neither owner nor admin gets no request and no
        // message.
        if (AvRoomDataManager.get().isRoomOwner()) {

            confirmDialog.showProgressDialog(this);
            // Sends the room's existing title and the edited title and description, together with
            // its current password (decrypted), tag, tag id, animation flag and audio quality.
            io.reactivex.disposables.Disposable disposable = roomSettingViewModel.
                    updateRoomInfo(currentRoomInfo.title, title, desc, CryptoHelper.decrypt(currentRoomInfo.roomPwd), currentRoomInfo.getRoomTag(), currentRoomInfo.tagId,
                            uid, ticket, currentRoomInfo.isHasAnimationEffect(), currentRoomInfo.getAudioQuality())
                    .subscribe(this);
            disposables.add(disposable);

        } else if (AvRoomDataManager.get().isRoomAdmin()) {

            confirmDialog.showProgressDialog(this);
            // The admin variant also passes the room's uid ahead of the same values.
            io.reactivex.disposables.Disposable disposable = roomSettingViewModel.
                    updateByAdmin(currentRoomInfo.getUid(), currentRoomInfo.title, title, desc, CryptoHelper.decrypt(currentRoomInfo.roomPwd), currentRoomInfo.getRoomTag(), currentRoomInfo.tagId,
                            uid, ticket, currentRoomInfo.isHasAnimationEffect(), currentRoomInfo.getAudioQuality())
                    .subscribe(this);
            disposables.add(disposable);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void onUpdateResult(RoomInfo roomInfo, Throwable throwable) throws Exception {
        // The progress dialog is dismissed first, whichever way the request ends.
        confirmDialog.dismissDialog();
        if (throwable != null) {
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // The result is taken from the RoomInfo the server returned, not from the text typed in.
        data.putExtra("introduction", roomInfo.getIntroduction());
        data.putExtra("room_desc", roomInfo.getRoomDesc());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmDialog.dismissDialog();
        disposables.clear();
    }
}
