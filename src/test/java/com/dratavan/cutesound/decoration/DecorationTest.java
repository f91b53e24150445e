/*
 * Drives the dress-up screens end to end. Each test signs a seed user in through AuthModel and
 * UserModel, opens a screen either directly or through a start helper called on the plain host
 * activity, taps rows and bottom-bar buttons, and then checks both the widgets and the server's
 * own state. Launched activities are built from the intent the host recorded, so their extras
 * reach creation as the app would pass them. Server answers arrive asynchronously, so the tests
 * poll with waitUntil instead of asserting at once. Gold is read straight from the server's
 * wallet, not from the screens.
 */
package com.dratavan.cutesound.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.BaseListBinding2;
import com.dratavan.cutesound.databinding.CarDetailBinding;
import com.dratavan.cutesound.databinding.CarItemBinding;
import com.dratavan.cutesound.decoration.store.DecorationSender;
import com.dratavan.cutesound.decoration.store.MyPlateListViewModel;
import com.dratavan.cutesound.decoration.view.CarShopFragment;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.decoration.view.MyCarFragment;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.decoration.view.MyHeadWearFragment;
import com.dratavan.cutesound.decoration.view.MyPlateFragment;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.decoration.view.widget.BuyCarDialog;
import com.dratavan.cutesound.decoration.view.widget.NewPlateDialog;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.cutesound.ui.widget.RoomNameplateDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.WalletRoutes;

/**
 * The dress-up screens as the app opens them, against the stand-in server: 10001 has 5000 gold and
 * two nameplates without words, 10002 has 100 gold. Shop cars: 小跑车 1000 (renew 800, 7 days),
 * 敞篷车, 飞船 (not sold); headwear 猫耳 300.
 */
