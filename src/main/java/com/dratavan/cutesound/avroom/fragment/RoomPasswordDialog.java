/*
 * A dialog fragment asks for a room password, encrypts it with CryptoHelper and checks it through
 * AvRoomModel before telling the listener. The values stored by newInstance are read back in
 * onCreate, onCreateView finds the views, and onViewCreated fills in the labels and routes both
 * buttons to onClick. show goes through showDialog, which does nothing while the dialog is already
 * visible and otherwise picks a plain or a state-loss-tolerant commit from resumeOnShow. An empty
 * or rejected password reveals the error view. Confirm success and cancel are only reported to the
 * listener; neither button dismisses the dialog itself.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

public class RoomPasswordDialog extends DialogFragment implements View.OnClickListener{

    private View rootView;
    private TextView titleView;
    private EditText inputView;
    private TextView errorView;
    private TextView confirmButton;
    private TextView cancelButton;
    private String cancelLabel;
    private String okLabel;
    private String title;
    private long roomId;
    private PasswordDialogListener listener;

    public static RoomPasswordDialog newInstance(String title, String okLabel, String cancelLabel,
                                                 long roomId,boolean resumeOnShow) {
        RoomPasswordDialog dialog = new RoomPasswordDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("okLabel", okLabel);
        args.putString("cancelLabel", cancelLabel);
        // The room id is stored under the key "resultCode", and onCreate reads that same key back,
        // so the two must stay in sync.
        args.putLong("resultCode",roomId);
        args.putBoolean("isResume",resumeOnShow);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set in onCreate, which runs before the dialog is built, so the untitled
        // soft-input style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_soft_input);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            okLabel = arguments.getString("okLabel");
            cancelLabel = arguments.getString("cancelLabel");
            roomId = arguments.getLong("resultCode");
            resumeOnShow = arguments.getBoolean("isResume");
        }
        // Back presses and outside touches cannot close the dialog; only code that calls dismiss
        // can.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_pic_login_dialog, container);
        titleView = rootView.findViewById(R.id.pic_login_title);
        inputView = rootView.findViewById(R.id.pic_login_input);
        errorView = rootView.findViewById(R.id.pic_login_fail_msg);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focusing the input, together with ADJUST_RESIZE, lets the window shrink above the soft
        // keyboard instead of being covered by it.
        inputView.requestFocus();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        titleView.setText(title);
        cancelButton.setText(cancelLabel);
        confirmButton.setText(okLabel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each version guard lets only one of the two onAttach overloads call onAttachHook: the
        // Context one from API 23 (M) on, the Activity one below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachHook(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachHook(activity);
        }
    }

    /**
     * This is an empty extension point for subclasses and runs once per attach.
     */
    protected void onAttachHook(Context context) {

    }
    /**
     * This comes from the "isResume" argument and chooses the branch that show takes in
     * showDialog.
     */
    private boolean resumeOnShow;

    /**
     * Returns false until the fragment has created its Dialog.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showDialog(manager, tag, resumeOnShow);
    }

    /**
     * When afterSaved is true, a new fragment goes through the standard show and an added one
     * through a plain commit, which throws once the host state is saved. When it is false, the
     * fragment is added or shown with commitAllowingStateLoss, which does not throw.
     */
    public void showDialog(FragmentManager manager, String tag, boolean afterSaved) {
        // 要保证只显示一个
        if (isShowing()) {
            return;
        }
        if (afterSaved) {
            if (!isAdded()) {
                super.show(manager, tag);
            } else {
                FragmentTransaction mTransition = manager.beginTransaction();
                mTransition.show(this);
                mTransition.commit();
            }
        } else {
            FragmentTransaction mTransition = manager.beginTransaction();
            if (!isAdded()) {
                mTransition.add(this, tag);
            } else {
                mTransition.show(this);
            }
            mTransition.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Because of this guard, calling dismiss while the dialog is hidden or not yet created
        // does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            case R.id.btn_confirm:
                {
                    //输入为空时候直接显示错误信息
                    if (!TextUtils.isEmpty(inputView.getText().toString())) {
                        // The encrypted password and room id are checked asynchronously. On
                        // success the listener receives the input view; on a failure result the
                        // error text is shown.
                        AvRoomModel.get().checkRoomPwd(encodePassword(inputView.getText().toString()),roomId)
                                .subscribe(result -> {
                                    if (result.isSuccess()) {
                                        if (listener != null) {
                                            listener.onConfirm(inputView);
                                        }
                                    } else {
                                        //密码错误
                                        errorView.setVisibility(View.VISIBLE);
                                    }
                                });
                    } else {
                        //密码错误
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Returns the CryptoHelper ciphertext. If encryption throws, the stack trace is printed and
     * the initial value is returned instead.
     */
    private String encodePassword(String pwd) {
        String generatePassword = "";
        try {
            generatePassword = CryptoHelper.encrypt(pwd);
        } catch (Exception e) {
            // 加密异常
            e.printStackTrace();
        }
        return generatePassword;
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm gets the password input view after the server accepts the password; onCancel fires
     * on the cancel button.
     */
    public interface PasswordDialogListener {
        void onConfirm(View view);
        void onCancel();
    }
}
