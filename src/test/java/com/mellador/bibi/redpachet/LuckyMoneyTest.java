/*
 * Follows a team red packet through the app, using the test server's state and the Cloud message
 * store. The test creates a family and a team, signs AJIE in and enters the team, then has the
 * server send a packet from user 10001 to the team. The newest message in 10002's box is bound
 * into a chat cell and opened through its dialog, and the test follows the dialog on to
 * LuckyMoneyDetailActivity. Delivery, the receipt message and the detail load all arrive
 * asynchronously, so each step waits on waitUntil before it asserts.
 */
package com.mellador.bibi.redpachet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.ApiServer;
import standin.server.RedPacketRoutes;
import standin.server.SocialRoutes;
import standin.server.State;

/** A team red packet in the team chat: opened, then its detail. */
public class LuckyMoneyTest extends RedPacketTestSupport {

    /** The latest message of the team chat, in the cell MainActivity registers for its kind. */
    private static View cell(Host host, List<IMMessage> box) {
        // Only the last message is given to the adapter, so position 0 is always the newest one
        // and gets the view type registered for its attachment.
        BaseMultiItemFetchLoadAdapter chat = new BaseMultiItemFetchLoadAdapter(box.subList(box.size() - 1, box.size()));
        BaseMultiItemFetchLoadAdapter.Holder cell = chat.onCreateViewHolder(new FrameLayout(host), chat.getItemViewType(0));
        chat.onBindViewHolder(cell, 0);
        return cell.itemView;
    }

    @Test
    public void aTeamRedPacketIsOpenedAndItsDetailShowsWhoGotWhat() throws Exception {
        State state = ApiServer.state();
        // The family is created while holding the shared state object's monitor.
        synchronized (state) {
            SocialRoutes.createFamily(state, "f1", "甜甜家族", 10002);
        }
        Cloud.get().createTeam("t1", "甜甜战队", "10001", "10002");
        signIn(AJIE);
        startMain();
        await(TeamModel.get().enterTeam("t1")).assertNoErrors();
        // The returned packet id is checked again at the end, against the detail activity's extra.
        long id = RedPacketRoutes.sendLuckyMoney(state, 10001, "t1", 100, 3, "恭喜发财");
        // The packet arrives as the first message in 10002's box; the cell is built only after it
        // is there.
        waitUntil(() -> Cloud.get().box("10002").size() == 1);

        Host host = host();
        View packet = cell(host, Cloud.get().box("10002"));
        assertEquals("恭喜发财", ((TextView) packet.findViewById(R.id.tv_lucky_money_greeting)).getText().toString());
        packet.findViewById(R.id.rl_lucky_money_msg_view_holder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_open).performClick();
        // tv_coin_name is present only once the open request has answered, which marks the dialog
        // showing its result.
        waitUntil(() -> dialog.findViewById(R.id.tv_coin_name) != null);

        String got = ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString();
        assertEquals("(家族币)", ((TextView) dialog.findViewById(R.id.tv_coin_name)).getText().toString());
        // Opening also posts a second message into the box: the receipt that the rebuilt cell
        // shows in its tips line.
        waitUntil(() -> Cloud.get().box("10002").size() == 2);
        assertEquals("你领取了小甜的红包",
                ((TextView) cell(host, Cloud.get().box("10002")).findViewById(R.id.tv_lucky_money_tips)).getText().toString());

        dialog.findViewById(R.id.tv_other_operation).performClick();
        // tv_other_operation starts the detail activity, which opened picks up from the host.
        LuckyMoneyDetailActivity detail = opened(host, LuckyMoneyDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_count).length() > 0);
        assertEquals("小甜", text(detail, R.id.tv_user_name));
        assertEquals(got, text(detail, R.id.tv_my_amount));
        // One of the three shares has been taken, so the count reads 1/3, and the first list entry
        // is the grabber's own.
        assertEquals("已领取1/3个", text(detail, R.id.tv_count));
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        LuckyMoneyInfo mine = (LuckyMoneyInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("阿杰", mine.getReceiveNick());
        assertEquals(id, detail.getIntent().getLongExtra("id", 0));
    }
}
