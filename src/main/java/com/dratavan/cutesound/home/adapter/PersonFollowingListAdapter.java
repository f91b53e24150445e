/*
 * Binds UserInfo rows in a data-binding list and sets a room tag on each avatar. Both convert
 * overloads route to bindUserItem. That method runs the base binding, then picks the tag from the
 * current login uid and the user's in-room info.
 */
package com.dratavan.cutesound.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.UserAvatarBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class PersonFollowingListAdapter extends BaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUserItem((BindingViewHolder) helper, (UserInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindUserItem(helper, (UserInfo) item);
    }

    public PersonFollowingListAdapter(int resId, int spanCount) {
        super(resId, spanCount);
    }

    protected void bindUserItem(BindingViewHolder helper, UserInfo item) {
        super.convert(helper, item);
        long uid = AuthModel.get().getCurrentUid();
        UserAvatarBinding binding = (UserAvatarBinding) helper.getBinding();
      // The current-uid check comes first, so the user's own row always gets the "my room" tag,
      // even when in-room info is present. Other users get a guild tag (isPermitRoom 1) or a
      // personal tag when they are in a room. In every remaining case the tag is hidden, which
      // also clears a tag left from an earlier bind.
      if (uid == item.getUid() ){
            binding.roomTag.setVisibility(View.VISIBLE);
            binding.roomTag.setText("我的房间");
            binding.roomTag.setBackgroundResource(R.drawable.bg_room_tag_me);
        } else if(item.getUserInRoom() !=null ){
            binding.roomTag.setVisibility(View.VISIBLE);
            if(item.getUserInRoom().getIsPermitRoom() == 1){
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
