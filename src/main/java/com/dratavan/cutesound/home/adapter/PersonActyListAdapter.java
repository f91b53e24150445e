/*
 * Binds PersonActyModel rows in a data-binding list and shows a room tag for users who are in a
 * room. Both convert overloads cast their arguments and hand off to bindRoomTag. That method first
 * runs the base class binding, then sets the model on the PersonActyBinding and configures the tag
 * from the user's in-room info.
 */
package com.dratavan.cutesound.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.databinding.PersonActyBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class PersonActyListAdapter extends BaseAdapter {

    private RoomJoinListener listener;

    public interface RoomJoinListener{
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRoomTag((BindingViewHolder) helper, (PersonActyModel) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindRoomTag(helper, (PersonActyModel) item);
    }

    public PersonActyListAdapter(int resId, int spanCount, RoomJoinListener  listener) {
        super(resId, spanCount);
        this.listener = listener;

    }

    /**
     * The holder's binding must be a PersonActyBinding, which depends on the layout id passed to
     * the constructor.
     */
    protected void bindRoomTag(BindingViewHolder helper, PersonActyModel item) {
        super.convert(helper, item);
        PersonActyBinding binding = (PersonActyBinding) helper.getBinding();
        binding.setModel(item);

        final UserInfo userInfo = item.getUserGeneralVo();
        // Without in-room info the tag is set to GONE, so a row that showed a tag earlier is
        // cleared.
        if(userInfo != null && userInfo.getUserInRoom() != null){
            binding.roomTag.setVisibility(View.VISIBLE);
            binding.roomTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid is checked when the click happens, and a uid of 0 opens nothing.
                    if (userInfo.getUserInRoom().getUid() != 0){
                        AVRoomActivity.start4(mContext, userInfo.getUserInRoom().getUid(), 1);
                    }
                }
            });
            // Only an isPermitRoom value of 1 gets the guild-room text and background. Any other
            // value is shown as a personal room.
            if(userInfo.getUserInRoom().getIsPermitRoom() == 1){
                binding.roomTag.setText("公会房中");
                binding.roomTag.setBackgroundResource(R.drawable.bg_room_tag_permit);
            } else {
                binding.roomTag.setText("个人房中");
                binding.roomTag.setBackgroundResource(R.drawable.bg_room_tag_personal);
            }
        } else {
            binding.roomTag.setVisibility(View.GONE);
        }
    }


}
