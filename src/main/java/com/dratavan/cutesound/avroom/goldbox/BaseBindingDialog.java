/*
 * Base class for dialogs whose content comes from a data-binding layout named by the subclass's
 * @LayoutId annotation. onCreate inflates that layout, binds it into mBinding and only then calls
 * the subclass's init(), so init can use the binding. onStart restyles the window on every start:
 * transparent background, a fixed width from ScreenUtil, wrapped height, half dimming and
 * centering. openDialog and closeDialog wrap show and dismiss so that a failure is printed instead
 * of thrown.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.xchat_android_library.annotation.LayoutId;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {
    /**
     * Null until onCreate has run; subclasses read it from init() onward.
     */
    protected T mBinding;
    private int width;
    private int height;

    public BaseBindingDialog(Context context) {
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Width and height are captured once here and applied to the window in every onStart.
        width = ScreenUtil.getDialogWidth();
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void openDialog() {
        // Any exception from show() is printed and swallowed, so the caller gets no sign that the
        // dialog did not appear.
        try {
            show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void closeDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Context context;

    @Override
    protected void onStart() {
        super.onStart();

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.dimAmount = 0.5f;
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
    }

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutId layoutId = getClass().getAnnotation(LayoutId.class);
        // Subclasses must carry @LayoutId. The first non-zero of value, layout and layoutId is
        // used; with value 0 and layout set, layout wins.
        int layout = layoutId.value() != 0 ? layoutId.value() : layoutId.layout() != 0 ? layoutId.layout() : layoutId.layoutId();
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Binding happens after setContentView and before init(), which subclasses use to wire up
        // views.
        mBinding = DataBindingUtil.bind(view);
        init();
    }
}
