/*
 * Binds one activity record row: a preview of the linked post plus a horizontal strip of the users
 * who liked it. The preview prefers the post's video cover, then its first attached photo as a
 * thumbnail, and falls back to the post's text layout when neither exists. One position value set
 * from outside is pushed into every row's binding as its mode, and each bind builds a new
 * ThumbPhotoAdapter for the like strip.
 */
package com.mellador.siyu.circle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.CircleRecordBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    /**
     * A single value for the whole adapter, set through setPosition and used as the mode on every
     * row; set it before rows bind, or existing rows keep the old mode until rebound.
     */
    private int position;

    public RecordAdapter(int layout, int varId) {
        super(layout, varId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        bindRecord((BindingViewHolder) helper, (RecordBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindRecord(helper, (RecordBean) item);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected void bindRecord(BindingViewHolder helper, RecordBean bean) {
        // The base convert runs even for a null record; only the rest is skipped.
        super.convert(helper, bean);
        if (bean == null) {
            return;
        }
        helper.addOnClickListener(R.id.we).addOnClickListener(R.id.bbd);

        CircleRecordBinding binding = (CircleRecordBinding) helper.getBinding();
        binding.executePendingBindings();
        binding.setMode(position);

        // With no linked post, the preview views keep whatever state they had from earlier binds.
        MeCircleBean momentEntity = bean.getMomentEntity();
        if (momentEntity != null) {
            String circleVideoCover = momentEntity.getVideoCover();

            // A non-empty video cover wins: the image card is shown, the text layout hidden.
            if (circleVideoCover != null && !TextUtils.isEmpty(circleVideoCover)) {

                binding.cvCirclePhoto.setVisibility(View.VISIBLE);
                binding.rlCircleContent.setVisibility(View.GONE);
                ImageLoadUtils.loadImage(binding.ivCirclePhoto, circleVideoCover);
            } else {
                List<String> photos = momentEntity.getAttachmentsUrl();
                // With photos but an empty first URL, the card is still shown but no new image is
                // loaded into it.
                if (photos != null && !photos.isEmpty()) {
                    binding.cvCirclePhoto.setVisibility(View.VISIBLE);
                    binding.rlCircleContent.setVisibility(View.GONE);
                    String url = photos.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoadUtils.loadPhotoThumbnail(binding.ivCirclePhoto.getContext(),
                                url, binding.ivCirclePhoto);
                    }
                } else {
                    binding.cvCirclePhoto.setVisibility(View.GONE);
                    binding.rlCircleContent.setVisibility(View.VISIBLE);
                }
            }

        }

        List<RecordBean.SendUserBean> thumbUsers = bean.getThumbsUsers();
        // Null and empty lists both hide the strip.
        if (thumbUsers == null || thumbUsers.isEmpty()) {
            binding.thumbRecycler.setVisibility(View.GONE);
        } else {
            binding.thumbRecycler.setVisibility(View.VISIBLE);
            // The like label text is set only when the strip is shown.
            ThumbPhotoAdapter adapter = new ThumbPhotoAdapter(R.layout.pw, 48);
            adapter.setNewData(thumbUsers);
            binding.thumbRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            binding.thumbRecycler.setAdapter(adapter);
            binding.tvThumbLabel.setText(bean.getContent());
        }

    }
}
