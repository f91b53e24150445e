/*
 * Edits either the user's self-description or their nickname, chosen by the "title" intent extra
 * matched against two string resources. onCreate binds the views first, because init uses the
 * EditText fields; init then reads the title and sets which field is visible and its length limit.
 * initData then fills the field from the cached user info. The title-bar "保存" action returns the
 * text to the caller as an activity result under CONTENT or CONTENTNICK and finishes. A blank
 * nickname only shows a Snackbar.
 */
package com.dratavan.cutesound.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 修改用户昵称和简介
 */

public class ModifyInfoActivity extends BaseActivity {

    private EditText etEditText;
    private EditText etEditTextNick;
    private String title;
    /**
     * Result-intent key for the nickname, written by the save action when the title is the
     * nickname title.
     */
    public static final String CONTENTNICK = "contentNick";
    /**
     * Result-intent key for the description.
     */
    public static final String CONTENT = "content";
    private static final String TAG = "ModifyInfoActivity";
    private ModifyInfoActivity mActivity;
    private CoordinatorLayout layout_coordinator;
    private TextView tvTitle;
    private TextView tvTip;
    private EditText nickEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        mActivity = this;
        onFindViews();
        onSetListener();

        init();
        initData();
    }

    /**
     * Reads only the local cache for the current uid, so no network call is made. If the title is
     * empty or the cache has no entry, the field keeps its layout value.
     */
    private void initData() {

        long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
        if (StringUtil.isEmpty(title)) {
            return;
        }
        if (userInfo != null) {

            // The description is prefilled only when it is non-empty. Any title other than the
            // description title falls to the else branch and prefills the nickname field.
            if (title.equals(getString(R.string.text_user_info_desc))) {
                if (!TextUtils.isEmpty(userInfo.getUserDesc())) {
                    etEditText.setText(userInfo.getUserDesc());
                    etEditText.setSelection(etEditText.length());
                }
            } else {
                etEditTextNick.setText(userInfo.getNick());
                etEditTextNick.setSelection(etEditTextNick.length());
            }
        }
    }

    /**
     * For the description title, the shared field is capped at 60 characters. For the nickname
     * title, the nickname field replaces it and is capped at 15 characters. Any other title leaves
     * both fields as the layout sets them.
     */
    private void init() {
        title = getIntent().getStringExtra("title");
        if (title.equals(getString(R.string.text_user_info_desc))) {
            etEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        } else if (title.equals(getString(R.string.text_user_info_nick))) {
            etEditTextNick.setVisibility(View.VISIBLE);
            etEditText.setVisibility(View.GONE);
            etEditTextNick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
        initTitleBar(title);

    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActionTextColor(getResources().getColor(R.color.color_FF5C9D));
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String content = etEditText.getText().toString();
                String contentNick = etEditTextNick.getText().toString();
                // The description is returned even when it is empty; only the nickname has an
                // emptiness check.
                if (title.equals(getString(R.string.text_user_info_desc))) {
                    KeyboardUtils.hideSoftInput(getApplicationContext(), etEditText);
                    Intent intent = new Intent();
                    intent.putExtra(CONTENT, content);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (title.equals(getString(R.string.text_user_info_nick))) {
                    KeyboardUtils.hideSoftInput(getApplicationContext(), etEditTextNick);
                    // Whitespace-only input is rejected. A nickname with surrounding spaces is
                    // returned untrimmed.
                    if (!contentNick.trim().isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra(CONTENTNICK, contentNick);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Snackbar.make(layout_coordinator, "所填内容为空！", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void onFindViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etEditText = (EditText) findViewById(R.id.et_content);
        etEditTextNick = (EditText) findViewById(R.id.et_content_nick);
        layout_coordinator = (CoordinatorLayout) findViewById(R.id.layout_coordinator);

    }

    private void onSetListener() {

    }

    @Override
    public boolean isValid() {
        // Only the description field's length is checked. For the description title, the
        // 60-character filter from init already holds it to that limit.
        if (etEditText.length() > 60) {
            return false;
        }
        return true;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to the nearest dp for positive input. For example,
        // at density 3.0, 100 px gives 33.33 + 0.5, which is 33, and 101 px gives 33.67 + 0.5,
        // which is 34.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
