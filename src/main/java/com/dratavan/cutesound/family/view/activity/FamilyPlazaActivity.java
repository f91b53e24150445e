/*
 * Lists all families page by page, borrowing the member list layout and row layout: the search
 * button is hidden and each row's second line holds the member count instead of an id. load() is
 * the single path for the first page and for load-more, and page remembers the last page that
 * succeeded.
 */
package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

/** The family plaza: the families, page by page; a row opens the family's home. */
public class FamilyPlazaActivity extends BaseActivity {
    private BaseQuickAdapter<FamilyInfo, BaseViewHolder> adapter;
    /**
     * Moves only when a page arrives, so after a failed load-more the next scroll asks for the
     * same page again.
     */
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyPlazaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_list);
        initTitleBar(getString(R.string.family_plaza));
        findViewById(R.id.tv_search).setVisibility(android.view.View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<FamilyInfo, BaseViewHolder>(R.layout.list_item_family_select_user) {
            @Override
            protected void convert(BaseViewHolder helper, FamilyInfo item) {
                helper.setText(R.id.tv_name, item.getFamilyName());
                helper.setText(R.id.tv_erban_no, getString(R.string.family_member_count, item.getMemberCount()));
                ImageLoadUtils.loadAvatar(mContext, item.getFamilyIcon(), helper.getView(R.id.iv_avatar), true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> FamilyHomeActivity.start(this, adapter.getItem(position).getFamilyId()));
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        recyclerView.setAdapter(adapter);
        load(1);
    }

    @SuppressLint("CheckResult")
    private void load(int requested) {
        FamilyModel.Instance().loadFamilyList(requested).compose(bindToLifecycle()).subscribe(list -> {
            page = requested;
            // Page 1 replaces the rows and later pages append to them.
            if (requested == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            // A reply shorter than FamilyModel.PAGE_SIZE ends paging; passing true to loadMoreEnd
            // hides the end footer instead of showing a no-more row.
            if (list.size() < FamilyModel.PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }, e -> {
            // Also runs when page 1 fails, leaving the adapter's load-more in its failed state.
            adapter.loadMoreFail();
            toast(e.getMessage());
        });
    }
}
