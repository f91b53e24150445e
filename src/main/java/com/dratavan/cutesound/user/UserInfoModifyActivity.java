/*
 * A TakePhotoActivity that draws the current user's profile first from the cached login UserInfo
 * and then from each UserInfo event, with the EventBus subscription registered in onCreate and
 * released in onDestroy. Nick and description edits go out to ModifyInfoActivity for a result, and
 * the returned text is sent to UserModel in a new UserInfo. Adding a photo runs gallery crop, then
 * takeSuccess, then upload, then requestAddPhoto; deleting one asks in a dialog first. None of
 * these requests redraws the screen itself; redrawing waits for the next profile event.
 */
package com.dratavan.cutesound.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.login.ModifyInfoActivity;
import com.dratavan.cutesound.ui.user.UserPhotoAdapter;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑资料: the nick and the description (typed in ModifyInfoActivity), the photo album (a photo
 * from the gallery is added, a tapped one deleted) and the two label pages. Each change is saved
 * at once.
 */
public class UserInfoModifyActivity extends TakePhotoActivity {

    /** The request codes ModifyInfoActivity answers; 2 is the nick, as AddUserInfoActivity reads it. */
    private static final int REQUEST_NICK = 2;
    /**
     * Its result text is read from ModifyInfoActivity.CONTENT, while the nick comes from
     * CONTENTNICK.
     */
    private static final int REQUEST_DESC = 3;

    /**
     * The profile last drawn. It is null until the first non-null one arrives, and edit results
     * are ignored while it is null.
     */
    private UserInfo userInfo;
    private TextView nickText;
    private TextView descText;
    private ImageView avatarImage;
    private RecyclerView photoList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoModifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        initTitleBar("编辑资料");
        nickText = findViewById(R.id.tv_nick_value);
        descText = findViewById(R.id.tv_desc_value);
        avatarImage = findViewById(R.id.iv_edit_avatar);
        photoList = findViewById(R.id.rv_edit_photos);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.ll_edit_nick).setOnClickListener(v -> openModify(R.string.text_user_info_nick, REQUEST_NICK));
        findViewById(R.id.ll_edit_desc).setOnClickListener(v -> openModify(R.string.text_user_info_desc, REQUEST_DESC));
        findViewById(R.id.ll_edit_hobby).setOnClickListener(v -> MyLabelsActivity.start(this, 100, 1));
        findViewById(R.id.ll_edit_personality).setOnClickListener(v -> MyLabelsActivity.start(this, 200, 2));
        // The direct call draws the cached profile at once instead of waiting for the first event.
        EventBus.getDefault().register(this);
        onCurrentUserInfoUpdate(UserModel.get().getCacheLoginUserInfo());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openModify(int titleRes, int requestCode) {
        Intent intent = new Intent(this, ModifyInfoActivity.class);
        intent.putExtra("title", getString(titleRes));
        startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo info) {
        // The first non-null profile is accepted whatever its uid. After that, only profiles with
        // the held uid are taken: with uid 100 held, an event for uid 200 is ignored.
        if (info == null || (userInfo != null && info.getUid() != userInfo.getUid())) {
            return;
        }
        userInfo = info;
        nickText.setText(info.getNick());
        descText.setText(info.getUserDesc());
        ImageLoadUtils.loadAvatar(this, info.getAvatar(), avatarImage, true);
        // A fresh list and adapter are built on every update. A null photo list gives an empty
        // album rather than a crash.
        ArrayList<UserPhoto> photos = new ArrayList<>();
        if (info.getPrivatePhoto() != null) {
            photos.addAll(info.getPrivatePhoto());
        }
        UserPhotoAdapter adapter = new UserPhotoAdapter(photos, 0);
        adapter.setSelf(true);
        adapter.setImageClickListener(new UserPhotoAdapter.ImageClickListener() {
            @Override
            public void click(int position, UserPhoto photo) {
                confirmDelete(photo);
            }

            @Override
            public void addClick() {
                // Each pick gets a new cache file named with the current millis, so earlier crops
                // are not overwritten. Compression is switched on before the pick because
                // takeSuccess uploads the compressed path.
                File out = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), true);
                getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(out), new CropOptions.Builder().setWithOwnCrop(true).create());
            }
        });
        photoList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class sees every result, including the ones this method
        // then drops.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, missing data or no profile yet sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null || userInfo == null) {
            return;
        }
        // Only the edited field is set on the new UserInfo; the rest comes from the held profile.
        UserInfo changed = new UserInfo(userInfo);
        if (requestCode == REQUEST_NICK) {
            changed.setNick(data.getStringExtra(ModifyInfoActivity.CONTENTNICK));
        } else if (requestCode == REQUEST_DESC) {
            changed.setUserDesc(data.getStringExtra(ModifyInfoActivity.CONTENT));
        } else {
            // Any other request code ends here, before a progress dialog is shown.
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后...");
        // The saved profile comes back through the UserInfo event.
        UserModel.get().requestUpdateUserInfo(changed)
                .compose(bindToLifecycle())
                .subscribe((info, e) -> {
                    // This callback runs on success and on failure alike, so the progress dialog
                    // always closes; only an error adds a toast.
                    getDialogManager().dismissDialog();
                    if (e != null) {
                        toast(e.getMessage());
                    }
                });
    }

    private void confirmDelete(UserPhoto photo) {
        getDialogManager().showOkCancelDialog("确定删除这张照片吗？", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                // The dialog closes before the request starts, and the photo is identified only by
                // its pid.
                getDialogManager().dismissDialog();
                // The album is reloaded by the model after the change.
                UserModel.get().requestDeletePhoto(photo.getPid())
                        .compose(bindToLifecycle())
                        .subscribe(result -> toast("删除成功"), e -> toast(e.getMessage()));
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        // The upload runs first, and its returned url feeds requestAddPhoto. A failure in either
        // step reaches the same callback, which closes the dialog and toasts the success text or
        // the error message.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .flatMap(url -> UserModel.get().requestAddPhoto(url))
                .compose(bindToLifecycle())
                .subscribe((done, e) -> {
                    getDialogManager().dismissDialog();
                    toast(e == null ? "上传成功" : e.getMessage());
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A gallery or crop failure only shows the library's message; no progress dialog was open
        // at that point.
        toast(msg);
    }
}
