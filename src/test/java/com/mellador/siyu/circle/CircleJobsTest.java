/*
 * Drives the moments screens under Robolectric against the server that the base class runs, one
 * test for each job a user can do. Most tests sign in a seed user, then open an activity or add a
 * fragment to Host, and wait until list() finds a CircleAdapter list holding data. They then click
 * views and check the screen, the next started Intent, a toast or dialog, or what the server
 * returns through the view models afterwards. The signed-in user and the MomentPublishViewModel
 * singleton are shared between steps; the base class clears the singleton after each test.
 */
package com.mellador.siyu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.home.fragment.FindFragment;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.feiyan.duoduo.R;
import com.mellador.siyu.circle.activity.CircleDetailActivity;
import com.mellador.siyu.circle.activity.MeCircleActivity;
import com.mellador.siyu.circle.activity.PreviewPhotoActivity;
import com.mellador.siyu.circle.activity.PreviewVideoActivity;
import com.mellador.siyu.circle.activity.PublishActivity;
import com.mellador.siyu.circle.activity.RecordActivity;
import com.mellador.siyu.circle.activity.TopicDetailActivity;
import com.mellador.siyu.circle.activity.TopicSearchActivity;
import com.mellador.siyu.circle.adapter.CircleAdapter;
import com.mellador.siyu.circle.adapter.CircleCommentsAdapter;
import com.mellador.siyu.circle.adapter.RecordAdapter;
import com.mellador.siyu.circle.adapter.TopicSearchAdapter;
import com.mellador.siyu.circle.detail.CircleListFragment;
import com.mellador.siyu.circle.moment.CommentListViewModel;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;
import com.netease.nimlib.Cloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a job of the moments, from the screen the app opens. */
public class CircleJobsTest extends CircleTestSupport {

    /**
     * Returns each adapter item's text in adapter order, so indexOf on the result gives the
     * adapter position that findViewHolderForAdapterPosition expects. Every item is cast to
     * MeCircleBean.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object item : ((CircleAdapter) list.getAdapter()).getData()) {
            texts.add(((MeCircleBean) item).getText());
        }
        return texts;
    }

    /**
     * Builds the Intent that opens one user's moment list: the uid goes in as a String (10002
     * becomes "10002") under "userId", and "isMine" selects the owner's view of the list.
     */
    private static Intent momentsOf(long uid, boolean mine) {
        Intent intent = new Intent(RuntimeEnvironment.application, MeCircleActivity.class);
        intent.putExtra("userId", String.valueOf(uid));
        intent.putExtra("isMine", mine);
        return intent;
    }

    /**
     * The found tab may hold more than one list, so texts are gathered from every list with a
     * CircleAdapter, and the two seed moments only have to appear in one of them.
     */
    @Test
    public void momentsTabShowsWhatEverybodyShares() throws Exception {
        signIn(XIAOTIAN);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist under
        // android.R.id.content before the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        View root = host.findViewById(android.R.id.content);

        // list() skips lists whose adapter is still empty, so this waits for the first page to
        // arrive rather than for the empty view.
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        List<String> shown = new ArrayList<>();
        for (RecyclerView list : views(root, RecyclerView.class)) {
            if (list.getAdapter() instanceof CircleAdapter) {
                shown.addAll(texts(list));
            }
        }
        assertTrue(shown.contains("#开黑# 今晚一起上分，来的私聊"));
        assertTrue(shown.contains("接陪玩单，技术在线"));
    }

    @Test
    public void orderOfAFollowedAuthorWhoIsOnlineIsTakenInAChat() throws Exception {
        signIn(XIAOTIAN);
        // Marks 10002 as signed in on the IM, which is the online half of the case named by the
        // test.
        Cloud.get().signInElsewhere("10002");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleListFragment.newInstance(7)).commitNow();
        View root = host.findViewById(android.R.id.content);
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        RecyclerView list = list(root, CircleAdapter.class);
        // The row is found by its text, and the cell must already be laid out, or the view holder
        // is null.
        View cell = list.findViewHolderForAdapterPosition(texts(list).indexOf("接陪玩单，技术在线")).itemView;
        assertNotNull(viewWithText(cell, "已关注"));

        // Clicking R.id.a8h in that cell is expected to start the chat screen, which is read back
        // from the host's started intents.
        cell.findViewById(R.id.a8h).performClick();

