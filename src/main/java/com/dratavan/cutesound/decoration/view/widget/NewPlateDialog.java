/*
 * Full-screen dialog where the user types the text for a nameplate. A text watcher enables the
 * plate label only while the trimmed input has 1 to 4 characters. Confirming non-empty text asks
 * for a final yes. It then sends the plate id and text through the view model's updatePlateText
 * and posts a DecorationChangedEvent on success. The dialog closes right after the request starts.
 */
package com.dratavan.cutesound.decoration.view.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.PlateEditBinding;
import com.dratavan.cutesound.decoration.event.DecorationChangedEvent;
import com.dratavan.cutesound.decoration.store.MyPlateListViewModel;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 制作新铭牌
 *
 */
public class NewPlateDialog extends AppCompatDialog implements View.OnClickListener{

    private Context context;
    /**
     * Bound to the layout, and its user nameplate id identifies which plate gets the text.
     */
    private MyPlateInfo plateInfo;
    private PlateEditBinding binding;
    /**
     * Performs the text update and must be non-null by the time the user confirms.
     */
    private MyPlateListViewModel callback;

    public NewPlateDialog(Context context, MyPlateInfo plateInfo, MyPlateListViewModel callback) {
        super(context);
        this.context = context;
        this.plateInfo = plateInfo;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_plate, null);
        setContentView(contentView.getRootView());
        binding = DataBindingUtil.bind(contentView);
        // Clicks wired through the layout's click-listener variable arrive at onClick below.
        binding.setClickListener(this);
        binding.setPlate(plateInfo);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        binding.plateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = binding.plateInput.getText().toString().trim();
                // For example, "  ab " trims to "ab" and enables the label, while "abcde" has 5
                // characters and disables it. Only the label's state changes.
                binding.plateLabel.setEnabled(!TextUtils.isEmpty(input) && input.length() <= 4);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_image:
                dismiss();
                break;

            case R.id.tv_true:
                // Trimmed, so input of only spaces counts as empty and shows the toast.
                final String plate = binding.plateInput.getText().toString().trim();
                if (TextUtils.isEmpty(plate)) {
                    ToastUtils.show("请输入铭牌字样");
                    return;
                }
                new ConfirmDialog(context)
                        .showOkCancelDialog("确定要制作该铭牌吗？制作后将不可更改。", true, new ConfirmDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                // The id is sent as a string. Success posts a
                                // DecorationChangedEvent so subscribers on RxBus can reload, and
                                // errors end in the empty error handler.
                                callback.updatePlateText(String.valueOf(plateInfo.getUserNameplateId()), plate)
                                        .doOnSuccess(result -> {
                                            RxBus.get().post(new DecorationChangedEvent());
                                        })
                                        .subscribe(result -> {
                                        }, throwable -> {
                                        });
                                // Runs right after the request is started, so the dialog closes
                                // before any response arrives.
                                dismiss();
                            }
                        });
                break;
            default:
                break;
        }

    }
}
