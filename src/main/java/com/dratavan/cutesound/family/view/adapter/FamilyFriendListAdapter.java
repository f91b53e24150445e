/*
 * Draws one invite candidate per row from a UserInfo list into the shared select-user row layout.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/** A user to invite into the family: avatar, nick and id. */
public class FamilyFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * The context argument is ignored; rows use the adapter's own mContext, which BaseQuickAdapter
     * fills in when it creates views.
     */
    public FamilyFriendListAdapter(Context context, List<UserInfo> data) {
        super(R.layout.list_item_family_select_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_name, item.getNick());
        // The id line is the erban number put through a format string.
        helper.setText(R.id.tv_erban_no, mContext.getString(R.string.family_member_erban_id, String.valueOf(item.getErbanNo())));
        ImageLoadUtils.loadAvatar(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar), true);
    }
}
