/*
 * Shows one family by id. The id arrives as an Intent extra, the family is fetched once in
 * onCreate, and showFamily fills the header, member count and leader link from the reply. The
 * member-list and invite buttons are wired before the fetch and reuse the same id. The invite
 * button's visibility is decided only after the reply, by comparing the id with the family
 * FamilyModel holds as mine.
 */
package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

/**
 * A family's home: icon, name, notice and member count; the members; the leader's homepage; and,
 * in my own family, inviting friends, followed users or fans.
 */
public class FamilyHomeActivity extends BaseActivity {
    private String familyId;

    public static void start(Context context, String familyId) {
        // The extra key must match the one read in onCreate.
        context.startActivity(new Intent(context, FamilyHomeActivity.class).putExtra("familyId", familyId));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_home);
        initTitleBar(getString(R.string.family_home));
        familyId = getIntent().getStringExtra("familyId");
        findViewById(R.id.tv_members).setOnClickListener(v -> FamilyMemberListActivity.start(this, familyId));
        findViewById(R.id.tv_invite).setOnClickListener(v -> FamilySelectFriendActivity.start(this));
        FamilyModel.Instance().loadFamilySimpleInfo(familyId).compose(bindToLifecycle())
                .subscribe(this::showFamily, e -> toast(e.getMessage()));
    }

    private void showFamily(FamilyInfo family) {
        ImageView icon = findViewById(R.id.iv_family_icon);
        ImageLoadUtils.loadAvatar(this, family.getFamilyIcon(), icon, true);
        // Tapping the family icon opens the leader's homepage.
        icon.setOnClickListener(v -> PersonalHomepageActivity.PersonalHomepageLauncher.start(this, family.getLeaderUid()));
        ((TextView) findViewById(R.id.tv_family_name)).setText(family.getFamilyName());
        ((TextView) findViewById(R.id.tv_family_notice)).setText(family.getFamilyNotice());
        ((TextView) findViewById(R.id.tv_members)).setText(getString(R.string.family_member_count, family.getMemberCount()));
        FamilyInfo mine = FamilyModel.Instance().getMyFamily();
        findViewById(R.id.tv_invite).setVisibility(mine != null && familyId.equals(mine.getFamilyId()) ? View.VISIBLE : View.GONE);
    }
}
