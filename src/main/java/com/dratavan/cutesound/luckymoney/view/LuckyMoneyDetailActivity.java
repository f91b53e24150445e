/*
 * Opens with a red packet id in the Intent, fetches its detail once through LuckyMoneyApi, and
 * fills the header and receiver list from that single reply. The adapter is built empty before the
 * request and gets its rows only when the reply arrives. A failed request leaves the screen empty
 * and shows a toast.
 */
package com.dratavan.cutesound.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.team.viewmodel.LuckyMoneyApi;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

/**
 * The detail of a team red packet: who sent it with what greeting, what the current user got
 * (shown once claimed), how many of its packets are taken, and who got what.
 */
public class LuckyMoneyDetailActivity extends BaseActivity {

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, LuckyMoneyDetailActivity.class);
        // The key must match the one read in onCreate, where a missing extra becomes 0.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_detail);
        initTitleBar(getString(R.string.lucky_money_detail));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<LuckyMoneyInfo, BaseViewHolder> adapter = new BaseQuickAdapter<LuckyMoneyInfo, BaseViewHolder>(R.layout.item_lucky_money_receiver) {
            @Override
            protected void convert(BaseViewHolder helper, LuckyMoneyInfo item) {
                // Each row shows a receiver's nick and amount, with the amount printed as plain
                // text from its number.
                helper.setText(R.id.tv_nick, item.getReceiveNick())
                        .setText(R.id.tv_amount, String.valueOf(item.getAmount()));
            }
        };
        recyclerView.setAdapter(adapter);
        new LuckyMoneyApi().getLuckyMoneyDetail(getIntent().getLongExtra("id", 0))
                .compose(bindToLifecycle())
                .subscribe(info -> {
                    ImageLoadUtils.loadAvatar(this, info.getAvatar(), (ImageView) findViewById(R.id.iv_avatar), true);
                    ((TextView) findViewById(R.id.tv_user_name)).setText(info.getNick());
                    ((TextView) findViewById(R.id.tv_message)).setText(info.getMessage());
                    TextView amount = findViewById(R.id.tv_my_amount);
                    // Only a claim status of 2 shows my own amount; any other status hides it.
                    amount.setVisibility(info.getClaimStatus() == 2 ? View.VISIBLE : View.GONE);
                    amount.setText(String.valueOf(info.getAmount()));
                    // With no receive list the taken count is 0; with 3 receivers of a 10-packet
                    // total, the format string gets 3 and 10.
                    int taken = info.getReceiveList() == null ? 0 : info.getReceiveList().size();
                    ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.lucky_money_count, taken, info.getNum()));
                    // A null list is fine here, since BaseQuickAdapter treats it as empty.
                    adapter.setNewData(info.getReceiveList());
                }, e -> toast(e.getMessage()));
    }
}
