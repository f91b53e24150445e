/*
 * Pages a family's members into a list and serves as the base for member search. onCreate reads
 * the family id, builds the row adapter and starts the first load with no key; load-more reuses
 * the last key and the page after the last one loaded. Subclasses open themselves through the
 * protected start with their own screen class, sharing the same extra key and layout.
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
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

/** A family's members; a row opens the member's homepage, "搜索" the member search. */
public class FamilyMemberListActivity extends BaseActivity {
    protected static final String EXTRA_FAMILY_ID = "familyId";
    protected String familyId;
    protected BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> adapter;
    /**
     * Key and page of the last query; load-more reads both, so a search keeps paging within its
     * own results.
     */
    private String key;
    private int page;

    public static void start(Context context, String familyId) {
        start(context, familyId, FamilyMemberListActivity.class);
    }

    /**
     * Lets a subclass open itself with the same familyId extra.
     */
    protected static void start(Context context, String familyId, Class<?> screen) {
        context.startActivity(new Intent(context, screen).putExtra(EXTRA_FAMILY_ID, familyId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_list);
        initTitleBar(getString(R.string.family_members));
        familyId = getIntent().getStringExtra(EXTRA_FAMILY_ID);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder>(R.layout.list_item_family_select_user) {
            @Override
            protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
                helper.setText(R.id.tv_name, item.getName());
                // The second line shows the member's erban number through a format string.
                helper.setText(R.id.tv_erban_no, getString(R.string.family_member_erban_id, String.valueOf(item.getErbanNo())));
                ImageLoadUtils.loadAvatar(mContext, item.getIcon(), helper.getView(R.id.iv_avatar), true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) ->
                PersonalHomepageActivity.PersonalHomepageLauncher.start(this, adapter.getItem(position).getUid()));
        adapter.setOnLoadMoreListener(() -> load(key, page + 1), recyclerView);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(v -> FamilyMemberSearchActivity.start(this, familyId));
        load(null);
    }

    /** Shows the members whose nick or id holds key (all with null); more pages come as the list is scrolled. */
    protected void load(String key) {
        load(key, 1);
    }

    @SuppressLint("CheckResult")
    private void load(String key, int page) {
        // Stored before the request, so a following load-more uses this key even if this page
        // fails.
        this.key = key;
        FamilyModel.Instance().loadMembers(familyId, key, page).compose(bindToLifecycle())
                .subscribe(list -> {
                    this.page = page;
                    // Page 1 replaces the list, so a new search drops earlier rows; later pages
                    // append.
                    if (page == 1) adapter.setNewData(list); else adapter.addData(list);
                    // A page shorter than FamilyModel.PAGE_SIZE is taken as the last and stops
                    // load-more; a full page leaves it armed, so when the total is an exact
                    // multiple the end is found only by one more request.
                    if (list.size() < FamilyModel.PAGE_SIZE) adapter.loadMoreEnd(); else adapter.loadMoreComplete();
                }, e -> {
                    toast(e.getMessage());
                    adapter.loadMoreFail();
                });
    }
}