public class DecorationTest extends StandInServerTest {
    /**
     * A bare activity made for each test instance. It only serves as the context that start
     * helpers launch from, and launched reads back the intents it recorded.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Both the login and the profile refresh are awaited and must succeed, so a failed sign-in
     * fails the test here instead of surfacing later as a timed-out wait.
     */
    private static void signIn(String phone) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    /** The activity the host (or the given one) just started, created and shown. */
    private static <T extends Activity> T launched(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start; the class-name check fails at once if the wrong screen was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new activity, and setup takes
        // it through create, start and resume to visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Only the activity's top-level fragments are searched, not their children, and the first
        // one of the type wins; with no match the test ends with an AssertionError naming the
        // type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The cast lets tests count and inspect rows through BaseQuickAdapter's getData without
     * knowing each adapter's item type; a list with another adapter type throws
     * ClassCastException.
     */
    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The item view at position, laid out first if the list has not been yet. */
    private static View item(RecyclerView list, int position) {
        // A newly attached list may not have laid out yet, so no holder exists. Measuring and
        // laying it out at 1080 by 1920 binds the rows that fit that height. A position still
        // beyond that height leaves the second lookup null, and the test fails on itemView.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        // performClick runs the listener at once. Idling the main looper then runs anything the
        // listener posted, such as showing a dialog, before the caller looks for it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog alert() {
        // Robolectric keeps the most recently created AlertDialog. It is null until one is made
        // and may be an older dialog that has since closed, which is why some waits also check
        // isShowing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm() {
        // Accepts whichever alert is latest, idling the looper afterwards like any other click.
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Returned as a double so tests can compare exact whole amounts; for example, 5000 less a 1000
     * car gives 4000.0.
     */
    private static double gold(long uid) {
        // The server makes a wallet from the seed on first use: read it the same way.
        return WalletRoutes.wallet(ApiServer.state(), uid).get("goldNum").getAsDouble();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The headwear is bought through HeadwearModel before the screen opens with 1, so the list of
     * its MyHeadWearFragment holds exactly one row to tap.
     */
    @Test
    public void myDressUpWearsATappedHeadwearThenRenewsItFromTheBottomBar() throws Exception {
        signIn("13800000001");
        await(HeadwearModel.get().buyHeadWear(1, "1")).assertNoErrors();
        MyDecorationActivity.start(host, 1);
        MyDecorationActivity screen = launched(host, MyDecorationActivity.class);
        RecyclerView list = fragment(screen, MyHeadWearFragment.class).getBinding().recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 1);

        click(item(list, 0));

        // Wearing is checked twice: on the row's isUsed flag once the list reloads, and on the
        // user's headwear record on the server.
        waitUntil(() -> ((HeadWearInfo) adapter(list).getData().get(0)).isUsed());
        assertEquals("猫耳", ApiServer.state().users.get(10001L).getAsJsonObject("userHeadwear").get("headwearName").getAsString());

        // The tapped headwear is offered in the bottom bar: its renewal price and button.
        assertEquals(View.VISIBLE, screen.getBinding().llBuy.getVisibility());
        assertEquals("续费", text(screen.getBinding().tvBuy));
        click(screen.getBinding().tvBuy);
        confirm();
        // Starting from 5000, the earlier purchase and this renewal together leave 4500 gold.
        waitUntil(() -> gold(10001) == 4500);
    }

    /**
     * Opening the shop with the signed-in user's own uid, 10001, makes the bottom bar offer buying
     * with the pay view hidden.
     */
    @Test
    public void ownShopBuysTheTappedCarWithGoldThenOffersRenewal() throws Exception {
        signIn("13800000001");
        DecorationStoreActivity.start(host, 10001L);
        DecorationStoreActivity shop = launched(host, DecorationStoreActivity.class);
        CarDetailBinding bar = shop.getBinding();
        RecyclerView list = fragment(shop, CarShopFragment.class).getBinding().recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 3);

        click(item(list, 0));
        // The tap's effect shows asynchronously, so the price and the visible buy button are
        // awaited together.
        waitUntil(() -> "1000".equals(text(bar.tvGem)) && bar.tvBuy.getVisibility() == View.VISIBLE);
        assertEquals("购买", text(bar.tvBuy));
        assertEquals(View.GONE, bar.tvPay.getVisibility());
        click(bar.tvBuy);
        // Buying goes through a confirmation alert, which confirm then accepts.
        assertTrue(alert().isShowing());
        confirm();

        // After the purchase the same bar switches to renewal with the 800 renewal price, and gold
        // is 5000 − 1000 = 4000.
        waitUntil(() -> "续费".equals(text(bar.tvBuy)));
        assertEquals("800", text(bar.tvGem));
        assertEquals(4000, gold(10001), 0);
    }

    /**
     * Opened with another user's uid, 10002, the shop replaces buying with a gift action and shows
     * the pay view.
     */
    @Test
    public void someoneElsesShopGiftsTheCarToHim() throws Exception {
        signIn("13800000001");
        DecorationStoreActivity.start(host, 10002L);
        DecorationStoreActivity shop = launched(host, DecorationStoreActivity.class);
        CarDetailBinding bar = shop.getBinding();
        RecyclerView list = fragment(shop, CarShopFragment.class).getBinding().recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 3);

        click(item(list, 0));
        waitUntil(() -> bar.tvCarActionSecond.getVisibility() == View.VISIBLE);
        assertEquals("赠送", text(bar.tvCarActionSecond));
        assertEquals(View.GONE, bar.tvBuy.getVisibility());
        assertEquals(View.VISIBLE, bar.tvPay.getVisibility());
        // The gift needs his profile, which the shop loads beside the list: tap until it asks.
        waitUntil(() -> {
            click(bar.tvCarActionSecond);
            // Each pass clicks again and idles, and the wait ends at the first alert that is
            // showing.
            return alert() != null && alert().isShowing();
        });
        confirm();

        // The giver pays, so 5000 − 1000 leaves 4000. The car then appears in 10002's own list,
        // read back through CarModel, and is already in use there.
        waitUntil(() -> gold(10001) == 4000);
        CarInfo given = await(CarModel.get().getMyCars(10002, 1, 15)).values().get(0).getData().get(0);
        assertEquals("小跑车", given.getName());
        assertEquals(3, given.getStatus());
        assertTrue(given.isUsing());
    }

