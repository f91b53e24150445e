/*
 * Drives the gold box sheet (GoldBoxActivity) inside a bare host activity and checks its effects
 * on the screen and on the ApiServer state: the wallets and headlines collections, and the prize
 * record read back through BoxModel. Tests first call signIn, which can also buy keys. They then
 * call openSheet, which waits until the key count has loaded. The text and click helpers read
 * views and drain the main looper, so the sheet's handlers have run before each assertion. The
 * leaveRoom teardown resets the process-wide room and review flag that some tests set. The last
 * test runs OpenBoxService directly and watches for its failure broadcast.
 */
package com.dratavan.cutesound.avroom.goldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.service.OpenBoxService;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

/** The box sheet as the room opens it, its dialogs, and the automatic opening service. */
public class GoldBoxTest extends StandInServerTest {
    /** The room screen that hosts the sheet. */
    public static class Host extends BaseActivity {
    }

    /**
     * Set by openSheet; the recharge test reads its dialog manager to see the recharge prompt.
     */
    private BaseActivity host;
    private GoldBoxActivity sheet;

    /**
     * AvRoomDataManager and BasicConfig are shared singletons, so the current room and review flag
     * set by one test would leak into the next without this reset.
     */
    @After
    public void leaveRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        BasicConfig.INSTANCE.setCheck(false);
    }

    /** Signs in and starts the main screen (10001 has 5000 gold, 10002 has 100), then buys keys if asked. */
    private void signIn(String phone, int keys) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
        startMain();
        if (keys > 0) {
            // Keys are bought before the sheet opens so its first load already shows them; the
            // first test's gold check implies 20 gold per key.
            await(BoxModel.get().buyKey(BoxModel.BOX_TYPE_GOLD, keys, null)).assertNoErrors();
        }
    }

    /** Opens the sheet the way the room's box button does, once it shows the key count. */
    private void openSheet() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        sheet = new GoldBoxActivity(host, BoxModel.BOX_TYPE_GOLD);
        sheet.show();
        // The key count arrives asynchronously, so reading tv_key_num before this wait can give an
        // empty string.
        waitUntil(() -> text(sheet, R.id.tv_key_num).length() > 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the tasks the click posted on the main looper, so the tests can assert on the
        // click's results right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject wallet(long uid) {
        java.util.Map<Long, JsonObject> wallets = ApiServer.state().collection("wallets", java.util.HashMap::new);
        return wallets.get(uid);
    }

    private static int wonPrizes(long uid) {
        int won = 0;
        try {
            // Sums getPrizeNum over one page of up to 300 records sorted by time, so a record
            // holding two prizes counts twice; only the first emitted value is read.
            for (PrizeInfo prize : await(BoxModel.get().getPrizeRecord(1, 300, "time", uid)).values().get(0).getData()) {
                won += prize.getPrizeNum();
            }
        } catch (InterruptedException e) {
            // Rethrown unchecked so wonPrizes declares no checked exception and can sit inside
            // waitUntil conditions.
            throw new AssertionError(e);
        }
        return won;
    }

    /**
     * Depth-first walk that collects every RecyclerView; it does not look inside a RecyclerView's
     * own rows.
     */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The longest list the dialog shows (the record dialog has one per tab). */
    private static int shownItems(Dialog dialog) {
        int shown = 0;
        for (RecyclerView list : lists(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (list.getAdapter() instanceof BaseQuickAdapter) {
                // Counts the adapter's data rather than laid-out children, so items off screen
                // still count.
                shown = Math.max(shown, ((BaseQuickAdapter) list.getAdapter()).getData().size());
            }
        }
        return shown;
    }

    @Test
    public void openingThreeBoxesSpendsThreeKeysAndRecordsThePrizes() throws Exception {
        signIn("13800000001", 5);
        openSheet();
        assertEquals("5", text(sheet, R.id.tv_key_num));

        ((EditText) sheet.findViewById(R.id.et_times)).setText("3");
        click(sheet, R.id.tv_open_box);

        // The 5 keys minus the 3 boxes opened leave 2 keys.
        waitUntil(() -> "2".equals(text(sheet, R.id.tv_key_num)));
        assertEquals(3, wonPrizes(10001));
        // 5000 minus 5 keys at 20 gold each gives 4900, so opening the boxes takes no further
        // gold.
        assertEquals(5000 - 5 * 20, wallet(10001).get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void theSheetShowsTheGoldOfTheSignedInUser() throws Exception {
        signIn("13800000001", 0);
        openSheet();
        // The balance is shown as a double, hence the trailing ".0".
        assertEquals("5000.0", text(sheet, R.id.tv_gold_num));
    }

    @Test
    public void withoutKeysTheHeadlineDialogOffersThem() throws Exception {
        signIn("13800000001", 0);
        openSheet();

        // With no keys the open button leads to the headline dialog, and no prize is recorded.
        click(sheet, R.id.tv_open_box);

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishHeadlineDialog);
        assertEquals("发布头条可获得打气球的魔法棒", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wonPrizes(10001));
    }

    @Test
    public void theCountIsCheckedBeforeAnyRequestAndStepsStayWithin1To200() throws Exception {
        signIn("13800000001", 0);
        openSheet();
        EditText times = (EditText) sheet.findViewById(R.id.et_times);

        // An empty field and "0" both fail with the same toast; "201" is past the 200 cap.
        times.setText("");
        click(sheet, R.id.tv_open_box);
        assertEquals("请输入次数", ShadowToast.getTextOfLatestToast());
        times.setText("0");
        click(sheet, R.id.tv_open_box);
        assertEquals("请输入次数", ShadowToast.getTextOfLatestToast());
        times.setText("201");
        click(sheet, R.id.tv_open_box);
        assertEquals("一次最多只能打200个", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After half a second the sheet is still the latest dialog, so none of the invalid counts
        // opened anything.
        assertTrue(ShadowDialog.getLatestDialog() == sheet);

        // From 150 one add lands on 200, and from 50 one subtract lands on 1, the two ends of the
        // allowed range.
        times.setText("150");
        click(sheet, R.id.iv_add);
        assertEquals("200", times.getText().toString());
        times.setText("50");
        click(sheet, R.id.iv_sub);
        assertEquals("1", times.getText().toString());
    }

    @Test
    public void aNormalHeadlineBuysTenKeysWithGoldAndIsStored() throws Exception {
        signIn("13800000001", 0);
        openSheet();
        click(sheet, R.id.tv_get_magic);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishHeadlineDialog);
        Dialog headline = ShadowDialog.getLatestDialog();
        // A normal headline costs 200 gold, and publishing it gives 10 keys.
        assertEquals("200", text(headline, R.id.tv_price));

        ((EditText) headline.findViewById(R.id.et_content)).setText("大家好");
        click(headline, R.id.tv_publish);

        waitUntil(() -> "10".equals(text(sheet, R.id.tv_key_num)));
        // 5000 minus the 200-gold headline price leaves 4800.
        assertEquals(5000 - 200, wallet(10001).get("goldNum").getAsDouble(), 0);
        List<JsonObject> headlines = ApiServer.state().collection("headlines", ArrayList::new);
        assertEquals("大家好", headlines.get(0).get("content").getAsString());
    }

    @Test
    public void aVipHeadlineBeyondTheBalanceAsksToRechargeAndTakesNothing() throws Exception {
        signIn("13800000002", 0);
        openSheet();
        click(sheet, R.id.tv_get_magic);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishHeadlineDialog);
        Dialog headline = ShadowDialog.getLatestDialog();
        // The exalted option raises the price to 2000, far beyond user 10002's 100 gold.
        click(headline, R.id.rb_exalted);
        assertEquals("2000", text(headline, R.id.tv_price));

        click(headline, R.id.tv_publish);

        // The recharge prompt is shown through the host's dialog manager; the wallet and key count
        // stay unchanged.
        waitUntil(() -> host.getDialogManager().isDialogShowing());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(100, wallet(10002).get("goldNum").getAsDouble(), 0);
        assertEquals("0", text(sheet, R.id.tv_key_num));
    }

    @Test
    public void winsAreAnnouncedInTheRoomOnlyWhileTheBoxIsChecked() throws Exception {
        // No room of another test is left in the IM stand-in.
        Cloud.get().reset();
        signIn("13800000001", 2);
        openSheet();
        // The Cloud room is owned by "10001", and the RoomInfo below sets the current room's uid
        // to the same value.
        Room room = Cloud.get().createRoom("box-room", "10001", "小甜的房间");
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUid(10001);
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        int before = room.history.size();
        android.widget.CheckBox show = (android.widget.CheckBox) sheet.findViewById(R.id.cb_hide_msg);

        // A checked box announces the win in the room and leaves BoxModel.isMsgOpen false; the two
        // are inverse.
        show.setChecked(true);
        click(sheet, R.id.tv_open_box);
        waitUntil(() -> room.history.size() > before);
        RoomBoxPrizeAttachment notice = (RoomBoxPrizeAttachment) room.history.get(before).getAttachment();
        assertEquals("小甜", notice.getMsgList().get(0).getNick());
        assertFalse(BoxModel.get().isMsgOpen());

        show.setChecked(false);
        click(sheet, R.id.tv_open_box);
        // The second open uses the last of the 2 keys, so 2 prizes in total mean the second open
        // has finished.
        waitUntil(() -> wonPrizes(10001) == 2);
        // Only the first open added a message; the unchecked open added none.
        assertEquals(before + 1, room.history.size());
        assertTrue(BoxModel.get().isMsgOpen());
    }

    @Test
    public void jackpotRulesAndRecordShowWhatTheServerHolds() throws Exception {
        signIn("13800000001", 4);
        openSheet();
        // Spends all 4 keys through BoxModel without the sheet, so the record dialog has entries
        // to list.
        await(BoxModel.get().openBox(BoxModel.BOX_TYPE_GOLD, 4, false)).assertNoErrors();
        int records = await(BoxModel.get().getPrizeRecord(1, 300, "time", 10001)).values().get(0).getData().size();

        click(sheet, R.id.stv_jackpot);
        Dialog jackpot = ShadowDialog.getLatestDialog();
        assertTrue(jackpot instanceof BoxJackpotDialog);
        // The jackpot dialog loads its list from the server; three entries are expected.
        waitUntil(() -> shownItems(jackpot) == 3);
        jackpot.dismiss();

        click(sheet, R.id.stv_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof BoxHelpDialog);
        // The rule image loads asynchronously, so the check waits for a drawable.
        waitUntil(() -> ((ImageView) help.findViewById(R.id.iv_rule)).getDrawable() != null);
        help.dismiss();

        click(sheet, R.id.stv_record);
        Dialog record = ShadowDialog.getLatestDialog();
        assertTrue(record instanceof BoxRecordDialog);
        // The record dialog's longest tab must list as many entries as the server's record page
        // holds.
        waitUntil(() -> shownItems(record) == records);
    }

    @Test
    public void theBoxEntryIsHiddenInReviewModeAndBelowTheWealthLevel() throws Exception {
        // InitialModel.init loads the configuration that shouldHideBox checks the wealth level
        // against, before any login.
        await(InitialModel.get().init(true)).assertNoErrors();
        await(AuthModel.get().login("13800000001", "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
        assertFalse(BoxAvailability.shouldHideBox());

        // Review mode hides the box even for a user whose level allows it.
        BasicConfig.INSTANCE.setCheck(true);
        assertTrue(BoxAvailability.shouldHideBox());
        BasicConfig.INSTANCE.setCheck(false);

        // 10002's wealth level 2 is below the seed's openBoxSwitchLevelNo 3.
        await(AuthModel.get().login("13800000002", "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
        assertTrue(BoxAvailability.shouldHideBox());
    }

    @Test
    public void theServiceOpensEveryTwoSecondsUntilTheKeysRunOut() throws Exception {
        // Two keys allow exactly two automatic opens before the keys run out.
        signIn("13800000001", 2);
        ServiceController<OpenBoxService> service = Robolectric.buildService(OpenBoxService.class,
                new Intent().putExtra("type", BoxModel.BOX_TYPE_GOLD)).create().startCommand(0, 1);
        assertTrue(OpenBoxService.running);

        // The service announces that it has stopped opening with this broadcast action; waiting
        // for it avoids timing the two-second interval.
        waitUntil(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("ACTION_AUTO_OPEN_BOX_FAILED".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(2, wonPrizes(10001));
        assertEquals("魔法棒不够了", ShadowToast.getTextOfLatestToast());

        // stopOpening followed by destroy must leave the static running flag false.
        OpenBoxService.stopOpening(RuntimeEnvironment.getApplication());
        service.destroy();
        assertFalse(OpenBoxService.running);
    }
}
