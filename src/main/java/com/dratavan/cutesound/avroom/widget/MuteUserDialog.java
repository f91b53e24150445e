/*
 * Lets the current user mute another user in a room for a typed number of hours, with a required
 * reason. The room and target ids travel in the fragment's argument Bundle from newInstance to
 * onAttach. onViewCreated then binds the views, fills the title and hints, and attaches text
 * watchers. The duration watcher normalises the typed text and keeps the hours value in the
 * duration field. The submit click validates that value, converts it to seconds and sends it
 * through PublicChatHallModel.addMute before closing.
 */
package com.dratavan.cutesound.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class MuteUserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Upper bound in hours, 30 × 24 = 720. It is used both to clamp typed input and in the range
     * check at submit.
     */
    private static final int MAX_DURATION = 30 * 24;

    private TextView titleView;
    private ImageView closeView;
    private EditText reasonEdit;
    private TextView reasonLengthHint;
    private EditText durationEdit;
    private TextView submitView;

    /**
     * Range message built once in initData from MAX_DURATION, so it reads 0 to 720.
     */
    private String durationError;

    /**
     * Mute length in hours as last parsed by the duration watcher. It stays 0 while the box is
     * empty or holds only "0", "0." or ".".
     */
    private double duration;

    /**
     * Read from the arguments in onAttach; it stays 0 if the dialog was created without arguments.
     */
    private long roomUid;

    private long targetUid;

    /**
     * Puts both ids into the fragment arguments, so onAttach can read them back, including after
     * the fragment is recreated.
     */
    public static MuteUserDialog newInstance(long roomUid, long targetUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("roomUid", roomUid);
        bundle.putLong("targetUid", targetUid);
        MuteUserDialog dialog = new MuteUserDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            roomUid = getArguments().getLong("roomUid");
            targetUid = getArguments().getLong("targetUid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_public_chat_hall_mute, container, false);
        // Drops the dialog's title bar and makes the window background transparent, so only the
        // inflated layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData writes into titleView and reasonLengthHint, and the
        // listeners reference the edit fields, so the views must be bound first.
        bindViews(view);
        initData();
        bindListeners();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Centres the window and stretches it to the screen width, while its height follows
            // the content.
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.iv_close);

        reasonEdit = view.findViewById(R.id.edit_reason);
        reasonLengthHint = view.findViewById(R.id.tv_reason_text_length_hint);

        durationEdit = view.findViewById(R.id.edit_duration);

        submitView = view.findViewById(R.id.tv_submit);
    }

    private void initData() {
        durationError = String.format(Locale.getDefault(), "时长必须在 0 到 %d 小时之间", MAX_DURATION);
        // Looks up the target's cached profile; if none is returned, the title keeps its layout
        // text. An empty nick leaves just the label.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        if (userInfo != null) {
            titleView.setText(String.format("禁言  %s", TextUtils.isEmpty(userInfo.getNick()) ? "" : userInfo.getNick()));
        }
        // Starts the counter at 0 of 20; the reason watcher below rewrites the first number after
        // every edit.
        reasonLengthHint.setText(String.format(Locale.getDefault(), "%d/%d", 0, 20));
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                reasonLengthHint.setText(String.format(Locale.getDefault(), "%d/%d", length, 20));
            }
        });
        durationEdit.addTextChangedListener(new TextWatcher() {
            // Text before the last dot, and text from that dot on, kept in these fields between
            // callbacks of this watcher.
            private String prefix;
            private String suffix;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // A dot typed at the start turns the whole text into "0." with the cursor at the
                // end. That setText runs this watcher again with the new text.
                if (start == 0) {
                    if (charSequence.toString().startsWith(".")) {
                        durationEdit.setText(("0."));
                        durationEdit.setSelection(durationEdit.getText().toString().length());
                    }
                }
                // A leading zero may only be followed by a dot: "05" is reset to "0" with a toast,
                // while "0.5" passes.
                if (charSequence.toString().startsWith("0")) {
                    if (charSequence.length() > 1) {
                        if (charSequence.charAt(1) != '.') {
                            ToastUtils.showToast("0后面只能是小数点");
                            durationEdit.setText(("0"));
                            durationEdit.setSelection(durationEdit.getText().toString().length());
                        }
                    }
                }
                if (charSequence.toString().contains(".")) {
                    // The loop leaves the split at the last dot, and suffix includes the dot
                    // itself.
                    for (int index = 0; index < charSequence.length(); index++) {
                        if (charSequence.charAt(index) == '.') {
                            prefix = charSequence.toString().substring(0, index);
                            suffix = charSequence.toString().substring(index);
                        }
                    }
                    // A suffix longer than two characters means more than one decimal digit, so
                    // the text is cut to one decimal. For example, "1.25" gives prefix "1" and
                    // suffix ".25" and becomes "1.2".
                    if (!TextUtils.isEmpty(suffix) && suffix.length() > 2) {
                        durationEdit.setText(String.format("%s%s", prefix, suffix.substring(0, 2)));
                        durationEdit.setSelection(durationEdit.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    // These partial forms stop here with duration 0 instead of being parsed.
                    if (editable.toString().equals("0.") || editable.toString().equals("0") || editable.toString().equals(".")) {
                        duration = 0;
                        return;
                    }
                    // Values above 720 are replaced by "720". That setText runs the watchers
                    // again, and the parse below then reads the clamped text.
                    if (Double.parseDouble(durationEdit.getText().toString()) > MAX_DURATION) {
                        durationEdit.setText(String.valueOf(MAX_DURATION));
                        durationEdit.setSelection(durationEdit.getText().length());
                    }
                }
                // Reads the field rather than editable, so it picks up any clamped value; empty
                // text means 0 hours.
                if (TextUtils.isEmpty(durationEdit.getText().toString())) {
                    duration = 0;
                } else {
                    duration = Double.parseDouble(durationEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                if (!validateInput(reasonEdit.getText().toString())) {
                    return;
                }
                // Converts hours to whole seconds, dropping any fraction: 1.5 h gives 5400 and 0.1
                // h gives 360.
                long muteDuration = (long) (duration * 60 * 60);
                // The current user is sent as the operator, along with the room, the target, the
                // seconds and the reason.
                PublicChatHallModel.get().addMute(roomUid, AuthModel.get().getCurrentUid(), targetUid, muteDuration, reasonEdit.getText().toString())
                        .subscribe(new SingleObserver<ServiceResult<Boolean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ServiceResult<Boolean> booleanServiceResult) {
                                // Feedback comes only as a toast, since the dialog is dismissed
                                // right after subscribing.
                                ToastUtils.showToast("禁言成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
                // Dismisses without waiting for the request to finish.
                dismiss();
                break;
            default:
        }
    }

    /**
     * Checks the reason first, then that the duration is non-zero, then that it lies in the 0 to
     * 720 range. It shows the first failing message and returns false.
     */
    private boolean validateInput(String reason) {
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("原因不能为空");
            return false;
        }
        if (duration == 0) {
            ToastUtils.showToast("时长不能为空");
            return false;
        }
        // Keeps the range rule at submit time, alongside the clamping done by the watcher.
        if (duration > MAX_DURATION || duration < 0) {
            ToastUtils.showToast(durationError);
            return false;
        }
        return true;
    }

    public interface MuteDialogListener {
        void onMuteSuccess();
    }
}
