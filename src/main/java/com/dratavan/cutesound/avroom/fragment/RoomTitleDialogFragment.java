/*
 * Dialog that shows the room's description and introduction. The texts come from the arguments
 * made by `newInstance` and are kept in fields. Managers, as AvRoomDataManager judges them, see an
 * edit button that opens RoomTitleEditActivity with the current texts. A successful edit result
 * replaces the fields and refreshes the two TextViews through `showTexts`.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.RoomTitleEditActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * The room's play (its description) and introduction. The owner and the managers can edit both
 * (RoomTitleEditActivity, request 9999); its result comes back through onActivityResult.
 */
public class RoomTitleDialogFragment extends DialogFragment {

    /**
     * After an edit, these fields hold the edited texts instead of the argument values.
     */
    private String roomDesc;
    private String introduction;
    private TextView titleView;
    private TextView introductionView;

    public static RoomTitleDialogFragment newInstance(String roomDesc, String introduction) {
        RoomTitleDialogFragment fragment = new RoomTitleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_desc", roomDesc);
        bundle.putString("introduction", introduction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_title, container, false);
        // Arguments are read only while `roomDesc` is still null. A view recreated after an edit
        // therefore keeps the edited text instead of the original arguments.
        if (roomDesc == null && getArguments() != null) {
            roomDesc = getArguments().getString("room_desc");
            introduction = getArguments().getString("introduction");
        }
        titleView = view.findViewById(R.id.tv_room_title);
        introductionView = view.findViewById(R.id.tv_room_introduction);
        View editView = view.findViewById(R.id.tv_room_title_edit);
        // Everyone else sees no edit button at all.
        editView.setVisibility(AvRoomDataManager.get().isManager() ? View.VISIBLE : View.GONE);
        // The current field values are passed, so the editor opens with the latest edited texts.
        editView.setOnClickListener(v -> RoomTitleEditActivity.start(getActivity(), roomDesc, introduction));
        showTexts();
        return view;
    }

    /**
     * `titleView` is null until `onCreateView` has run. A result arriving before that only updates
     * the fields, and they are shown when the view is built.
     */
    private void showTexts() {
        if (titleView != null) {
            titleView.setText(roomDesc);
            introductionView.setText(introduction);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the texts unchanged. A missing extra comes back as null
        // and shows as empty text.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            roomDesc = data.getStringExtra("room_desc");
            introduction = data.getStringExtra("introduction");
            showTexts();
        }
    }
}
