/*
 * Checks the rules the moment screens rely on, mostly by calling the view models and binding
 * adapters directly and reading back what the server stores or refuses. Screens are used only
 * where the rule lives in a form: the order settings screen and the publish editor. Every publish
 * goes through the shared MomentPublishViewModel singleton, so the order fields set on it before
 * publish() are carried into the post, and it is cleared after each publish.
 */
package com.mellador.siyu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.feiyan.duoduo.R;
import com.mellador.siyu.circle.activity.PublishActivity;
import com.mellador.siyu.circle.activity.ReciveOrderActivity;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.moment.CircleListViewModel;
import com.mellador.siyu.circle.moment.CommentListViewModel;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the moment jobs rest on: counts, privacy, refusals, order posts, the draft and comment threads. */
public class CircleRulesTest extends CircleTestSupport {

    /**
     * Sets only text and privacy, so any order fields the test put on the draft earlier are posted
     * too. The first emitted value is the new moment's id, and the draft is cleared for the next
     * publish.
     */
    private static String publish(String text, int privacy) throws Exception {
        MomentPublishViewModel draft = MomentPublishViewModel.getInstance();
        draft.text.set(text);
        draft.privacy = privacy;
        String id = await(draft.publish(new ArrayList<>())).values().get(0);
        draft.clearInstance();
        return id;
    }

    @Test
    public void likeCountIsShortenedFromTenThousand() {
        TextView view = new TextView(RuntimeEnvironment.application);
        // Ten thousand and up is shown in units of W: 12345 / 10000 = 1.2345, shown as "1.23";
        // smaller counts such as 12 and 0 are shown unchanged.
        CircleBindingAdapters.bindLikeCount(view, 12, 2);
        assertEquals("12", view.getText().toString());
        CircleBindingAdapters.bindLikeCount(view, 12345, 2);
        assertEquals("1.23W", view.getText().toString());
        CircleBindingAdapters.bindLikeCount(view, 0, 2);
        assertEquals("0", view.getText().toString());
    }

    @Test
    public void momentsShowOnlyToWhomTheirPrivacyAllows() throws Exception {
        signIn(AJIE);
        String onlyMe = publish("只有我能看", 0);
        publish("关注我的人能看", 2);
        // The author still sees a privacy-0 moment in their own list.
        assertNotNull(withText(moments(5, 10002), "只有我能看"));

        signIn(XIAOTIAN);
        // The seed users follow each other, so 小甜 sees 阿杰's privacy-2 moment but not the privacy-0
        // one, and fetching that moment by id fails with the permission message.
        List<MeCircleBean> newest = moments(4, 0);
        assertNotNull(withText(newest, "关注我的人能看"));
        assertNull(withText(newest, "只有我能看"));
        await(new CommentListViewModel().getMomentById(onlyMe)).assertError(e -> "你没有权限查看该动态".equals(e.getMessage()));
    }

    @Test
    public void emptyPostsAndOthersDeletesAreRefused() throws Exception {
        signIn(XIAOTIAN);
        // The draft was cleared after the previous test, so it has neither text nor attachments.
        await(MomentPublishViewModel.getInstance().publish(new ArrayList<>()))
                .assertError(e -> "发布内容不能为空".equals(e.getMessage()));
        await(new CommentListViewModel().publishComment("", "m1", "", "", "m1", 0))
                .assertError(e -> "评论内容不能为空".equals(e.getMessage()));
        await(new CircleListViewModel().deleteMoment("m1"))
                .assertError(e -> "只能删除自己的动态".equals(e.getMessage()));
        // The refused delete leaves m1 on the server.
        assertNotNull(await(new CommentListViewModel().getMomentById("m1")).values().get(0));
    }

    @Test
    public void orderNeedsItsSettingsAndRunsForTheChosenMinutes() throws Exception {
        signIn(AJIE);
        ReciveOrderActivity screen = Robolectric.buildActivity(ReciveOrderActivity.class).setup().get();
        // With no order settings chosen, R.id.b9f refuses with a prompt to pick a pricing type.
        screen.findViewById(R.id.b9f).performClick();
        assertEquals("请选择定价类型", ShadowToast.getTextOfLatestToast());

        MomentPublishViewModel draft = MomentPublishViewModel.getInstance();
        draft.location.set("免费");
        draft.receOrderAge.set("20min");
        draft.durationMinutes.set("15");
        draft.orderTag.set("唱歌");
        screen.findViewById(R.id.b9f).performClick();
        // Once every field is set the form accepts it and closes; the values stay on the draft
        // singleton.
        assertTrue(screen.isFinishing());

        long before = System.currentTimeMillis();
        String id = publish("免费唱歌单", 3);
        MeCircleBean order = await(new CommentListViewModel().getMomentById(id)).values().get(0);
        assertEquals("唱歌", order.getOrderTag());
        // A free order is shown with a price of 0: "0金豆 20min".
        assertEquals("0金豆 20min", order.getReceOrder());
        // The end time is the publish time plus 15 minutes, checked between the clock read before
        // publishing and the clock read after.
        assertTrue(order.getOrderEndTime() >= before + 15 * 60000L);
        assertTrue(order.getOrderEndTime() <= System.currentTimeMillis() + 15 * 60000L);
    }

