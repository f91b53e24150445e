/*
 * Shows the faces from DynamicFaceModel in a four-column bottom sheet and sends the tapped one as
 * a custom chat-room message. The message holds a FaceAttachment carrying a single
 * FaceReceiveInfo. Once the send succeeds, the message is added to the local message list and a
 * ReceiveFaceEvent is posted with the same receive list, so the sender sees the face without
 * waiting for it to come back. A failed send only shows a toast.
 */
package com.dratavan.cutesound.ui.widget.dynamicface;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The room's faces (from the init answer's face list). A tapped face is sent to the room (9/91)
 * with its random result, shown on my own mic at once and the sheet closes.
 */
public class DynamicFaceDialog extends BottomSheetDialog {

    /**
     * A single random source picks result images for every sheet.
     */
    private static final Random RANDOM = new Random();

    public DynamicFaceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_face);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is given the model's face list as it stands when the sheet is created.
        FaceAdapter adapter = new FaceAdapter(DynamicFaceModel.get().getFaceInfos());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // sendFace only starts the send, and the sheet closes whatever its outcome.
            sendFace(adapter.getItem(position));
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    private void sendFace(FaceInfo faceInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Nothing is sent outside a room or for a null item, but the sheet still closes.
        if (roomInfo == null || faceInfo == null) {
            return;
        }
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(AuthModel.get().getCurrentUid());
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        // If no login user is cached, an empty nick is sent rather than failing.
        receiveInfo.setNick(me == null ? "" : me.getNick());
        receiveInfo.setFaceId(faceInfo.getId());
        // A face with results (dice and the like) comes out as one of them, at random.
        int results = faceInfo.getResultImages() == null ? 0 : faceInfo.getResultImages().size();
        // Example: with 6 result images, nextInt(6) gives 0 to 5. With none, or a null list, the
        // index is 0.
        receiveInfo.setResultIndexes(Collections.singletonList(results > 0 ? RANDOM.nextInt(results) : 0));
        // The same one-entry list goes into both the attachment and the local event, so the room
        // and the sender see the same result index.
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>(Collections.singletonList(receiveInfo));
        FaceAttachment attachment = new FaceAttachment(9, 91);
        attachment.setUid(receiveInfo.getUid());
        attachment.setFaceReceiveInfos(receiveInfos);
        IMNetEaseManager.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), attachment), false)
                .subscribe(message -> {
                    // Only on success is the message added locally and the event posted. On error
                    // nothing is added and the face does not show.
                    IMNetEaseManager.get().addMessages(message);
                    EventBus.getDefault().post(new ReceiveFaceEvent(receiveInfos));
                }, throwable -> ToastUtils.show("发送表情失败"));
    }

    /**
     * Binds each face's name and image into one grid cell of item_dynamic_face.
     */
    private static class FaceAdapter extends BaseQuickAdapter<FaceInfo, BaseViewHolder> {

        FaceAdapter(List<FaceInfo> data) {
            super(R.layout.item_dynamic_face, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaceInfo item) {
            helper.setText(R.id.tv_face_name, item.getName());
            ImageLoadUtils.loadImage(helper.getView(R.id.iv_face), item.getImage());
        }
    }
}
