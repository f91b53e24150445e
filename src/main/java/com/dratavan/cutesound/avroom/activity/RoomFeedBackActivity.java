/*
 * Feedback screen with a text box and a live character counter. The title-bar submit action toasts
 * a success message and closes the screen without reading the typed text.
 */
package com.dratavan.cutesound.avroom.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.RoomEditTextBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.activity_room_feed_back)
public class RoomFeedBackActivity extends BaseVmActivity<RoomEditTextBinding, BaseViewModel> {
    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("意见反馈");
        mBinding.titleBar.setActionTextColor(getResources().getColor(R.color.color_ff547c));

        mBinding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 250, for example "12/250", and is
                // refreshed on every change.
                mBinding.countText.setText(s.length() + "/250");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Text-only action; getDrawable returns 0.
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "提交";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                toast("提交成功");
                finish();
            }
        });
    }
}
