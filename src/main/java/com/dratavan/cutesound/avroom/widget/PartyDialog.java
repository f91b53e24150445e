/*
 * Builds the list of blind-date stages as one text block in a new TextView and shows it as the
 * bottom sheet's content, with the stage matching the current room's dating state marked by an
 * arrow.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * The stages of a blind-date party, the current one (the room's dating state, 1 to 4) marked.
 */
public class PartyDialog extends BottomSheetDialog {

    public PartyDialog(Context context) {
        super(context);
    }

    public void showDialog() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the state is 0, which matches no stage, so no line is marked.
        int state = roomInfo == null ? 0 : roomInfo.getDatingState();
        String[] stages = getContext().getResources().getStringArray(R.array.blind_date_stages);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < stages.length; i++) {
            // Stages count from one: with state 2 the arrow goes before stages[1]; the others get
            // three spaces to line up.
            text.append(i + 1 == state ? "▶ " : "   ").append(stages[i]).append('\n');
        }
        TextView stagesView = new TextView(getContext());
        int padding = UIUtil.dip2px(getContext(), 20);
        stagesView.setPadding(padding, padding, padding, padding);
        // trim drops the last newline, and also the leading spaces of the first line when it is
        // not marked.
        stagesView.setText(text.toString().trim());
        setContentView(stagesView);
        show();
    }
}
