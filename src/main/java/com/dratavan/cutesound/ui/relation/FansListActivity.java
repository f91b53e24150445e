package com.dratavan.cutesound.ui.relation;

import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;

/** My fans; a row opens the profile, the button follows a fan back. */
public class FansListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_fans));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FansListFragment.newInstance(false, 0)).commitAllowingStateLoss();
        }
    }
}
