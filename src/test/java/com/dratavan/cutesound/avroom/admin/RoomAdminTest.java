/*
 * Drives the room admin, settings and ranking screens under Robolectric: a test signs in, enters a
 * seed room through AVRoomActivity, clicks real views and dialogs, then checks the ApiServer state
 * collections, the latest toast and AvRoomDataManager. enter sets room and content, which
 * moreSheet, chooseMore and the dialog tests read, so enter has to run first. Every activity is
 * built through open, or added to screens by hand, so leaveAll can tear it down before and after
 * each test. started drains the queue of started intents, which lets each screen be opened from
 * the intent the app itself built. A few tests write gifts or read rooms straight from server
 * state, to seed history or to check what a save stored.
 */
package com.dratavan.cutesound.avroom.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.activity.RoomConsortiumManagerActivity;
import com.dratavan.cutesound.avroom.activity.RoomFeedBackActivity;
import com.dratavan.cutesound.avroom.activity.RoomInfoEditActivity;
import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.cutesound.avroom.activity.RoomManagerActivity;
import com.dratavan.cutesound.avroom.activity.RoomSettingActivity;
import com.dratavan.cutesound.avroom.activity.RoomThemeActivity;
import com.dratavan.cutesound.avroom.activity.RoomTitleEditActivity;
import com.dratavan.cutesound.avroom.activity.RoomVisitorListActivity;
import com.dratavan.cutesound.avroom.adapter.ChatRoomMemberAdapter;
import com.dratavan.cutesound.avroom.fragment.RoomRankDialog;
import com.dratavan.cutesound.avroom.roompassword.RoomPasswordDialog;
import com.dratavan.cutesound.avroom.widget.RobotWelcomeDialog;
import com.dratavan.cutesound.avroom.widget.RoomMoreDialog;
import com.dratavan.cutesound.avroom.widget.ShareRoomToHomeDialog;
import com.dratavan.cutesound.databinding.RoomDetailBinding;
import com.dratavan.cutesound.databinding.SvgaPreviewBinding;
import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.OptAction;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;

/**
 * Room admin, settings and ranks, from a seed room entered through AVRoomActivity: the "more"
 * sheet, settings, lock, title, detail page, consortium, visitors, holding up onto a mic, pushing
 * to the home page, the welcome robot, feedback and the rankings.
 * Seed: 10001 (小甜) owns room 20001; 10002 (阿杰) owns room 20002 (a licence room, password 123456).
 */
public class RoomAdminTest extends RoomTestSupport {
    /**
     * Each uid is also the owner uid of that user's room: enter(uid, roomUid) and serverRoom both
     * take it as the room key.
     */
    private static final long XIAOTIAN = 10001;
    private static final long AJIE = 10002;

    /**
     * Holds the controller of each activity a test opens; one built but not added here would never
     * be paused, stopped or destroyed by leaveAll.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private AVRoomActivity room;

    /**
     * Runs leaveAll before the test as well, so screens left by a test that failed midway are
     * closed before the next one enters a room.
     */
    @Before
    public void reset() {
        leaveAll();
        // The grant goes on the application shadow before any room screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() {
        // Closes the test's screens and calls resetRoom, as reset does.
        leaveAll();
        // RtcEngineManager is a singleton that outlives the destroyed activities, so its channel
        // is left explicitly.
        RtcEngineManager.get().leaveChannel();
    }

