/*
 * Extends the post row binder for the signed-in user's own posts by adding a status line under
 * each post. It first runs the full post binding, then registers one more child click id, resets
 * the status views and fills them from the post's legality and privacy codes. Legality 2 shows the
 * privacy label, 1 shows the under-review label and hides the order time badge, 0 shows an icon,
 * and any other value leaves the reset, blank state.
 */
package com.mellador.siyu.circle.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.CircleItemBinding;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;

public class MyCircleAdapter extends CircleAdapter {

    public MyCircleAdapter(int layout, int varId) {
        super(layout, varId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        bindCircleItem((BindingViewHolder) helper, (MeCircleBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindCircleItem(helper, (MeCircleBean) item);
    }


    @Override
    protected void bindCircleItem(BindingViewHolder helper, MeCircleBean item) {
        // The parent bind goes first so the status line below is written over a fully bound row.
        super.bindCircleItem(helper, item);
        helper.addOnClickListener(R.id.r2);
        CircleItemBinding binding = (CircleItemBinding) helper.getBinding();
        // Reset before the branches because rows are recycled; a legality or privacy code not
        // matched below leaves the icon empty and the text blank.
        binding.stateLayout.setVisibility(View.VISIBLE);
        binding.stateIcon.setImageDrawable(null);
        binding.chatText.setVisibility(View.GONE);
        binding.stateText.setText("");

        if (item.getLegality() == 2) {
            // Privacy codes 0 to 3 map to self-only, friends, fans and public; any other code
            // keeps the cleared text.
            if (item.getPrivacy() == 0) {
                binding.stateText.setText("仅自己可见");
            } else if (item.getPrivacy() == 1) {
                binding.stateText.setText("朋友可见");
            } else if (item.getPrivacy() == 2) {
                binding.stateText.setText("粉丝可见");
            } else if (item.getPrivacy() == 3) {
                binding.stateText.setText("公开");
            }
        } else if (item.getLegality() == 1) {
            binding.stateText.setText("审核中");
            // Hidden only in this branch; the other branches do not make it visible again.
            binding.videoTimeText.setVisibility(View.GONE);
        } else if (item.getLegality() == 0) {
            binding.stateIcon.setImageResource(R.drawable.ago);
        }
    }
}