    @Test
    public void anEditedOrderKeepsItsPriceLengthAndEnd() throws Exception {
        signIn(AJIE);
        MomentPublishViewModel draft = MomentPublishViewModel.getInstance();
        draft.location.set("定价");
        draft.receOrderGender.set("30金豆");
        draft.receOrderAge.set("20min");
        draft.durationMinutes.set("15");
        draft.orderTag.set("唱歌");
        String id = publish("唱歌单", 3);
        MeCircleBean order = await(new CommentListViewModel().getMomentById(id)).values().get(0);

        // The editor is opened on the stored order, so saving edits that moment rather than
        // posting a new one.
        Intent edit = new Intent(RuntimeEnvironment.application, PublishActivity.class).putExtra("bean", order);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        View send = screen.findViewById(R.id.b7_);
        MomentPublishViewModel.getInstance().text.set("唱歌单，改过");
        waitUntil(send::isEnabled);
        send.performClick();
        waitUntil(screen::isFinishing);

        MeCircleBean edited = await(new CommentListViewModel().getMomentById(id)).values().get(0);
        assertEquals("唱歌单，改过", edited.getText());
        assertEquals("30金豆 20min", edited.getReceOrder());
        // Saving must not move the end later and may move it at most one minute earlier, so the
        // order keeps the time it had.
        assertTrue(edited.getOrderEndTime() > order.getOrderEndTime() - 60000L);
        assertTrue(edited.getOrderEndTime() <= order.getOrderEndTime());
    }

    @Test
    public void switchingFromFreeToPricedAsksForAPriceAgain() throws Exception {
        signIn(AJIE);
        ReciveOrderActivity screen = Robolectric.buildActivity(ReciveOrderActivity.class).setup().get();
        MomentPublishViewModel draft = MomentPublishViewModel.getInstance();
        draft.receOrderAge.set("20min");
        draft.durationMinutes.set("15");
        draft.orderTag.set("唱歌");
        screen.findViewById(R.id.qr).performClick();
        // Item 1 of the R.id.qr dialog is free and item 0 is priced; free is picked first so the
        // form goes from free to priced.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 免费
        screen.findViewById(R.id.qr).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // 定价
        screen.findViewById(R.id.b9f).performClick();
        // After switching back to priced the form wants a price again and stays open.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void keptDraftWithPhotosOnlyCanBeSent() throws Exception {
        signIn(XIAOTIAN);
        // The kept draft holds one photo URL plus an empty string and no text.
        MomentPublishViewModel.getInstance().attachmentUrls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", ""));
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        View send = screen.findViewById(R.id.b7_);
        // Runs the posted main-looper work so the editor has applied the draft before the send
        // view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.isEnabled());
    }

    @Test
    public void replyGoesUnderItsCommentAndReachesTheOneAnswered() throws Exception {
        signIn(XIAOTIAN);
        // A top-level comment is posted on m1 by 小甜.
        await(new CommentListViewModel().publishComment("沙发", "m1", "", "", "m1", 0)).assertNoErrors();
        CommentListViewModel thread = new CommentListViewModel();
        thread.setMomentId("m1");
        // The loader is set up for m1's comment thread; its first item is the sofa comment.
        thread.setRoot(1);
        thread.setSortType(2);
        thread.setSort(1);
        CommentsBean sofa = await(thread.loadData(false)).values().get(0).get(0);

        signIn(AJIE);
        assertEquals("小甜", await(new CommentListViewModel()
                .publishComment("谢谢", sofa.getId(), "10001", "", "m1", 1)).values().get(0));
        CommentsBean root = await(thread.loadData(false)).values().get(0).get(0);
        assertEquals(1, root.getChildrenCount());
        assertEquals("谢谢", root.getChildrenVo().get(0).getText());
        // The comment count includes the reply, so it is "2".
        assertEquals("2", await(new CommentListViewModel().getCommentCount("m1")).values().get(0));

        signIn(XIAOTIAN);
        // 小甜 gets one reply notice in the red-point counts.
        assertEquals(1, await(CircleRepository.getInstance().getRedPointInfo()).values().get(0).getCommentATCount());
    }
}