    private void leaveAll() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Walks each controller through pause, stop and destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
        screens.clear();
        // resetRoom runs only after the screens are gone.
        resetRoom();
    }

    // ---- helpers

    /** Signs in as uid (phone 1380000000x) and enters the room of roomUid as the room lists do. */
    private void enter(long uid, long roomUid) throws Exception {
        // The phone number comes from the uid's offset from 10000: 10001 gives 13800000001 and
        // 10002 gives 13800000002; only offsets 1 to 9 keep it eleven digits long.
        signIn("1380000000" + (uid - 10000));
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        // The room screen is built from the intent start put on the application's queue, so the
        // extras under test are the ones the app writes.
        room = open(AVRoomActivity.class, started());
        // content comes from RoomTestSupport; moreSheet reads its binding, so it is only valid
        // after this line.
        content = roomContent(room);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with the screen's name when nothing was started; started returns null in that
        // case.
        assertNotNull("started " + type.getSimpleName(), intent);
        // Checks that the intent targets the class being built, so a test opening the wrong screen
        // fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        // Lets work posted during setup run before the test looks at the screen.
        idle();
        return screen.get();
    }

    /** The intent of the activity started last. */
    private static Intent started() {
        // getNextStartedActivity pops one intent per call, so this loop empties the queue and
        // keeps the newest; a later call sees only intents started after this one.
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        // null when nothing was started since the last drain.
        return last;
    }

    /** The room as the server keeps it. */
    private static JsonObject serverRoom(long roomUid) {
        // The map is keyed by the owner's uid; get returns null for a uid with no room.
        Map<Long, JsonObject> rooms = ApiServer.state().collection("rooms", HashMap::new);
        return rooms.get(roomUid);
    }

    private static String serverText(long roomUid, String field) {
        JsonObject room = serverRoom(roomUid);
        // A missing field and a JSON null both read as "", which is how the unlock test sees a
        // cleared password, through isEmpty.
        return room.has(field) && !room.get(field).isJsonNull() ? room.get(field).getAsString() : "";
    }

    /** A gift given in the room of roomUid, as the gift area records it. */
    private static void roomGift(long roomUid, long from, long to, long amount) {
        // The record is appended to server state before the app reads it, so it counts as gift
        // history that already exists when the room is entered.
        JsonObject gift = new JsonObject();
        gift.addProperty("roomUid", roomUid);
        gift.addProperty("uid", from);
        gift.addProperty("targetUid", to);
        gift.addProperty("amount", amount);
        // Stamped with the current time.
        gift.addProperty("time", System.currentTimeMillis());
        ApiServer.state().<List<JsonObject>>collection("roomGifts", ArrayList::new).add(gift);
    }

    private static void layout(View view) {
        // Width is exactly 1080 px; height is at most 1920 px, so a view gets its natural height
        // up to a screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Height is kept at least 1 px, so a view that measured 0 still lays out its children; a
        // RecyclerView creates its row views only once laid out, and viewWithText searches those
        // views.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
    }

    /** Taps the row of the list that shows text. */
    private static void tapRow(RecyclerView list, String text) {
        layout(list);
        View view = viewWithText(list, text);
        assertNotNull("a row showing " + text, view);
        // Climbs from the matched text view to the direct child of the list, so the click lands on
        // the whole row rather than on the inner text view.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String text(View root, int id) {
        // Casts to TextView, so an id that is missing or names another kind of view fails here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the room's "more" sheet from the bottom bar. */
    private RoomMoreDialog moreSheet() {
        // The sheet is opened from the bottom bar's more button, as a user opens it.
        content.binding.bottomView.findViewById(R.id.bottom_more).performClick();
        idle();
        // The newest dialog is taken as the sheet; the instanceof check fails if the click opened
        // something else.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof RoomMoreDialog);
        // Lays the list out so tapRow can find rows by their text.
        layout(sheet.findViewById(R.id.recycler_view));
        return (RoomMoreDialog) sheet;
    }

    @SuppressWarnings("unchecked")
    private static List<String> options(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter's data rather than from views, so rows not yet laid out
        // count too, in adapter order.
        for (OptAction action : ((BaseQuickAdapter<OptAction, ?>) list.getAdapter()).getData()) {
            names.add(action.name);
        }
        return names;
    }

    private void chooseMore(String option) {
        // Each call opens a new sheet through the bottom bar rather than reusing one already open.
        RoomMoreDialog sheet = moreSheet();
        tapRow(sheet.findViewById(R.id.recycler_view), option);
        idle();
    }

    // ---- the jobs

    @Test
    public void aRoomHandedToTheSettingsScreenKeepsItsConsortiumCardAndTurnover() {
        // The room carries four fields that the copy must keep: rich group, total turnover, the
        // red packet notice flag and a guest card with amount 520.
        RoomInfo room = new RoomInfo();
        room.setRichGroup("10001");
        room.setTotalHistoryRoomSerial(12345);
        room.setCloseServerRedPacketNotice(true);
        UserGuestCardInfo card = new UserGuestCardInfo();
        card.setAmount(520);
        room.setUserGuestCard(card);

        // What startActivity does to the extra that RoomSettingActivity.start puts in.
        Parcel parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading, otherwise createFromParcel would start at its end.
        parcel.setDataPosition(0);
        RoomInfo handed = RoomInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("10001", handed.getRichGroup());
        assertEquals(room.getTotalHistoryRoomSerial(), handed.getTotalHistoryRoomSerial());
        assertTrue(handed.isCloseServerRedPacketNotice());
        assertEquals(520, handed.getUserGuestCard().getAmount());
    }

    @Test
    public void theMoreSheetClosesThePublicScreenAndTogglesGiftEffectsAndValues() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // The effects option's label depends on this flag at entry, so the expected sheet is built
        // from it: when the flag is true the last row closes effects, and tapping it sets the flag
        // to false.
        boolean effects = AvRoomDataManager.get().mIsNeedGiftEffect;
        assertEquals(Arrays.asList("PK模式", "房间设置", "开启心动值", "房间上锁", "意见反馈", "关闭公屏",
                effects ? "关闭礼物特效" : "开启礼物特效"), options(moreSheet()));

        chooseMore("关闭公屏");
        // The close is checked twice, once in the server's room record and once in the room info
        // the app holds.
        waitUntil(() -> serverRoom(XIAOTIAN).get("isCloseScreen").getAsBoolean());
        waitUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen());

        chooseMore(effects ? "关闭礼物特效" : "开启礼物特效");
        assertEquals(!effects, AvRoomDataManager.get().mIsNeedGiftEffect);
        assertEquals(effects ? "礼物特效已关闭" : "礼物特效已开启", ShadowToast.getTextOfLatestToast());

        chooseMore("开启心动值");
        waitUntil(() -> serverRoom(XIAOTIAN).has("showGiftValue") && serverRoom(XIAOTIAN).get("showGiftValue").getAsBoolean());
        // With the public screen closed, a fresh sheet offers to open it.
        assertTrue(options(moreSheet()).contains("开启公屏"));
    }

    @Test
    public void giftValuesOpenedFromTheMoreSheetShowOnTheSeatsUntilZeroed() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // enters comes from RoomTestSupport; it brings AJIE into the chat room before he takes a
        // seat.
        enters(AJIE);
        // 阿杰's app takes seat 2: it tells the server, then the chat room's queue.
        await(GiftValueModel.get().upMic(AJIE, 2)).assertNoErrors();
        sits(AJIE, 2, "a");
        chooseMore("开启心动值");
        waitUntil(AvRoomDataManager.get()::isShowGiftValue);

        // With gift values shown, the gift to XIAOTIAN makes "10" appear on the seats view.
        await(GiftModel.get().sendRoomGift(1, 1, AJIE, XIAOTIAN, 1, 10, false, "1")).assertNoErrors();
        View seats = content.binding.microView;
        waitUntil(() -> viewWithText(seats, "10") != null && viewWithText(seats, "10").isShown());

        chooseMore("心动值清零");
        // Clearing asks for confirmation; the positive button confirms it, after which the values
        // are switched off and the "10" is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !AvRoomDataManager.get().isShowGiftValue());
        assertNull(viewWithText(seats, "10"));
    }

    @Test
    public void theOwnerRenamesAndTagsTheRoomInItsSettings() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        chooseMore("房间设置");
        RoomSettingActivity settings = open(RoomSettingActivity.class, started());
        // Starts from the seed title of XIAOTIAN's room.
        assertEquals("小甜的歌房", text(settings, R.id.name_text));
        View labels = settings.findViewById(R.id.labels_view);
        // Tags load after the screen opens, so the test waits for the tag before clicking it.
        waitUntil(() -> viewWithText(labels, "开黑") != null);
        clickText(labels, "开黑");

        settings.findViewById(R.id.ll_room_name).performClick();
        Intent editing = started();
        RoomInfoEditActivity edit = open(RoomInfoEditActivity.class, editing);
        ((EditText) edit.findViewById(R.id.edit_text)).setText("小甜的新歌房");
        clickText(edit.findViewById(R.id.title_bar), "完成");
        assertTrue(edit.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the edit
        // screen's code and intent are delivered by hand with the intent that started it.
        shadowOf(settings).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小甜的新歌房", text(settings, R.id.name_text));

        clickText(settings.findViewById(R.id.title_bar), "保存");
        waitUntil(settings::isFinishing);
        // After saving, the server holds the new title and the chosen tag, whose id is stored as
        // 2.
        assertEquals("小甜的新歌房", serverText(XIAOTIAN, "title"));
        assertEquals("开黑", serverText(XIAOTIAN, "roomTag"));
        assertEquals(2, serverRoom(XIAOTIAN).get("tagId").getAsInt());
        // The room is told of its new info, and the room screen takes it.
        waitUntil(() -> "小甜的新歌房".equals(AvRoomDataManager.get().mCurrentRoomInfo.getTitle()));
    }

    @Test
    public void theOwnerPutsABackgroundOnTheRoom() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // Buying background "1" first gives the owner exactly one background, which the grid waits
        // for.
        await(BackgroundModel.get().buyBg("1")).assertNoErrors();
        chooseMore("房间设置");
        RoomSettingActivity settings = open(RoomSettingActivity.class, started());
        settings.findViewById(R.id.ll_room_theme).performClick();
        // Built by hand rather than through open so the test keeps this controller for the pause
        // and resume below; it is still added to screens for teardown.
        ActivityController<RoomThemeActivity> screen = Robolectric.buildActivity(RoomThemeActivity.class, started()).setup();
        screens.add(screen);
        RoomThemeActivity themes = screen.get();
        RecyclerView grid = ((SvgaPreviewBinding) themes.getBinding()).recyclerView;
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        // The owner leaves the theme screen and comes back before choosing.
        screen.pause().stop().start().resume();
        tapRow(grid, "星空");
        waitUntil(themes::isFinishing);
        assertEquals("使用背景成功！", ShadowToast.getTextOfLatestToast());
        // The first entry of the owner's usable backgrounds now reports itself as in use.
        BgInfo used = await(BackgroundModel.get().getBgListCanUse(String.valueOf(XIAOTIAN))).values().get(0).getData().get(0);
        assertTrue(used.isUsed());
    }

    @Test
    public void theOwnerLocksTheRoomWithAPasswordAndUnlocksIt() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        chooseMore("房间上锁");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RoomPasswordDialog);
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("8888");
        // "8888" is four characters, shown against a limit of six.
        assertEquals("4/6", ((TextView) dialog.findViewById(R.id.count_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        // The server stores the password as CryptoHelper.encrypt gives it, not as typed.
        waitUntil(() -> CryptoHelper.encrypt("8888").equals(serverText(XIAOTIAN, "roomPwd")));
        waitUntil(() -> AvRoomDataManager.get().isRoomLock());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Once locked, the sheet's lock row carries the locked label; unlocking is chosen from its
        // popup and then confirmed.
        chooseMore("已上锁");
        chooseInPopup("房间解锁");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty password on the server means unlocked, and the app's own lock flag follows.
        waitUntil(() -> serverText(XIAOTIAN, "roomPwd").isEmpty());
        waitUntil(() -> !AvRoomDataManager.get().isRoomLock());
    }

    @Test
    public void theOwnerEditsTheRoomTopicAndItsIntroduction() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // Started with empty topic and introduction, so the fields start blank.
        RoomTitleEditActivity.start(room, "", "");
        Intent editing = started();
        RoomTitleEditActivity edit = open(RoomTitleEditActivity.class, editing);
        ((EditText) edit.findViewById(R.id.et_title)).setText("今晚唱歌");
        // The counter shows four characters of a fifteen-character limit.
        assertEquals("4/15", text(edit, R.id.tv_title_count));

        // An empty introduction is refused before anything is sent.
        clickText(edit.findViewById(R.id.title_bar), edit.getString(R.string.label_finish));
        assertEquals("介绍不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_desc)).setText("八点开始，欢迎点歌");
        clickText(edit.findViewById(R.id.title_bar), edit.getString(R.string.label_finish));
        waitUntil(edit::isFinishing);
        // The topic is stored as roomDesc and the introduction as introduction, while the seed
        // title stays as it was.
        assertEquals("今晚唱歌", serverText(XIAOTIAN, "roomDesc"));
        assertEquals("八点开始，欢迎点歌", serverText(XIAOTIAN, "introduction"));
        assertEquals("小甜的歌房", serverText(XIAOTIAN, "title"));
        // The screen returns RESULT_OK with the saved introduction in its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("八点开始，欢迎点歌", shadowOf(edit).getResultIntent().getStringExtra("introduction"));
    }

    @Test
    public void theDetailPageShowsTheRoomAndTheOwnerSeesItsVisitors() throws Exception {
        // 阿杰 visits 小甜's room and leaves.
        enter(AJIE, XIAOTIAN);
        // Presence maps a visitor's uid to the room uid they are in.
        Map<Long, Long> presence = ApiServer.state().collection("roomPresence", HashMap::new);
        // Waits until AJIE is recorded in XIAOTIAN's room before leaving, so the owner later sees
        // exactly one visitor.
        waitUntil(() -> Long.valueOf(XIAOTIAN).equals(presence.get(AJIE)));
        leaveAll();

        enter(XIAOTIAN, XIAOTIAN);
        room.findViewById(R.id.room_title).performClick();
        RoomManagerActivity detail = open(RoomManagerActivity.class, started());
        RoomDetailBinding binding = detail.getBinding();
        waitUntil(() -> "小甜的歌房".equals(binding.titleText.getText().toString()));
        assertEquals("ID:6610001", binding.managerIdText.getText().toString());
        assertEquals("房间流水", binding.giftText.getText().toString());
        // The owner sees the visitors button and no follow row.
        assertEquals(View.VISIBLE, binding.visitorsButtonLayout.getVisibility());
        assertEquals(View.GONE, binding.followLayout.getVisibility());
        waitUntil(() -> binding.emptyAdminText.getVisibility() == View.VISIBLE);

        binding.visitorsButtonLayout.performClick();
        RoomVisitorListActivity visitors = open(RoomVisitorListActivity.class, started());
        // The visitor screen's list is found by walking its views, since the test uses no id for
        // it.
        RecyclerView list = firstList(visitors.getWindow().getDecorView());
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        layout(list);
        assertNotNull(viewWithText(list, "阿杰"));
    }

    private static RecyclerView firstList(View view) {
        // Depth-first in child order: the first RecyclerView found wins, and null comes back when
        // there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOwnerOfALicenceRoomChoosesItsConsortiumFromItsTopGivers() throws Exception {
        // XIAOTIAN gives 500 in AJIE's room, which makes him its only top giver.
        roomGift(AJIE, XIAOTIAN, AJIE, 500);
        enter(AJIE, AJIE);
        room.findViewById(R.id.room_title).performClick();
        // Built by hand so the controller stays available for the pause and resume that reload the
        // page.
        ActivityController<RoomManagerActivity> detailScreen = Robolectric.buildActivity(RoomManagerActivity.class, started()).setup();
        screens.add(detailScreen);
        RoomDetailBinding binding = detailScreen.get().getBinding();
        waitUntil(() -> binding.emptyConsortiumText.getVisibility() == View.VISIBLE);

        binding.consortiumManagerLayout.performClick();
        RoomConsortiumManagerActivity consortium = open(RoomConsortiumManagerActivity.class, started());
        RecyclerView givers = consortium.findViewById(R.id.recycler_view);
        waitUntil(() -> givers.getAdapter().getItemCount() == 1);
        tapRow(givers, "小甜");
        // One giver chosen, out of a limit of ten.
        assertEquals("已选择的财团（1/10）", text(consortium, R.id.tv_select_count));
        clickText(consortium.findViewById(R.id.title_bar), "保存");
        // The server stores the chosen giver's uid, "10001", as the room's rich group.
        waitUntil(() -> "10001".equals(serverText(AJIE, "richGroup")));
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back on the detail page, the consortium shows its member.
        detailScreen.pause().resume();
        waitUntil(() -> binding.emptyConsortiumText.getVisibility() == View.GONE);
        assertEquals(1, binding.consortiumList.getAdapter().getItemCount());
    }

    @Test
    public void theOwnerHoldsUpAMemberWhoIsInTheRoom() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // AJIE joins chat room "20001" in his own name through Cloud, so the owner's member list
        // holds two accounts.
        Cloud.get().actAs(String.valueOf(AJIE), () -> NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData("20001")));
        // The screen is opened for seat position 3, which comes back in its result.
        RoomInviteActivity.start(room, 3);
        RoomInviteActivity invite = open(RoomInviteActivity.class, started());
        RecyclerView members = invite.findViewById(R.id.recycler_view);
        waitUntil(() -> members.getAdapter().getItemCount() == 2);
        tapMember(members, AJIE);
        assertTrue(invite.isFinishing());
        assertEquals(100, shadowOf(invite).getResultCode());
        assertEquals("10002", shadowOf(invite).getResultIntent().getStringExtra("account"));
        // The default of -9 makes a missing position extra fail the check.
        assertEquals(3, shadowOf(invite).getResultIntent().getIntExtra("position", -9));
    }

    /** Taps the row of the member uid in the list of the hold-up screen. */
    private static void tapMember(RecyclerView members, long uid) {
        // Lays the list out first; findViewHolderForAdapterPosition returns null for rows that
        // have no view yet.
        layout(members);
        // Matches on each member's account string, so the uid is compared as text.
        List<ChatRoomMember> list = ((ChatRoomMemberAdapter) members.getAdapter()).getMembers();
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(uid).equals(list.get(i).getAccount())) {
                members.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // The failure names the uid and how many members the list had.
        throw new AssertionError(uid + " is not in " + list.size() + " members");
    }

    @Test
    public void inLeaveModeTheOwnerCannotHoldHimselfUp() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // Leave mode is switched on through the model, and the test waits for AvRoomDataManager to
        // see it.
        await(RoomSettingModel.get().leaveModeOpen(XIAOTIAN)).assertNoErrors();
        waitUntil(() -> AvRoomDataManager.get().isLeaveMode());
        RoomInviteActivity.start(room, 3);
        RoomInviteActivity invite = open(RoomInviteActivity.class, started());
        RecyclerView members = invite.findViewById(R.id.recycler_view);
        // In leave mode the list holds just one member, the owner.
        waitUntil(() -> members.getAdapter().getItemCount() == 1);
        tapMember(members, XIAOTIAN);
        // Tapping himself is refused with a toast and the screen stays open.
        assertFalse(invite.isFinishing());
        assertEquals("离开模式房主不能抱自己上麦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerPushesTheRoomToTheHomePage() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        ShareRoomToHomeDialog dialog = new ShareRoomToHomeDialog(room);
        dialog.openDialog();
        idle();
        // The dialog's text field is filled in from the room title.
        assertEquals("来小甜的歌房，一起嗨起来", ((TextView) dialog.findViewById(R.id.et_content)).getText().toString());
        // Tapping tv3 picks a set phrase, which replaces that text and is what gets published.
        dialog.findViewById(R.id.tv3).performClick();
        dialog.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> pushes = ApiServer.state().collection("homePushes", ArrayList::new);
        // Exactly one push is recorded, for XIAOTIAN's room.
        assertEquals(1, pushes.size());
        assertEquals(XIAOTIAN, pushes.get(0).get("roomUid").getAsLong());
        assertEquals("这里的声音真好听，你要不要听一下？", pushes.get(0).get("text").getAsString());
    }

    @Test
    public void aLockedRoomCannotBePushedToTheHomePage() throws Exception {
        // AJIE's seed room has a password, which is what blocks the push.
        enter(AJIE, AJIE);
        ShareRoomToHomeDialog dialog = new ShareRoomToHomeDialog(room);
        dialog.openDialog();
        idle();
        TextView publish = dialog.findViewById(R.id.tv_publish);
        // The publish button shows the refusal in place of its label and cannot be clicked.
        assertEquals("锁房无法发布至首页", publish.getText().toString());
        assertFalse(publish.isClickable());
        // The server refuses it too.
        await(new RoomBaseModel().shareRoomToHome("来玩")).assertError(e -> "锁房无法发布至首页".equals(e.getMessage()));
        assertTrue(ApiServer.state().<List<JsonObject>>collection("homePushes", ArrayList::new).isEmpty());
    }

    @Test
    public void theWelcomeRobotIsSavedForTheRoom() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        RobotWelcomeDialog dialog = new RobotWelcomeDialog(room);
        dialog.openDialog();
        idle();
        View root = dialog.findViewById(R.id.tv_save).getRootView();
        List<EditText> edits = new ArrayList<>();
        // The dialog's edit fields are gathered in view order: the first holds the robot's name,
        // the second the welcome text.
        collectEdits(root, edits);
        edits.get(0).setText("小助手");
        edits.get(1).setText("欢迎");
        dialog.findViewById(R.id.tv_insert_name).performClick();
        // The insert-name button appends a user-name placeholder to the welcome text.
        assertEquals("欢迎@用户名称", edits.get(1).getText().toString());
        ((android.widget.CompoundButton) dialog.findViewById(R.id.robot_switch)).setChecked(true);
        dialog.findViewById(R.id.tv_save).performClick();
        // Saving with the switch on stores hasWelcomeRobot as 1, with the name and text alongside.
        waitUntil(() -> serverRoom(XIAOTIAN).has("hasWelcomeRobot") && serverRoom(XIAOTIAN).get("hasWelcomeRobot").getAsInt() == 1);
        assertEquals("小助手", serverText(XIAOTIAN, "welcomeRobotName"));
        assertEquals("欢迎@用户名称", serverText(XIAOTIAN, "welcomeContent"));
        waitUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo.getHasWelcomeRobot() == 1);
    }

    private static void collectEdits(View view, List<EditText> edits) {
        // Depth-first in child order; it does not look inside an EditText it has already
        // collected.
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), edits);
            }
        }
    }

    @Test
    public void feedbackOnlyThanksTheUser() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        chooseMore("意见反馈");
        RoomFeedBackActivity feedback = open(RoomFeedBackActivity.class, started());
        ((EditText) feedback.findViewById(R.id.et)).setText("麦克风有杂音");
        // The six-character text is counted against a 250 limit.
        assertEquals("6/250", text(feedback, R.id.tv_num));
        clickText(feedback.findViewById(R.id.title_bar), "提交");
        // Only the toast and the finish are checked, as no server record is read.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theRankingsShowWhoIsOnlineAndWhoReceivedAndGaveTheMost() throws Exception {
        // AJIE gives XIAOTIAN 100 and then 12345 in her room, 12445 in all.
        roomGift(XIAOTIAN, AJIE, XIAOTIAN, 100);
        roomGift(XIAOTIAN, AJIE, XIAOTIAN, 12345);
        enter(XIAOTIAN, XIAOTIAN);
        Cloud.get().actAs(String.valueOf(AJIE), () -> NIMChatRoomSDK.getChatRoomService().enterChatRoom(new EnterChatRoomData("20001")));
        room.findViewById(R.id.tv_online_num).performClick();
        idle();
        // The rank dialog is looked up by the tag made from its class's simple name.
        DialogFragment ranks = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(RoomRankDialog.class.getSimpleName());
        assertNotNull(ranks);
        View view = ranks.getDialog().getWindow().getDecorView();
        // The dialog window is laid out so the pager creates its pages.
        layout(view);
        idle();

        // 在线用户: the owner and 阿杰.
        ViewPager pager = view.findViewById(R.id.vp_room_rank);
        RecyclerView online = firstList(page(pager, 0));
        // Two online members: the owner, and AJIE, who joined the chat room above.
        waitUntil(() -> online.getAdapter().getItemCount() == 2);

        // 魅力周榜: 小甜 received 12445 in all, shown as 1.2W; she is first.
        pager.setCurrentItem(1, false);
        View charm = page(pager, 1);
        waitUntil(() -> "1.2W 魅力值".equals(text(charm, R.id.tv_top_1_value)));
        assertEquals("1", text(charm, R.id.tv_room_rank_mine_ranking));

        // 财富总榜: 阿杰 gave the most; 小甜 is not on it.
        pager.setCurrentItem(2, false);
        View wealth = page(pager, 2);
        // AJIE gave both gifts, so he tops the wealth list at the same 12445, also shown as 1.2W.
        waitUntil(() -> "1.2W 财富值".equals(text(wealth, R.id.tv_top_1_value)));
        assertNotNull(viewWithText(wealth.findViewById(R.id.layout_top_1), "阿杰"));
        // XIAOTIAN gave nothing in this room, so she has no wealth rank.
        assertEquals("未上榜", text(wealth, R.id.tv_room_rank_mine_ranking));
    }

    private static View page(ViewPager pager, int position) {
        // Returns the view of the fragment the adapter gives for that position; it is null if that
        // fragment has no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    // ---- rules

    @Test
    public void aRoomNameIsCutToFifteenCharacters() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // The name passed in is twenty characters long.
        RoomInfoEditActivity.start(room, "room_name", "一二三四五六七八九十一二三四五六七八九十");
        RoomInfoEditActivity edit = open(RoomInfoEditActivity.class, started());
        // The field keeps fifteen characters, and the counter reads full.
        assertEquals(15, ((EditText) edit.findViewById(R.id.edit_text)).getText().length());
        assertEquals("15/15", text(edit, R.id.tv_text_count));
    }

    @Test
    public void editingTheTopicOfALockedRoomKeepsItsPassword() throws Exception {
        // AJIE's seed room has password 123456.
        enter(AJIE, AJIE);
        RoomTitleEditActivity.start(room, "", "");
        RoomTitleEditActivity edit = open(RoomTitleEditActivity.class, started());
        ((EditText) edit.findViewById(R.id.et_desc)).setText("开黑上分");
        clickText(edit.findViewById(R.id.title_bar), edit.getString(R.string.label_finish));
        waitUntil(edit::isFinishing);
        assertEquals("开黑上分", serverText(AJIE, "introduction"));
        // Saving the introduction leaves the stored encrypted password unchanged.
        assertEquals(CryptoHelper.encrypt("123456"), serverText(AJIE, "roomPwd"));
    }

    @Test
    public void aPasswordChangedInTheEditorIsStoredAsTheAppSendsPasswords() throws Exception {
        enter(XIAOTIAN, XIAOTIAN);
        // Opens the editor in password mode with an empty starting value.
        RoomInfoEditActivity.start(room, "room_pwd", "");
        RoomInfoEditActivity edit = open(RoomInfoEditActivity.class, started());
        ((EditText) edit.findViewById(R.id.edit_text)).setText("123456789");
        clickText(edit.findViewById(R.id.title_bar), "完成");
        waitUntil(edit::isFinishing);
        // The editor keeps six digits; the server holds their DES + Base64, which decodes back.
        assertEquals("123456", CryptoHelper.decrypt(serverText(XIAOTIAN, "roomPwd")));
        // The result intent carries the six kept digits in plain text under room_pwd.
        assertEquals("123456", shadowOf(edit).getResultIntent().getStringExtra("room_pwd"));
    }
}
