/*
 * Checks profile editing as signed-in user 10001, reading both the views and the user record on
 * ApiServer. The nick goes through ModifyInfoActivity's result, and photos go through takeSuccess
 * as if the photo picker had returned. Labels are saved through MyLabelsActivity. The last test
 * calls the models directly and checks the server's refusal messages.
 */
package com.dratavan.cutesound.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.login.ModifyInfoActivity;
import com.dratavan.cutesound.user.profile.LabelViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserDetail;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** Editing one's own profile: nick, album and labels. */
public class ProfileEditTest extends ProfileTestBase {

    @Test
    public void editScreenSavesTheNickAndAddsAndDeletesPhotos() throws Exception {
        signIn("13800000001");
        UserInfoModifyActivity screen = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        assertEquals("小甜", text(screen.findViewById(R.id.tv_nick_value)));

        click(screen.findViewById(R.id.ll_edit_nick));
        // The nick row starts ModifyInfoActivity; receiveResult returns the new nick under
        // CONTENTNICK to the edit screen, as that screen would.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModifyInfoActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(ModifyInfoActivity.CONTENTNICK, "甜甜"));
        waitUntil(() -> "甜甜".equals(text(screen.findViewById(R.id.tv_nick_value))));
        // The new nick is saved to the server record as well as shown.
        assertEquals("甜甜", serverUser(10001).get("nick").getAsString());

        // takeSuccess needs a real file path; three bytes are written so the file is not empty.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        screen.takeSuccess(new TResult(new TImage(photo.getAbsolutePath())));
        RecyclerView album = screen.findViewById(R.id.rv_edit_photos);
        // The album shows 2 items for 1 stored photo, so only one of them is the photo; position 1
        // is the one clicked below.
        waitUntil(() -> album.getAdapter().getItemCount() == 2);
        assertEquals(1, serverUser(10001).getAsJsonArray("privatePhoto").size());

        click(item(album, 1).findViewById(R.id.iv_photo));
        // Tapping the photo raises a dialog; confirm accepts it, which removes the photo both from
        // the album and from the server record.
        confirm();
        waitUntil(() -> album.getAdapter().getItemCount() == 1);
        assertEquals(0, serverUser(10001).getAsJsonArray("privatePhoto").size());
    }

    @Test
    public void labelPageSavesTheChosenHobbiesForTheHomepage() throws Exception {
        signIn("13800000001");
        MyLabelsActivity.start(host, 100, 1);
        MyLabelsActivity screen = launched(host, MyLabelsActivity.class);
        RecyclerView groups = screen.findViewById(R.id.recycler_view);
        // The adapter stays null until the label groups load; two groups are expected.
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);

        LabelsView sports = item(groups, 0).findViewById(R.id.labels_view);
        assertEquals("篮球", text(sports.getChildAt(0)));
        // The first label of the first group is selected, then the save button is found by its
        // text.
        click(sports.getChildAt(0));
        click(viewWithText(screen.getWindow().getDecorView(), "保存"));

        waitUntil(() -> serverUser(10001).has("hobbyLabelIds"));
        // The chosen ids are stored as one string; a single choice gives "11".
        assertEquals("11", serverUser(10001).get("hobbyLabelIds").getAsString());
        // Reading the detail back through UserModel turns id 11 into the label's name.
        UserDetail detail = await(UserModel.get().getUserDetail(10001, AuthModel.get().getTicket(), 10001)).values().get(0);
        assertEquals("篮球", detail.getHobbyLabelList().get(0).getName());
    }

    @Test
    public void profileRequestsRefuseWhatCannotBeDone() throws Exception {
        signIn("13800000001");
        // Each of these requests is refused with a server message: following oneself, a label list
        // that includes unknown id 31, and deleting photo id 5, which the user does not have.
        await(AttentionModel.get().addAttention(10001, 10001)).assertErrorMessage("不能关注自己");
        await(new LabelViewModel().saveLabels(10001, 1, "11,31")).assertErrorMessage("标签不存在");
        await(UserModel.get().requestDeletePhoto(5)).assertErrorMessage("照片不存在");
        // Id 11 exists (the test above saves it), yet nothing was stored, so the refused list was
        // not saved in part.
        assertFalse(serverUser(10001).has("hobbyLabelIds"));
    }
}
