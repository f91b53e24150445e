/*
 * Hosts the three invite lists as tabs and sends the invite for a picked user. The order of the
 * tabs array fixes the index: 0 friends, 1 followed, 2 fans; a tap highlights one tab and puts a
 * fresh fragment for it in the container. selectUser confirms through a dialog, and only its
 * confirm action reaches invite().
 */
package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.family.view.fragment.FamilyAttentionFragment;
import com.dratavan.cutesound.family.view.fragment.FamilyFansFragment;
import com.dratavan.cutesound.family.view.fragment.FamilyFriendFragment;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/** Picks a friend, a followed user or a fan (one tab each) and invites them into my family. */
public class FamilySelectFriendActivity extends BaseActivity {
    private TextView[] tabs;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilySelectFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_select_friend);
        initTitleBar(getString(R.string.family_invite_title));
        tabs = new TextView[]{findViewById(R.id.tv_tab_friend), findViewById(R.id.tv_tab_attention), findViewById(R.id.tv_tab_fans)};
        // The index is captured per tab as a final copy so each listener opens its own tab.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        Fragment fragment = index == 0 ? FamilyFriendFragment.newInstance()
                : index == 1 ? FamilyAttentionFragment.newInstance() : FamilyFansFragment.newInstance();
        // A new fragment each time, so switching tabs reloads that list from its first page;
        // commitAllowingStateLoss lets the swap go through even after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /** Asks, then invites user; the list stays open for more invitations. */
    public void selectUser(UserInfo user) {
        getDialogManager().showOkCancelDialog(getString(R.string.family_invite_confirm, user.getNick()), true, () -> invite(user));
    }

    @SuppressLint("CheckResult")
    private void invite(UserInfo user) {
        FamilyModel.Instance().inviteMember(user.getUid()).compose(bindToLifecycle())
                .subscribe(result -> toast(R.string.family_invite_sent), e -> toast(e.getMessage()));
    }
}