    /**
     * The shop's first headwear, 猫耳, is fetched from the server and handed to the friend picker;
     * showGiftConfirm is then called directly with 10002's id and name, skipping the friend list.
     */
    @Test
    public void aFriendIsGivenTheHeadwearPickedInTheShop() throws Exception {
        signIn("13800000001");
        HeadWearInfo catEars = await(HeadwearModel.get().getStoreHeadWearList(10001, 1, 20)).values().get(0).getData().get(0);
        SelectFriendActivity.start(host, 1, null, catEars, null);
        SelectFriendActivity picker = launched(host, SelectFriendActivity.class);

        picker.showGiftConfirm("10002", "", "阿杰");
        assertTrue(alert().isShowing());
        confirm();

        // Gifting 猫耳 at 300 takes 10001 from 5000 to 4700.
        waitUntil(() -> gold(10001) == 4700);
        HeadWearInfo given = await(HeadwearModel.get().getHeadWearList(10002, 1, 20)).values().get(0).getData().get(0);
        assertEquals("猫耳", given.getName());
        assertEquals(1, given.getComeFrom());
    }

    @Test
    public void aSenderRefusesATypeWithoutItsItem() throws Exception {
        signIn("13800000001");
        HeadWearInfo catEars = await(HeadwearModel.get().getStoreHeadWearList(10001, 1, 20)).values().get(0).getData().get(0);

        // Type 2 is paired with a headwear and no other item, so the sender fails with "数据为空" and
        // no gold is spent.
        await(DecorationSender.getInstance().sendDecoration(2, catEars, null, null, "10002"))
                .assertError(e -> "数据为空".equals(e.getMessage()));
        assertEquals(5000, gold(10001), 0);
    }

    /**
     * The car is owned first through CarModel, then the dress-up screen opens with 0, and the test
     * uses its MyCarFragment list.
     */
    @Test
    public void theCarDialogRenewsAnOwnedCar() throws Exception {
        signIn("13800000001");
        await(CarModel.get().buyThisCar(1)).assertNoErrors();
        MyDecorationActivity.start(host, 0);
        MyDecorationActivity screen = launched(host, MyDecorationActivity.class);
        RecyclerView list = fragment(screen, MyCarFragment.class).getBinding().recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 1);

        // The row is data-bound, so its binding is recovered from the laid-out item view to reach
        // the action text. That tap opens a BuyCarDialog, not an AlertDialog, so ShadowDialog's
        // latest dialog is checked.
        click(((CarItemBinding) DataBindingUtil.getBinding(item(list, 0))).actionText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyCarDialog);
        TextView renew = (TextView) dialog.findViewById(R.id.tv_confirm);
        assertEquals("确定续费", text(renew));
        click(renew);

