/*
 * Each showDialog call reads the current room and my uid, adds one row per option that applies,
 * then a cancel row, and shows the sheet. Each row runs its action, if any, and then dismisses the
 * sheet.
 */
package com.dratavan.cutesound.avroom.widget;

import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;

/**
 * The seat options of the room header: leave my mic, or take the first free unlocked seat; a
 * manager can also hold someone up to that seat.
 */
public class RoomOptionsDialog extends BottomSheetDialog {

    private final FragmentActivity activity;
    private final LinearLayout options;

    public RoomOptionsDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        setContentView(options);
    }

    public void showDialog() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Without a current room nothing is added or shown.
        if (manager.mCurrentRoomInfo == null) {
            return;
        }
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        // POSITON_NOT_ON_MIC here means no free seat was found.
        int freePosition = manager.findFreePositionNoOwner();
        if (manager.isOnMic(me)) {
            addOption(R.string.room_option_down_mic, () -> IMNetEaseManager.get().downMicroPhoneBySdk(manager.getMicPosition(me), null));
        } else if (freePosition != AvRoomDataManager.POSITON_NOT_ON_MIC) {
            String roomId = String.valueOf(manager.mCurrentRoomInfo.getRoomId());
            addOption(R.string.room_option_up_mic, () -> new HomePartyModel().upMicroPhone(freePosition, me, roomId, false, null));
        }
        if (manager.isManager() && freePosition != AvRoomDataManager.POSITON_NOT_ON_MIC) {
            addOption(R.string.embrace_up_mic, () -> RoomInviteActivity.start(activity, freePosition));
        }
        // A null action makes the row only close the sheet.
        addOption(R.string.cancel, null);
        show();
    }

    private void addOption(int text, Runnable action) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setMinHeight(UIUtil.dip2px(getContext(), 50));
        // The action runs before dismiss, so it starts while the sheet is still open.
        option.setOnClickListener((View v) -> {
            if (action != null) {
                action.run();
            }
            dismiss();
        });
        options.addView(option, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
