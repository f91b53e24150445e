/*
 * Edits the room's welcome robot. It binds a RoomRobotModel to the layout, lets the user append a
 * user-name placeholder to the welcome text, and saves the switch state through the model, closing
 * the dialog on success.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.avroom.viewmodel.RoomRobotModel;
import com.dratavan.cutesound.databinding.DialogRobotWelcomeBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

@LayoutId(R.layout.dialog_robot_welcome)
public class RobotWelcomeDialog extends BaseBindingDialog<DialogRobotWelcomeBinding> {

    private RoomRobotModel viewModel;

    public RobotWelcomeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // A fresh model for each dialog; the layout reads and writes welcomeContent through data
        // binding.
        viewModel = new RoomRobotModel();
        mBinding.setViewModel(viewModel);
        mBinding.ivClose.setOnClickListener(view -> closeDialog());
        mBinding.tvInsertName.setOnClickListener(view -> {
            // Appends the placeholder only if it is absent, so repeated taps never add it twice.
            // The edit text is then refreshed and the cursor moved to the end.
            if (!viewModel.welcomeContent.get().contains("@用户名称")) {
                viewModel.welcomeContent.set(viewModel.welcomeContent.get() + "@用户名称");
                mBinding.etContent.setText(viewModel.welcomeContent.get());
                mBinding.etContent.setSelection(viewModel.welcomeContent.get().length());
            }
        });
        mBinding.tvSave.setOnClickListener(view ->{
            // Sends the switch state; on error the dialog stays open and shows a failure toast.
            viewModel.switchRobot(mBinding.robotSwitch.isChecked()).subscribe(serviceResult -> {
                ToastUtils.showToast("保存成功");
                closeDialog();
            }, throwable -> ToastUtils.showToast("保存失败"));
        });

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The initial switch state comes from the current room's hasWelcomeRobot flag, where 1
            // means on. Without room info, the layout's default stays.
            mBinding.robotSwitch.setChecked(AvRoomDataManager.get().mCurrentRoomInfo.getHasWelcomeRobot() == 1);
        }
    }
}
