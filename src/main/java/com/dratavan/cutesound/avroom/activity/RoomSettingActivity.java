/*
 * Lets a user edit a chat room's settings (name, password lock, category label, cover image and
 * leave mode) and saves them through RoomSettingPresenter. The caller passes a RoomInfo parcelable
 * under "roomInfo". onCreate fills the views from it, then asks the presenter for the tab list and
 * the room info, and the results come back through the RoomSettingView callbacks. Edits wait in
 * the views and in roomTag, selectedTab and picUrl until the title-bar save action compares them
 * with the passed room and sends the values. The name and password come back from an edit screen
 * through onActivityResult, and a new cover goes from TakePhoto through an upload into picUrl.
 */
package com.dratavan.cutesound.avroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.callback.RoomSettingView;
import com.dratavan.cutesound.avroom.presenter.RoomSettingPresenter;
import com.dratavan.cutesound.databinding.RoomSettingBinding;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.file.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's RoomSettingView and as TakePhoto's result and permission listener, so
 * the presenter and the photo library both call back into this one instance.
 */
@CreatePresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter> implements View.OnClickListener,
        LabelsView.OnLabelClickListener, TakePhoto.TakeResultListener, InvokeListener, RoomSettingView {
    private static final String TAG = "RoomSettingActivity";
    private TextView nameText;
    private LinearLayout roomNameLayout;
    private TextView pwdText;
    private ConstraintLayout passwordLayout;
    private LabelsView labelsView;
    /**
     * Room passed in through start(). Save compares the edited title and tag against it, so it
     * stays the baseline while the screen is open.
     */
    private RoomInfo roomInfo;
    /**
     * Tag chosen in the label list. It starts from the passed room, changes on a label click, and
     * is set to an empty string when null so that saveSettings can call equals on it.
     */
    private String roomTag;
    private List<String> labelNames;
    private LinearLayout managerLayout;
    private LinearLayout blackLayout;
    private LinearLayout labelLayout;
    private Switch roomLockSwitch;
    private LinearLayout themeLayout;
    /**
     * Tabs from the presenter, in the same order as labelNames, so a label position maps straight
     * to its tab.
     */
    private List<RoomSettingTabInfo> tabInfos;
    /**
     * Tab the user tapped. While it is null, save sends the current room's tagId instead.
     */
    private RoomSettingTabInfo selectedTab;
    /**
     * Room held by AvRoomDataManager. It is read again at save time and used when checking the
     * edited name and the loaded room.
     */
    private RoomInfo currentRoomInfo;
    /**
     * Uploaded cover URL. An empty value means no new cover, and save uses that to decide whether
     * to send an avatar update.
     */
    private String picUrl = "";

    /**
     * Created lazily by getTakePhoto(), so use that getter rather than the field.
     */
    private TakePhoto takePhoto;
    /**
     * TakePhoto call parked while its permission check is in WAIT state.
     * onRequestPermissionsResult hands it back to the library.
     */
    private InvokeParam invokeParam;
    private RoomSettingBinding binding;

    /**
     * Runs once checkPermission has the camera permission and starts capture with crop.
     */
    PermissionActivity.PermissionAction cameraPermissionAction = () -> launchCameraCapture();

    /**
     * Packs the room into a Bundle under "roomInfo", the same key onCreate reads back.
     */
    public static void start(Context context, RoomInfo info) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo", info);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own state from the bundle before the base class runs.
        // onSaveInstanceState saves TakePhoto's state in the same order.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The binding gives direct access to the header, cover image and leave-mode views.
        // initViews looks up the other views by id.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar("房间管理");
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_ff547c));
        // The save action only collects values. Sending happens in saveSettings.
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                saveSettings();
            }
        });
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        // Snapshot of the room held by AvRoomDataManager. saveSettings reads it again before
        // sending.
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        initViews();
        // Both requests are asynchronous. The label list stays empty until onTabsLoaded runs.
        getMvpPresenter().requestTabList();
        getMvpPresenter().requestRoomInfo(roomInfo.getUid());
        //不是房主 隐藏管理员选项
        if (!AvRoomDataManager.get().isRoomOwner(String.valueOf(AuthModel.get().getCurrentUid()))) {
            managerLayout.setVisibility(View.GONE);
        }
        labelsView.setOnLabelClickListener(this);
        // Registered for onKickedOutEvent and released in onDestroy. Without the unregister, the
        // bus would keep holding a finished activity.
        EventBus.getDefault().register(this);

        StatisticManager.Instance().onEvent("Page_Room_RM", "直播间-房间管理");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard(View v) {
        // Does nothing if the input service is missing or inactive. The view only supplies the
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void initViews() {
        nameText = findViewById(R.id.name_text);
        roomNameLayout = findViewById(R.id.ll_room_name);
        pwdText = findViewById(R.id.tv_pwd_text);
        passwordLayout = findViewById(R.id.cl_room_password);
        labelsView = findViewById(R.id.labels_view);
        managerLayout = findViewById(R.id.manager_layout);
        blackLayout = findViewById(R.id.black_layout);
        labelLayout = findViewById(R.id.label_layout);
        roomLockSwitch = findViewById(R.id.switch_room_lock);
        themeLayout = findViewById(R.id.ll_room_theme);
        // Each of these rows goes to the single onClick switch, which branches on the view id.
        roomNameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        roomLockSwitch.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        binding.roomHeaderLayout.setOnClickListener(this);
        // The switch starts from the passed room's flag. When it is tapped, onClick reads the flag
        // from the room held by AvRoomDataManager to choose the direction.
        binding.leaveModeSwitch.setChecked(roomInfo.isLeaveMode());
        binding.leaveModeSwitch.setOnClickListener(this);
        if (roomInfo != null) {
            nameText.setText(roomInfo.getTitle());

            try {
                // The stored password is decrypted for display. If decryption throws, the
                // exception is printed and the rest of the view setup still runs.
                pwdText.setText(CryptoHelper.decrypt(roomInfo.getRoomPwd()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            roomTag = roomInfo.getRoomTag();
            // An 8dp corner radius is converted to pixels for this device. The same transform is
            // reused when a new cover is uploaded.
            RequestOptions requestOptions = RequestOptions.bitmapTransform( new RoundedCorners(DensityUtils.dip2px(context,8.0F)));
            Glide.with(this)
                    .load(roomInfo.getAvatar())
                    .apply(requestOptions)
                    .into(binding.roomHeaderImage);
            // A non-empty stored password means the room is locked, so the switch starts checked.
            // Otherwise it is left as it is.
            if (!TextUtils.isEmpty(roomInfo.getRoomPwd())) {
                roomLockSwitch.setChecked(true);
            }
        }

        if (roomTag == null) {
            roomTag = "";
        }

        // Must run after roomInfo is set, because the visibility check reads its isPermitRoom
        // value.
        updateManagerVisibility();
    }

    /**
     * The leave-mode row is shown only when all three hold: the user is a manager,
     * getIsPermitRoom() returns 1, and isOpenBlind() is false. Any other combination hides it.
     */
    private void updateManagerVisibility() {

        if (AvRoomDataManager.get().isManager() && 1 == roomInfo.getIsPermitRoom() &&
                !AvRoomDataManager.get().isOpenBlind()) {
            binding.leaveModeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.leaveModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the values to send, where null means unchanged. The name counts only if the text
     * differs from the passed title, and the label only if roomTag differs from the passed tag.
     */
    private void saveSettings() {
        //房间名
        String name = null;
        if (!nameText.getText().toString().equals(roomInfo.getTitle())) {
            name = nameText.getText().toString();
        }

        //密码
        String pwd = null;
        try {
            // The password is read on every save: the displayed text while the lock is on, or an
            // empty string while it is off.
            pwd = roomLockSwitch.isChecked() ? pwdText.getText().toString() : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        //标签
        String label = null;
        if (!roomTag.equals(roomInfo.getRoomTag())) {
            label = roomTag;
        }

        //保存
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            //用户没修改任何配置
            if (name == null && pwd == null && label == null && TextUtils.isEmpty(picUrl)) {
                toast("暂无更改");
            } else {
                hideKeyboard(nameText);
                // The presenter callbacks (onTitleChanged, onTagChanged, onSettingStart, onSaved
                // and others) close this dialog.
                getDialogManager().showProgressDialog(this, "请稍后...");

                // Example: with a room tagId of 3 and no label tapped, 3 is sent. Tapping a label
                // whose tab id is 5 sends 5 instead.
                int type = currentRoomInfo.tagId;

                if (selectedTab != null) {
                    type = selectedTab.getId();
                }

                // The owner updates through updateRoomInfo and an admin through updateByAdmin with
                // the room uid. Both pass the passed room's animation-effect and audio-quality
                // values through unchanged.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getMvpPresenter().updateRoomInfo(name, null, currentRoomInfo.getIntroduction(),
                            pwd, label, type, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    getMvpPresenter().updateByAdmin(currentRoomInfo.getUid(), name, null,
                            currentRoomInfo.getIntroduction(), pwd, label, type, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality());
                }
                //更新封面
                if (!TextUtils.isEmpty(picUrl)) {
                    getMvpPresenter().updateRoomAvatar(currentRoomInfo.getUid(), picUrl);
                }
            }

        }
    }

    /**
     * The position indexes both the labels and tabInfos, which onTabsLoaded built in the same
     * order. If no tabs were loaded, only roomTag changes and selectedTab stays null.
     */
    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        if (!CollectionUtils.isEmpty(tabInfos)) {
            selectedTab = tabInfos.get(position);
        }

        // data is the label text, so roomTag becomes the tab's name, and saveSettings compares
        // that name with the room's tag.
        roomTag = (String) data;
        labelsView.setSelects(position);
    }

    @Override
    public void onClick(View v) {
        // Name and password edits come back through onActivityResult. The other rows open separate
        // screens or dialogs.
        switch (v.getId()) {
            case R.id.ll_room_name:
                //房间名编辑界面
                RoomInfoEditActivity.start(this, "room_name", nameText.getText().toString());
                break;
            case R.id.cl_room_password:
                //房间密码编辑界面
                RoomInfoEditActivity.start(this, "room_pwd", pwdText.getText().toString());
                break;

            case R.id.manager_layout:
                //管理员列表
                RoomManagerListActivity.start(this);
                break;
            case R.id.black_layout:
                //黑名单
                RoomBlackListActivity.start(this);
                break;
            case R.id.switch_room_lock:
                // The click has already toggled the switch, so isChecked is the new state. Turning
                // it on shows the password row and opens the editor; turning it off hides the row,
                // and save then sends an empty password.
                passwordLayout.setVisibility(roomLockSwitch.isChecked() ? View.VISIBLE : View.GONE);
                if (roomLockSwitch.isChecked()) {
                    //房间密码编辑界面
                    RoomInfoEditActivity.start(this, "room_pwd", pwdText.getText().toString());
                }
                break;
            case R.id.ll_room_theme:
                RoomThemeActivity.start(this);
                break;
            case R.id.ll_room_header:
                //房间头像选择框
                showAvatarPicker();
                break;
            case R.id.switch_leave_mode:

                // This local variable hides the field. The room held by AvRoomDataManager decides
                // the direction: if leave mode is off, a confirmation comes first; if it is on, it
                // is closed at once.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                if (!roomInfo.isLeaveMode()) {
                    getDialogManager().showOkCancelDialog("提示", new SpannableString("开启离开模式后，房主会固定显示在房主位，确认开启吗？"),
                            "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    getDialogManager().showProgressDialog(RoomSettingActivity.this, "请稍后...");
                                    // The progress dialog stays up until downMicAndKick dismisses
                                    // it or leave mode opens.
                                    downMicAndKick();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                } else {
                    getDialogManager().showProgressDialog(this, "请稍后...");
                    // When gift values are shown, a down-mic request for position -1 and the
                    // current user goes out before leave mode closes.
                    if (AvRoomDataManager.get().isShowGiftValue()) {
                        GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                    }
                    getMvpPresenter().closeLeaveMode(roomInfo.getUid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a timestamped jpg target and its parent folders if missing, then has TakePhoto
     * capture into it and crop with its own crop screen. Compression uses the default config with
     * the flag set to false, while the album path passes true.
     */
    private void launchCameraCapture() {
        File file = FileHelper.getFile(this,
                "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }

    private void showAvatarPicker() {
        ButtonItem buttonItemCapture = new ButtonItem("拍照上传", () -> {
            // Only the camera path goes through a permission check. The album path calls TakePhoto
            // directly, and TakePhoto's invoke() hook handles its own permissions.
            checkPermission(cameraPermissionAction, R.string.ask_camera, Manifest.permission.CAMERA);
        });
        ButtonItem buttonItemAlbum = new ButtonItem("本地相册", () -> {
            // A new millisecond-stamped name for each pick keeps two picks from writing to the
            // same file.
            String filename = "picture_" + System.currentTimeMillis() + ".jpg";
            File file = FileHelper.getFile(this, filename);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            CompressConfig config = new CompressConfig.Builder().create();
            getTakePhoto().onEnableCompress(config, true);
            CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
        });
        List<ButtonItem> buttonItems = new ArrayList<>();
        buttonItems.add(buttonItemCapture);
        buttonItems.add(buttonItemAlbum);
        // Both buttons share a single cancel entry.
        getDialogManager().showCommonPopupDialog(buttonItems, "取消", false);
    }

    @Override
    public void onTabsLoaded(List<RoomSettingTabInfo> tabs) {
        tabInfos = tabs;

        // An empty or null list hides the label section and returns. tabInfos is then empty, so
        // onLabelClick never sets selectedTab.
        if (CollectionUtils.isEmpty(tabInfos)) {
            labelLayout.setVisibility(View.GONE);
            return;
        }

        labelLayout.setVisibility(View.VISIBLE);

        // Names are built in tab order, which keeps label positions aligned with tabInfos.
        labelNames = new ArrayList<>();
        for (RoomSettingTabInfo tab : tabInfos) {
            labelNames.add(tab.getName());
        }
        //加载标签
        labelsView.setLabels((ArrayList) labelNames);
        // Example: with the room tag "Music" and names [Chat, Music], index 1 is preselected. An
        // empty or unknown tag selects nothing. Preselecting does not set selectedTab, so an
        // untouched label still saves the room's tagId.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag()) && labelNames.contains(roomInfo.getRoomTag())) {
            labelsView.setSelects(labelNames.indexOf(roomInfo.getRoomTag()));
        }
    }

    @Override
    public void onNameChanged(String title) {
        toast(title);
    }

    @Override
    public void onRoomSaved(RoomInfo roomInfo) {

    }

    /**
     * A loaded room is treated as the end of a save: after an optional gift-value sync, the dialog
     * and the screen both close.
     */
    @Override
    public void onRoomLoaded(RoomInfo newRoomInfo) {
        // Example: new isShowGiftValue true, current isHasAnimationEffect false and new
        // isHasAnimationEffect false give true on both sides of the check, so updateGiftValueMode
        // runs.
        if (newRoomInfo.isShowGiftValue() != currentRoomInfo.isHasAnimationEffect() && !newRoomInfo.isHasAnimationEffect()) {
            getMvpPresenter().updateGiftValueMode(newRoomInfo);
        }
        getDialogManager().dismissDialog();
        RoomSettingActivity.this.finish();
    }

    @Override
    public void onTitleChanged(String title) {
        getDialogManager().dismissDialog();
        toast(title);
    }

    /**
     * Clears seats before leave mode opens. It looks up the room owner's mic position, takes the
     * owner down if seated, and also takes down and kicks whoever occupies position -1.
     */
    private void downMicAndKick() {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int mMicPosition = AvRoomDataManager.get().getMicPosition(roomInfo.getUid());
        // If the position is Integer.MIN_VALUE, the branch below runs instead, and only position
        // -1 is handled there.
        if (mMicPosition != Integer.MIN_VALUE) {
            IMNetEaseManager.get().downMicroPhoneBySdk(mMicPosition, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    getDialogManager().dismissDialog();
                    // Leave mode opens only after the owner is taken down. On failure, only the
                    // dialog closes.
                    getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                }
            });
            // This second down-mic and kick for position -1 runs alongside the owner's request and
            // does not wait for its callback.
            if (mMicPosition != -1) {

                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                if (roomQueueInfo != null &&
                        roomQueueInfo.mChatRoomMember != null) {
                    final ChatRoomMember member = roomQueueInfo.mChatRoomMember;
                    // The occupant's account and nick are captured before the async call, so the
                    // kick uses the values from when it was requested.
                    final long account = AccountUtils.parseLong(member.getAccount());
                    final String nick = member.getNick();
                    IMNetEaseManager.get().downMicroPhoneBySdk(-1, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The kick message goes to KickModel. Errors are only printed, and
                            // leave mode does not depend on the kick.
                            IMNetEaseManager.get().kickMicroPhoneBySdk(account, nick,roomInfo.getRoomId())
                                    .subscribe(chatRoomMessage -> {
                                        KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                                    }, Throwable::printStackTrace);
                        }

                        @Override
                        public void onFail(int code, String error) {

                        }
                    });
                }
            }
        } else {
            // With the owner off the mic, leave mode opens only after position -1 is cleared. If
            // no one is there, it opens directly.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (roomQueueInfo != null &&
                    roomQueueInfo.mChatRoomMember != null) {
                final ChatRoomMember member = roomQueueInfo.mChatRoomMember;
                final long account = AccountUtils.parseLong(member.getAccount());
                final String nick = member.getNick();
                IMNetEaseManager.get().downMicroPhoneBySdk(-1, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        getDialogManager().dismissDialog();
                        getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                        IMNetEaseManager.get().kickMicroPhoneBySdk(account, nick, roomInfo.getRoomId())
                                .subscribe(chatRoomMessage -> {
                                    KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                                }, Throwable::printStackTrace);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // If taking down fails, only the dialog closes and leave mode stays off.
                        getDialogManager().dismissDialog();
                    }
                });
            } else {
                getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
            }
        }

    }

    @Override
    public void onSettingStart() {
        getDialogManager().dismissDialog();
    }


    @Override
    public void onTagChanged(String tag) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onSaved() {
        getDialogManager().dismissDialog();
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // Once the dialog closes, a down-mic for position -1 and the current user is sent,
        // provided a room is still current. subscribe() without handlers ignores the result.
        GiftValueModel.get().downMic(-1, String.valueOf(AuthModel.get().getCurrentUid())).subscribe();
    }

    @Override
    public void onNoticeChanged(String notice) {
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // Runs on the main thread, so finish() is called from the UI thread even when the event is
        // posted from elsewhere.
        finish();
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        // The base handling runs first, and then an event code of 2 closes this screen.
        if (roomEvent.getEvent() == 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so its capture, gallery and crop results are handled
        // before the edit-screen results below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // A room_name extra updates the label only when it is non-empty and differs from the
            // current room's title. saveSettings then compares it against the passed room.
            if (requestCode == 1011) {
                String name = bundle.getString("room_name");
                if (name != null && !TextUtils.isEmpty(name)) {
                    if (!name.equals(currentRoomInfo.title)) {
                        nameText.setText(name);
                    }
                }
            } else if (requestCode == 1013) {
                String pwd = bundle.getString("room_pwd");
                if (pwd != null && !TextUtils.isEmpty(pwd)) {
                    pwdText.setText(pwd);
                } else {
                    roomLockSwitch.setChecked(false);
                    passwordLayout.setVisibility(roomLockSwitch.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * The instance is wrapped in TakePhotoInvocationHandler with this activity as the
     * InvokeListener, so the library checks permissions through invoke() before running its
     * methods.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Uploads the compressed image. bindToLifecycle ties the upload subscription to this
     * activity's lifecycle, and either result handler closes the progress dialog.
     */
    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(RoomSettingActivity.this, "请稍后");
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe(this::onUploadSuccess, throwable -> onUploadFailed());
    }

    public void onUploadFailed() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**
     * picUrl is stored before it is checked, so any non-empty result counts as a change at save
     * time. Only a value that starts with http is loaded as a preview.
     */
    public void onUploadSuccess(String url) {
        getDialogManager().dismissDialog();
        picUrl = url;
        if (TextUtils.isEmpty(this.picUrl) || !picUrl.startsWith("http")) {
            return;
        }
        RequestOptions requestOptions = RequestOptions.bitmapTransform( new RoundedCorners(DensityUtils.dip2px(context,8.0F)));
        Glide.with(this)
                .load(picUrl)
                .apply(requestOptions)
                .into(binding.roomHeaderImage);
    }

    /**
     * Failures and cancels are only logged. picUrl keeps its previous value.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    /**
     * Checks permission for the method being called. A WAIT result means a system request is
     * pending, so the parameters are kept for onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    /**
     * The base class handles the result first, then TakePhoto gets the outcome together with the
     * parked invokeParam.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType permissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, permissionType, invokeParam, this);
    }
}