        assertEquals(NimP2PMessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts adapter redraws, first proving they happen while the screen lives, then proving none
     * happen for five seconds after it is destroyed.
     */
    @Test
    public void aClosedOrderListStopsCountingDown() throws Exception {
        signIn(XIAOTIAN);
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleListFragment.newInstance(7)).commitNow();
        View root = screen.get().findViewById(android.R.id.content);
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        // A one-element array so the anonymous observer can change the count.
        int[] redraws = {0};
        list(root, CircleAdapter.class).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // At least one onChanged before teardown shows the list is redrawing on its own; without
        // this the zero below would prove nothing.
        waitUntil(() -> redraws[0] > 0);

        screen.pause().stop().destroy();
        redraws[0] = 0;
        // Advances the paused main looper clock by five seconds and runs every task falling due,
        // so any redraw still scheduled would fire and bump the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(0, redraws[0]);
    }

    @Test
    public void likeInSomeonesListIsCountedByTheServer() throws Exception {
        signIn(XIAOTIAN);
        MeCircleActivity screen = Robolectric.buildActivity(MeCircleActivity.class, momentsOf(10002, false)).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        RecyclerView list = list(root, CircleAdapter.class);
        int row = texts(list).indexOf("#开黑# 今晚一起上分，来的私聊");

        // The like button drops a tap within half a second of the last one.
        PreventDoubleClickUtil.isFastClick();
        // Advances the clock 600 ms, past the half second after the tap recorded just above, so
        // the click below is not dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.r3).performClick();
        // The view R.id.r3 in the row is expected to show "1" once the server answers; reading it
        // again each time uses the holder that is current at that moment.
        waitUntil(() -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.r3)).getText().toString()));

        // Reads the moment back from the server, so the like is checked in storage and not only on
        // screen.
        assertEquals(1, await(new CommentListViewModel().getMomentById("m1")).values().get(0).getThumbsup());
    }

    @Test
    public void ownMomentIsDeletedFromItsMenu() throws Exception {
        signIn(AJIE);
        // isMine is true and 阿杰 is signed in, so the row shows the owner's menu.
        MeCircleActivity screen = Robolectric.buildActivity(MeCircleActivity.class, momentsOf(10002, true)).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        RecyclerView list = list(root, CircleAdapter.class);
        int row = texts(list).indexOf("#开黑# 今晚一起上分，来的私聊");

        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.zi).performClick();
        // Own moment: 分享, 公开范围, 删除; then the confirmation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Confirms the deletion in the dialog that the menu item opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !texts(list).contains("#开黑# 今晚一起上分，来的私聊"));

        // The author's list as fetched from the server must also lack the moment, not just the
        // adapter.
        assertNull(withText(moments(5, 10002), "#开黑# 今晚一起上分，来的私聊"));
    }

    @Test
    public void commentSentFromTheDetailIsStoredAndListed() throws Exception {
        signIn(XIAOTIAN);
        // The detail screen takes the moment id "m1" under the "meCircle" extra.
        Intent open = new Intent(RuntimeEnvironment.application, CircleDetailActivity.class).putExtra("meCircle", "m1");
        CircleDetailActivity screen = Robolectric.buildActivity(CircleDetailActivity.class, open).setup().get();
        View root = screen.findViewById(android.R.id.content);
        // Waits for any TextView under the screen to show the moment's text, meaning the detail
        // has loaded before a comment is typed.
        waitUntil(() -> {
            for (TextView text : views(root, TextView.class)) {
                if (text.getText().toString().contains("今晚一起上分")) {
                    return true;
                }
            }
            return false;
        });

        ((EditText) root.findViewById(R.id.et_send_message)).setText("一起一起");
        root.findViewById(R.id.b0d).performClick();
        // The comment list gets items only after the send succeeds, so this also waits for the
        // toast checked next.
        waitUntil(() -> list(root, CircleCommentsAdapter.class) != null);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", await(new CommentListViewModel().getCommentCount("m1")).values().get(0));
        // Commenting must leave the like count of the moment at 0.
        assertEquals(0, await(new CommentListViewModel().getMomentById("m1")).values().get(0).getThumbsup());
    }

    @Test
    public void publishedMomentIsStoredForItsAuthor() throws Exception {
        signIn(XIAOTIAN);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        TextView send = screen.findViewById(R.id.b7_);
        // With an empty draft the send view starts disabled.
        assertFalse(send.isEnabled());

        // The editor watches the shared draft singleton, so setting its text here is expected to
        // enable send.
        MomentPublishViewModel.getInstance().text.set("第一次发动态");
        waitUntil(send::isEnabled);
        send.performClick();
        waitUntil(screen::isFinishing);

        MeCircleBean mine = withText(moments(5, 10001), "第一次发动态");
        assertNotNull(mine);
        // The moment was published with no privacy chosen, and the stored value is expected to be
        // 3.
        assertEquals(3, mine.getPrivacy());
    }

    @Test
    public void topicFoundBySearchOpensWithItsMoments() throws Exception {
        signIn(XIAOTIAN);
        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        View root = search.findViewById(android.R.id.content);
        ((EditText) root.findViewById(R.id.search_edit)).setText("开黑");
        waitUntil(() -> list(root, TopicSearchAdapter.class) != null);
        RecyclerView results = list(root, TopicSearchAdapter.class);
        assertEquals("#开黑#", ((TextView) results.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The clicked result travels to the topic screen as a TopicSearchBean under
        // "topic_search".
        assertEquals("#开黑#", ((TopicSearchBean) opened.getSerializableExtra("topic_search")).getText());

        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, opened).setup().get();
        View page = topic.findViewById(android.R.id.content);
        waitUntil(() -> list(page, CircleAdapter.class) != null);
        // Opening the topic with exactly that intent lists only the one moment tagged #开黑#.
        assertEquals(Arrays.asList("#开黑# 今晚一起上分，来的私聊"), texts(list(page, CircleAdapter.class)));
    }

    @Test
    public void likesOfMyMomentAreRecordedAndCounted() throws Exception {
        signIn(XIAOTIAN);
        MeCircleBean moment = await(new CommentListViewModel().getMomentById("m1")).values().get(0);
        // 小甜 likes the moment directly through the view model; then 阿杰 signs in and sees one like
        // in the red-point counts.
        await(new CommentListViewModel().likeMoment(moment)).assertNoErrors();
        signIn(AJIE);
        assertEquals(1, await(CircleRepository.getInstance().getRedPointInfo()).values().get(0).getThumbsCount());

        Host messages = Robolectric.buildActivity(Host.class).setup().get();
        // launch only asks the host to start the screen; the screen is then built from the intent
        // that was recorded.
        RecordActivity.launch(messages, 0);
        Intent launched = shadowOf(messages).getNextStartedActivity();
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class, launched).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> list(root, RecordAdapter.class) != null);

        RecordBean record = (RecordBean) ((RecordAdapter) list(root, RecordAdapter.class).getAdapter()).getData().get(0);
        assertEquals("小甜", record.getSendUser().getNick());
        assertEquals("1人赞了你的动态", record.getContent());
        // Opening the record list resets the like count from 1 to 0.
        assertEquals(0, await(CircleRepository.getInstance().getRedPointInfo()).values().get(0).getThumbsCount());
    }

    @Test
    public void photoPreviewShowsWhichPhotoOfHowMany() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.application, PreviewPhotoActivity.class)
                .putStringArrayListExtra("imgUrlList", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")))
                .putExtra("currentPosition", 1);
        PreviewPhotoActivity screen = Robolectric.buildActivity(PreviewPhotoActivity.class, open).setup().get();
        // currentPosition counts from 0, so position 1 of two URLs shows as "2/2".
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void videoPickedForAMomentCanBeDroppedFromItsPreview() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.application, PreviewVideoActivity.class)
                .putExtra("video_url_extra_key", "http://127.0.0.1/v.mp4");
        PreviewVideoActivity screen = Robolectric.buildActivity(PreviewVideoActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_delete).performClick();
        // Deleting returns result code 32 and finishes the preview.
        assertEquals(32, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectedOwnMomentShowsWhyAndOpensTheEditor() throws Exception {
        signIn(XIAOTIAN);
        MomentPublishViewModel draft = MomentPublishViewModel.getInstance();
        draft.text.set("这里有违禁词");
        // A draft whose text contains 违禁词 is published; clearing the singleton afterwards keeps
        // the text out of the editor opened later.
        await(draft.publish(new ArrayList<>())).assertNoErrors();
        draft.clearInstance();

        MeCircleActivity screen = Robolectric.buildActivity(MeCircleActivity.class, momentsOf(10001, true)).setup().get();
        View root = screen.findViewById(android.R.id.content);
        waitUntil(() -> list(root, CircleAdapter.class) != null);
        RecyclerView list = list(root, CircleAdapter.class);
        int row = texts(list).indexOf("这里有违禁词");
        // Clicking R.id.r2 on the row opens a dialog whose message carries the reason for the
        // refusal.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.r2).performClick();

        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(why).getMessage().toString().contains("违禁词"));
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the whole moment as the "bean" extra, so it opens with the refused text.
        assertEquals("这里有违禁词", ((MeCircleBean) edit.getSerializableExtra("bean")).getText());
    }
}
