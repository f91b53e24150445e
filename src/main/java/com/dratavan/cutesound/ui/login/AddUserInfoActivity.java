/*
 * Profile-completion screen that collects nickname, birth date, gender, avatar and invite code and
 * submits them through UserModel. On create it fills defaults. The birth date is set 18 years
 * back. When AuthModel holds third-party user info, avatar, nick and gender come from it;
 * otherwise a server-generated random nick is used. The OK button validates the fields, uploads
 * any taken or picked photo through FileModel, then commit sends the profile. The outcome arrives
 * over EventBus: a UserInfo event moves on to RecommendUsersActivity, while a
 * CurrentUserInfoCompleteFailEvent shows its message. Leaving by back key or the title-bar left
 * button logs out.
 */
package com.dratavan.cutesound.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.databinding.ActivityAddinfo2Binding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.utils.SpecialCharFilter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_library.utils.file.StorageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基本信息补全
 */
public class AddUserInfoActivity extends TakePhotoActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public interface Method {
        int NICK = 2;
    }

    /**
     * 6574 days in milliseconds (18 × 365 plus 4 leap days). It is used both for the default birth
     * date and as the minimum age in onDateSet.
     */
    private long YEAR_18 = 567993600000L;//18岁的毫秒数
    /**
     * Same yyyy-MM-dd shape that toDateStr builds, so onDateSet can parse its own output.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private DatePickerDialog datePickerDialog;
    private ActivityAddinfo2Binding addInfoBinding;
    private static final String CAMERA_PREFIX = "picture_";
    /**
     * This is the value commit sends. It starts empty and is filled by onUpload or copied from
     * avatarUrlWX on OK.
     */
    private String avatarUrl = "";//上传正常的url
    private String avatarUrlWX;
    /**
     * 0 means no gender chosen and blocks submit; 1 is male and 2 is female.
     */
    private int sexCode = 0;
    private String mCameraCapturingName;
    private File cameraOutFile;
    private File photoFile;

    /**
     * Runs once checkPermission allows it. It names a timestamped jpg under storage, creates its
     * folder if missing, and starts capture into that file with default compression.
     */
    PermissionActivity.PermissionAction checkPermissionListener = new PermissionActivity.PermissionAction() {
        @Override
        public void superPermission() {
            mCameraCapturingName = CAMERA_PREFIX + System.currentTimeMillis() + ".jpg";
            cameraOutFile = StorageUtil.getFileByUri(AddUserInfoActivity.this, mCameraCapturingName);
            if (!cameraOutFile.getParentFile().exists()) {
                cameraOutFile.getParentFile().mkdirs();
            }
            Uri cameraFileUri = Uri.fromFile(cameraOutFile);
            getTakePhoto().onEnableCompress(CompressConfig.ofDefaultConfig(), true);
            getTakePhoto().onPickFromCapture(cameraFileUri);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addInfoBinding = DataBindingUtil.setContentView(this, R.layout.activity_addinfo2);
        addInfoBinding.setClick(this);
        initTitleBar("填写资料");
        setSwipeBackEnable(false);
        init();
        // Runs after init so that the sex listener already exists when a radio button is checked,
        // and so a third-party avatar set here is not replaced by the gender placeholder.
        addWXUserInfo();

        // Registered here and unregistered in onDestroy. The save result only comes back through
        // the two @Subscribe methods.
        EventBus.getDefault().register(this);
        StatisticManager.Instance().onEvent("Page_Data", "填写资料");
    }

    private void init() {
        datePickerDialog = new DatePickerDialog();
        datePickerDialog.setOnDateSetListener(this);
        addInfoBinding.rgSex.setOnCheckedChangeListener((group, checkedId) -> {
            // The gender placeholder is shown only while there is no avatar source. Once an
            // uploaded URL, a third-party icon or a taken photo exists, switching gender leaves
            // the avatar alone.
            if (TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(avatarUrlWX) && photoFile == null) {
                if (checkedId == R.id.rb_man) {
                    addInfoBinding.civAvatar.setImageResource(R.drawable.img_avatar_male);
                } else {
                    addInfoBinding.civAvatar.setImageResource(R.drawable.img_avatar_female);
                }
            }
        });
        // The default birth date is exactly YEAR_18 before now.
        long time = System.currentTimeMillis() - YEAR_18;
        addInfoBinding.tvBirth.setText(simpleDateFormat.format(new Date(time)));
    }


    private void addWXUserInfo() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        if (null != thirdUserInfo) {
            avatarUrlWX = thirdUserInfo.getUserIcon();
            ImageLoadUtils.loadAvatar(this, avatarUrlWX, addInfoBinding.civAvatar);
            String nick = thirdUserInfo.getUserName();
            // Nicknames longer than 15 characters are cut to their first 15.
            if (!StringUtil.isEmpty(nick) && nick.length() > 15) {
                addInfoBinding.etNick.setText(nick.substring(0, 15));
            } else {
                addInfoBinding.etNick.setText(nick);
            }
            // Any non-empty gender other than "m" counts as female. sexCode is set here directly
            // because setChecked does not fire onClick, where sexCode is otherwise set.
            if (!StringUtil.isEmpty(thirdUserInfo.getUserGender())) {
                if (thirdUserInfo.getUserGender().equals("m")) {
                    sexCode = 1;
                    addInfoBinding.rbMan.setChecked(true);
                } else {
                    sexCode = 2;
                    addInfoBinding.rbWoman.setChecked(true);
                }
            }
        } else {
            getRandomNick(1);
        }

    }

    @SuppressLint("CheckResult")
    private void getRandomNick(int sex) {
        // With no gender chosen yet, the random nick is requested with 1.
        if (sex == 0) {
            sex = 1;
        }
        UserModel.get().randomNick(sex)
                .subscribe(userInfoRsp -> {
                    // Errors are ignored, leaving the nick field as it was.
                    addInfoBinding.etNick.setText(userInfoRsp.get("randomNick").getAsString());
                }, throwable -> {
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_man:
                StatisticManager.Instance().onEvent("Btn_DataMale", "填写资料-男生");
                sexCode = 1;
                break;
            case R.id.rb_woman:
                StatisticManager.Instance().onEvent("Btn_DataFemale", "填写资料-女生");
                sexCode = 2;
                break;
            case R.id.civ_avatar:
                StatisticManager.Instance().onEvent("Btn_DataIcon", "填写资料-头像");
                // The camera choice goes through the permission check first. The album choice
                // picks into a new timestamped file with the library's own crop and compression.
                ButtonItem takePhotoAndUpload = new ButtonItem("拍照上传", () -> {
                    checkPermissionAndStartCamera();
                });
                ButtonItem photoAlbumAndUpload = new ButtonItem("本地相册", () -> {
                    File imgFile = StorageUtil.getFileByUri(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
                    if (!imgFile.getParentFile().exists()) {
                        imgFile.getParentFile().mkdirs();
                    }
                    Uri imgUri = Uri.fromFile(imgFile);
                    CompressConfig compressConfig = (new CompressConfig.Builder()).create();
                    getTakePhoto().onEnableCompress(compressConfig, true);
                    CropOptions cropOptions = (new CropOptions.Builder()).setWithOwnCrop(true).create();
                    getTakePhoto().onPickFromGalleryWithCrop(imgUri, cropOptions);
                });
                List<ButtonItem> buttonItems = new ArrayList<>();
                buttonItems.add(takePhotoAndUpload);
                buttonItems.add(photoAlbumAndUpload);
                getDialogManager().showCommonPopupDialog(buttonItems,
                        "取消",
                        false);
                break;
            case R.id.ok_btn:
                StatisticManager.Instance().onEvent("Btn_DataEnd", "填写资料-完成");
                String nick = addInfoBinding.etNick.getText().toString().trim();
                String birth = addInfoBinding.tvBirth.getText().toString().trim();

                // Checks run in the order nick, birth, gender. The first failing one shows a toast
                // and stops the submit.
                if (StringUtil.isEmpty(nick)) {
                    toast("请输入昵称");
                    return;
                }
                if (StringUtil.isEmpty(birth)) {
                    toast("请选择您的生日");
                    return;
                }

                if (sexCode == 0) {
                    toast("请选择您的性别");
                    return;
                }
                // A taken or picked photo is uploaded first, and commit runs from onUpload. On
                // failure, onUploadFail closes the dialog and nothing is saved. Without a photo,
                // the third-party icon is used if present, else avatarUrl as it stands.
                if (photoFile != null) {
                    getDialogManager().showProgressDialog(this, "正在上传请稍后...");
                    FileModel.get().uploadFile(photoFile.getAbsolutePath())
                            .compose(bindToLifecycle())
                            .doOnError(throwable -> onUploadFail())
                            .subscribe(this::onUpload, throwable -> {
                            });
                } else {
                    if (null != avatarUrlWX) avatarUrl = avatarUrlWX;
                    commit();
                }
                break;
            case R.id.tv_birth:
                // Tapping again while the picker is showing closes it. Only years 1945 to 2019 can
                // be picked, and any exception from show is swallowed.
                if (datePickerDialog.isAdded()) {
                    datePickerDialog.dismiss();
                } else {
                    datePickerDialog.setVibrate(true);
                    datePickerDialog.setYearRange(1945, 2019);

                    try {
                        datePickerDialog.show(getSupportFragmentManager(), "DATEPICKER_TAG");
                    } catch (Exception x) {

                    }
                }
                break;
            case R.id.tv_random_name:
                getRandomNick(sexCode);
                break;
            default:
                break;

        }
    }

    /**
     * Sends the profile with special characters filtered out of the nick. Link info, when present,
     * supplies channel, room and link user ids; otherwise these are empty strings. The result is
     * not returned here: the progress dialog stays up until one of the EventBus handlers dismisses
     * it.
     */
    private void commit() {//function: 完成按钮事件
        StatUtil.onEvent("login_information_click", "资料完善成功_完善资料的保存按钮");
        String nick = SpecialCharFilter.removeSpecialChars(addInfoBinding.etNick.getText().toString());
        String birth = addInfoBinding.tvBirth.getText().toString();
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(birth);
        userInfo.setNick(nick);
        userInfo.setAvatar(avatarUrl);
        userInfo.setGender(sexCode);
        getDialogManager().showProgressDialog(this, "请稍后...");
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        String channel = "";
        String roomUid = "";
        String linkUid = "";
        if (null != linkedInfo) {
            channel = linkedInfo.getChannel();
            roomUid = linkedInfo.getRoomUid();
            linkUid = linkedInfo.getUid();
        }
        UserModel.get().requestCompleteUserInfo(userInfo, channel, linkUid, roomUid, addInfoBinding.etInviteCode.getText().toString());
        StatisticManager.Instance().onEvent("Btn_DataStart", "填写资料-进入多多语音");
    }

    /**
     * 检查权限后拍照
     */
    private void checkPermissionAndStartCamera() {
        // Asks for camera and storage access with the ask_camera message before
        // checkPermissionListener starts the capture.
        checkPermission(checkPermissionListener,
                R.string.ask_camera,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code Method.NICK changes anything.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // The new nick comes back in the "contentNick" extra.
                    case Method.NICK:
                        if (data != null) {
                            String nick = data.getStringExtra("contentNick");
                            addInfoBinding.etNick.setText(nick);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so a destroyed screen stops receiving save results.
        EventBus.getDefault().unregister(this);
        datePickerDialog = null;
    }

    /**
     * The picker's month is zero-based, and values that end up below 10 get a leading zero. Year
     * 2000, month 0, day 5 gives 2000-01-05; month 9, day 12 gives 2000-10-12.
     */
    private String toDateStr(final int year, final int month, final int day) {
        String monthStr;
        String dayStr;
        if (month < 9) {
            monthStr = "0" + (month + 1);
        } else {
            monthStr = String.valueOf(month + 1);
        }
        if (day <= 9) {
            dayStr = "0" + day;
        } else {
            dayStr = String.valueOf(day);
        }
        return year + "-" + monthStr + "-" + dayStr;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // A date less than YEAR_18 before now is refused with a toast and the shown date stays. A
        // parse failure also leaves it unchanged.
        String date = toDateStr(year, month, day);
        try {
            Date birthDate = simpleDateFormat.parse(date);
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - birthDate.getTime();
            if (timeDiff < YEAR_18) {
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        addInfoBinding.tvBirth.setText(date);
    }

    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

    }

    /**
     * Success side of the avatar upload. It stores the returned URL, closes the upload dialog and
     * submits, and commit then shows its own dialog.
     */
    public void onUpload(String avatar) {
        this.avatarUrl = avatar;
        getDialogManager().dismissDialog();
        ImageLoadUtils.loadSmallRoundBackground(this, avatar, addInfoBinding.civAvatar);
        commit();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo userInfo) {//function: 修改个人资料-完成事件
        getDialogManager().dismissDialog();
        RecommendUsersActivity.start(this, addInfoBinding.etInviteCode.getText().toString());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteFaith(CurrentUserInfoCompleteFailEvent event) {//function: 修改个人资料-失败事件
        getDialogManager().dismissDialog();
        toast(event.errorMsg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Keeps the compressed image. Its presence makes OK upload before saving and stops the
        // gender placeholder swap.
        photoFile = new File(result.getImage().getCompressPath());
        ImageLoadUtils.loadImage(this, photoFile, addInfoBinding.civAvatar, R.drawable.default_user_head);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs out and closes the screen. The logout is started but not waited for,
        // and the left title-bar button below does the same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AuthModel.get().logout().subscribe();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onLeftClickListener() {
        AuthModel.get().logout().subscribe();
        finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

}
