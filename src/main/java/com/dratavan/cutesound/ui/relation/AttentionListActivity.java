/*
 * Screen hosting an AttentionListFragment under a titled bar, reusing the fans layout and its
 * fragment container.
 */
package com.dratavan.cutesound.ui.relation;

import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.home.fragment.AttentionListFragment;

public class AttentionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_attention));
        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, AttentionListFragment.newInstance(false, 0), AttentionListFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