        // The renewal raises the remaining days to 14. Gold ends at 5000 − 1000 − 800 = 3200.
        waitUntil(() -> ((CarInfo) adapter(list).getData().get(0)).getRemainingDay() == 14);
        assertEquals(5000 - 1000 - 800, gold(10001), 0);
    }

    /**
     * 10002 starts with 100 gold, below the 1000 car, and buys in his own shop.
     */
    @Test
    public void withTooLittleGoldTheShopOffersToCharge() throws Exception {
        signIn("13800000002");
        DecorationStoreActivity.start(host, 10002L);
        DecorationStoreActivity shop = launched(host, DecorationStoreActivity.class);
        RecyclerView list = fragment(shop, CarShopFragment.class).getBinding().recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 3);
        click(item(list, 0));
        waitUntil(() -> shop.getBinding().tvBuy.getVisibility() == View.VISIBLE);

        click(shop.getBinding().tvBuy);
        // This confirm accepts the purchase. The refusal arrives later as a second alert, hence
        // the wait on its message.
        confirm();
        waitUntil(() -> alert() != null && alert().isShowing() && "余额不足，请充值".equals(
                ((TextView) alert().findViewById(android.R.id.message)).getText().toString()));
        // Accepting the charge offer starts another screen from the shop, and the refused purchase
        // leaves the wallet at 100.
        confirm();

        assertNotNull(shadowOf(shop).getNextStartedActivity());
        assertEquals(100, gold(10002), 0);
    }

    /**
     * Opens the dress-up screen with 2 and reads the list of its MyPlateFragment through a
     * BaseListBinding2 cast; 10001's two seeded plates have no words yet.
     */
    @Test
    public void aNewNameplateIsMadeWithTheWordsTyped() throws Exception {
        signIn("13800000001");
        MyDecorationActivity.start(host, 2);
        MyDecorationActivity screen = launched(host, MyDecorationActivity.class);
        RecyclerView list = ((BaseListBinding2) fragment(screen, MyPlateFragment.class).getBinding()).recyclerView;
        waitUntil(() -> adapter(list).getData().size() == 2);

        // Tapping the second plate opens a NewPlateDialog for making its words.
        click(item(list, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewPlateDialog);
        TextView make = (TextView) dialog.findViewById(R.id.tv_true);
        ((EditText) dialog.findViewById(R.id.et_plate)).setText("甜心小可爱");
        // Five characters keep the make button disabled and two enable it, matching the
        // one-to-four rule checked in the next test.
        assertFalse(make.isEnabled());
        ((EditText) dialog.findViewById(R.id.et_plate)).setText("甜心");
        assertTrue(make.isEnabled());
        click(make);
        // The make button raises a confirmation alert that confirm accepts. Afterwards the list's
        // second row carries the words and the dialog has closed.
        confirm();

        waitUntil(() -> "甜心".equals(((MyPlateInfo) adapter(list).getData().get(1)).getTextDesc()));
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks the nameplate rules through MyPlateListViewModel alone, with no screen. Plate 2
     * refuses five characters, takes two, then refuses any change once made.
     */
    @Test
    public void aNameplatesWordsAreMadeOnceAndOneToFourLong() throws Exception {
        signIn("13800000001");
        MyPlateListViewModel plates = new MyPlateListViewModel();

        await(plates.updatePlateText("2", "太长的字样")).assertError(e -> "铭牌字样为1-4个字".equals(e.getMessage()));
        await(plates.updatePlateText("2", "甜心")).assertNoErrors();
        await(plates.updatePlateText("2", "改了")).assertError(e -> "铭牌已制作，不可更改".equals(e.getMessage()));
        // Wearing plate 2 moves the used mark to it. The reload shows it at index 1 with its
        // words, and shows the plate at index 0 as not used.
        await(plates.usePlate("2")).assertNoErrors();
        List<MyPlateInfo> mine = await(plates.loadData(false)).values().get(0);
        assertEquals("甜心", mine.get(1).getTextDesc());
        assertTrue(mine.get(1).isUsed());
        assertFalse(mine.get(0).isUsed());
    }

    /**
     * Needs no sign-in. The popup is started with two NameplateBean ids and the multiple type, and
     * its tip text counts them.
     */
    @Test
    public void theNameplatePopupCountsThePlatesAndLeadsToMakingThem() throws Exception {
        ArrayList<NameplateBean> plates = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            NameplateBean plate = new NameplateBean();
            plate.setId(i);
            plates.add(plate);
        }
        RoomNameplateDialog.start(host, RoomNameplateDialog.TYPE_MULTIPLE, plates);
        RoomNameplateDialog popup = launched(host, RoomNameplateDialog.class);

        assertEquals("恭喜你获得2张铭牌\n快去制作你的专属铭牌吧！", text((TextView) popup.findViewById(R.id.tv_tip)));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_multiple).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.layout_single).getVisibility());
        // The make button starts the dress-up screen at position 2, the same value used to open
        // the plate list above, and finishes the popup.
        click(popup.findViewById(R.id.btn_make));

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MyDecorationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", 0));
        assertTrue(popup.isFinishing());
    }
}
