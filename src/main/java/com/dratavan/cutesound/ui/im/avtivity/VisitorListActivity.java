package com.dratavan.cutesound.ui.im.avtivity;

import android.os.Bundle;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.im.visitor.VisitorListFragment;

/** My visitors: the tab "谁看过我" (who visited me, type 2) first, then "我看过谁" (whom I visited, type 1). */
public class VisitorListActivity extends BaseActivity {
    private TextView visitedMe;
    private TextView myVisits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);
        initTitleBar(getString(R.string.my_visitors));
        visitedMe = findViewById(R.id.tv_visited_me);
        myVisits = findViewById(R.id.tv_my_visits);
        visitedMe.setOnClickListener(v -> showTab(2));
        myVisits.setOnClickListener(v -> showTab(1));
        showTab(2);
    }

    private void showTab(int type) {
        visitedMe.setSelected(type == 2);
        myVisits.setSelected(type == 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, VisitorListFragment.newInstance(type)).commitAllowingStateLoss();
    }
}
