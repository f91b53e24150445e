/*
 * Opens a screen with its layout and a titled bar; it has no behaviour beyond that.
 */
package com.dratavan.cutesound.ui.setting;

import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;

/**
 * 实验室：设置页的实验功能入口（该行在设置页隐藏），暂无实验功能。
 */
public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        initTitleBar("实验室");
    }
}
