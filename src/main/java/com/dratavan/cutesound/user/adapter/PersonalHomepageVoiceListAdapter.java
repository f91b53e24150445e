package com.dratavan.cutesound.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;

import java.util.List;

/**
 * A user's voice works, or the works the user liked; a work that no longer exists (status 5)
 * says so.
 */
public class PersonalHomepageVoiceListAdapter extends BaseQuickAdapter<PersonalHomepageWorksListInfo, BaseViewHolder> {

    public PersonalHomepageVoiceListAdapter(Context context, int layoutResId, @Nullable List<PersonalHomepageWorksListInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalHomepageWorksListInfo item) {
        helper.setText(R.id.tv_work_title, item.getId())
                .setGone(R.id.tv_work_gone, item.getStatus() == 5);
    }
}
