/*
 * Shows a run of sign-in days in a multi-type list, using list_item_sign_min for SIGN_MIN items
 * and list_item_sign_max for SIGN_MAX items. selectedPosition is a zero-based day index compared
 * with each item's one-based heavenNum, so the item with heavenNum n matches index n - 1. Binding
 * reaches bindSignInItem both through convert and through the payload-aware onBindViewHolder,
 * which goes through bindWithPayloads. Both paths dispatch on item type to the detailed binder or
 * the date-only binder.
 */
package com.dratavan.cutesound.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.home.bean.SignInListBean;

import java.util.List;

/**
 * 签到item
 */

public class SignInAdapter extends BaseMultiItemQuickAdapter {

    //签到的下标
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSignInItem(helper, (SignInListBean) item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    public SignInAdapter(List data) {
        super(data);
        addItemType(SignInListBean.SIGN_MIN, R.layout.list_item_sign_min);
        addItemType(SignInListBean.SIGN_MAX, R.layout.list_item_sign_max);
    }

    /**
     * This only stores the index. Rows already on screen change only when they are bound again, so
     * the caller has to refresh the adapter. Before any call the index is 0, so day 1 is
     * highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void bindWithPayloads(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(helper, position, payloads);
        // Header rows come first in adapter positions. For example, with one header, position 0
        // gives -1 and returns, and position 3 maps to data item 2.
        int posi = position - getHeaderLayoutCount();
        if (posi < 0) return;
        SignInListBean item = (SignInListBean) getItem(posi);
        bindSignInItem(helper, item);
    }

    protected void bindSignInItem(BaseViewHolder helper, SignInListBean item) {
        if (item == null) return;
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case SignInListBean.SIGN_MIN:
                bindDetailedItem(helper, item);
                break;
            case SignInListBean.SIGN_MAX:
                bindDateOnlyItem(helper, item);
                break;
            // Item types other than SIGN_MIN and SIGN_MAX leave the row untouched.
            default:
                break;

        }
    }

    private void bindDateOnlyItem(BaseViewHolder helper, SignInListBean item) {
        RelativeLayout container = helper.getView(R.id.rl_sign_item);
        TextView tv_sign_date = helper.getView(R.id.tv_sign_date);
        int heavenNum = item.getHeavenNum();
        // Date-only rows have no signed-in state. Only the selected day gets the highlighted
        // background, and all other days get the plain one.
        if (selectedPosition == heavenNum - 1) {
            container.setBackgroundResource(R.drawable.shape_sign_item_selected);
        } else {
            container.setBackgroundResource(R.drawable.shape_sign_item_bg);
        }
        // 设置值
        tv_sign_date.setText("第" + item.getHeavenNum() + "天");
    }

    private void bindDetailedItem(BaseViewHolder helper, SignInListBean item) {
        FrameLayout container = helper.getView(R.id.fl_sign_item);
        TextView tv_sign_date = helper.getView(R.id.tv_sign_date);
        TextView tv_sign_diamond = helper.getView(R.id.tv_sign_diamond);
        TextView tv_sign_wealth = helper.getView(R.id.tv_sign_wealth);
        ImageView iv_sign_in = helper.getView(R.id.iv_sign_in);
        int heavenNum = item.getHeavenNum();
        // 如果已经签过到
        if (selectedPosition > heavenNum - 1) {
            iv_sign_in.setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.color.transparent);
        } else {
            iv_sign_in.setVisibility(View.GONE);
            if (selectedPosition == heavenNum - 1) { // 最新一天设置背景
                container.setBackgroundResource(R.drawable.shape_sign_item_selected);
            } else { // 其它是设置透明背景
                container.setBackgroundResource(R.color.transparent);
            }
        }
        // 设置值
        tv_sign_date.setText("第" + heavenNum + "天");
        tv_sign_diamond.setText("红钻+" + item.getRedDiamond());
        tv_sign_wealth.setText("经验+" + item.getExperience());

    }
}
