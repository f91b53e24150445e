/*
 * Feedback form screen with a content field and a contact field, submitted from a "提交" action in
 * the title bar. onCreate sets the layout, finds the views and then attaches the action, so the
 * views exist before the action reads them. The action sends both texts through
 * HomeModel.commitFeedback bound to the activity lifecycle. On success it toasts and closes, and
 * on error it toasts the error message.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.home.HomeModel;

public class FeedbackActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText edtContent;
    private EditText edtContact;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        initView();
        initData();
        SetListener();
    }

    private void SetListener() {
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @SuppressLint("CheckResult")
            @Override
            public void performAction(View view) {
                // Both fields must be non-empty; with only one filled, no request is sent and the
                // user sees the tip Snackbar.
                if (edtContent.getText().toString().length() != 0 && edtContact.getText().toString().length() != 0) {
                    // bindToLifecycle ties the request to this activity's lifecycle; the
                    // BiConsumer form receives either a result or an error.
                    HomeModel.get().commitFeedback(edtContent.getText().toString(),edtContact.getText().toString()).compose(bindToLifecycle()).subscribe((result, error) -> {
                        if (error != null) {
                            onCommitFeedbackFail(error.getMessage());
                        } else {
                            onCommitFeedback();
                        }
                    });
                } else {
                    // The keyboard is hidden for both fields before the Snackbar appears inside
                    // feedback_layout.
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, edtContent);
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, edtContact);
                    Snackbar.make(layout, R.string.text_feed_back_tips, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        edtContent = (EditText) findViewById(R.id.edt_content);
        edtContact = (EditText) findViewById(R.id.edt_contact);
        titleBar = (TitleBar )findViewById(R.id.title_bar);
        layout = (LinearLayout) findViewById(R.id.feedback_layout);
    }

    private void initData() {

    }

    public void onCommitFeedback() {
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    public void onCommitFeedbackFail(String error) {
        toast(error);
    }
}
