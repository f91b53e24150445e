package com.dratavan.cutesound.ui.im.avtivity;

import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.im.friend.FriendListFragment;

/** My friends (the users I follow who follow me back); a row opens the chat, an avatar the profile. */
public class FriendListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_friends));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FriendListFragment.newInstance(false, 0)).commitAllowingStateLoss();
        }
    }
}
