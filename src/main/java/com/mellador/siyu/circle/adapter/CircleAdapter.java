/*
 * Binds one social-feed post per row: its text with clickable topic tags, an optional order
 * countdown badge, an optional video cover and an optional grid of attached photos. Both convert
 * overloads cast the item to MeCircleBean and go through bindCircleItem, which subclasses override
 * to add more to the same row. One map of per-position state is shared by every row and is handed
 * to the content text widget on each bind. Taps on the title, the expand text and any photo all
 * open the post's detail screen by its id.
 */
package com.mellador.siyu.circle.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.databinding.CircleItemBinding;
import com.dratavan.cutesound.databinding.KtvCoverBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.activity.CircleDetailActivity;
import com.mellador.siyu.circle.activity.PreviewVideoActivity;
import com.mellador.siyu.circle.activity.TopicDetailActivity;
import com.mellador.siyu.circle.widget.TTextView;

public class CircleAdapter extends BaseAdapter {

    /**
     * One map for the whole adapter, passed on every bind together with the row's adapter
     * position; this class never reads or writes it itself.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public CircleAdapter(int layout, int varId) {
        super(layout, varId);
    }

    /**
     * This overload and the next both route to bindCircleItem, so binding behaves the same
     * whichever holder type the base class calls with.
     */
    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        bindCircleItem((BindingViewHolder) helper, (MeCircleBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindCircleItem(helper, (MeCircleBean) item);
    }

    /**
     * The base convert runs before the null check, so it also runs for a null bean; after that,
     * every section below assumes a non-null bean.
     */
    protected void bindCircleItem(BindingViewHolder helper, MeCircleBean bean) {
        super.convert(helper, bean);
        if (bean == null) {
            return;
        }
        // These child ids are registered with the holder so the list's item-child click listener
        // receives taps on them; their handling lives with whoever sets that listener.
        helper.addOnClickListener(R.id.r3)
                .addOnClickListener(R.id.zi)
                .addOnClickListener(R.id.co)
                .addOnClickListener(R.id.b3h)
                .addOnClickListener(R.id.a8h)
                .addOnClickListener(R.id.a6u)
                .addOnClickListener(R.id.azw);
        CircleItemBinding binding = (CircleItemBinding) helper.getBinding();

        /**
         * 文字内容、标签、话题
         */
        binding.contentText.setText(bean.getText(), checkedPositions, helper.getAdapterPosition());
        binding.titleText.setOnClickListener(view -> CircleDetailActivity.start(mContext, bean.id));

        // A tag tap builds a fresh TopicSearchBean holding only the tag text (it shadows the post
        // bean here) and opens that topic.
        binding.titleText.setClickListner(new TTextView.OnTagClickListener() {
            @Override
            public void onClick(String tag) {
                TopicSearchBean bean = new TopicSearchBean();
                bean.setText(tag);
                TopicDetailActivity.launch(mContext, bean);
            }
        });


        binding.expandCollapseText.setOnClickListener(view -> CircleDetailActivity.start(mContext, bean.id));

        /**
         * 订单
         */
        if (bean.getOrderEndTime() == 0) {
            binding.orderLayout.setVisibility(View.GONE);
        } else {
            binding.orderLayout.setVisibility(View.VISIBLE);
            // Compared in milliseconds against the clock: a future end time shows the remaining
            // time with a background chosen by the poster's online flag (0 takes the first
            // drawable); a past one shows the ended label.
            if (bean.getOrderEndTime() >
                    System.currentTimeMillis()) {
                if (bean.me.getOnline() == 0) {
                    binding.videoTimeText.setBackgroundResource(R.drawable.oo);
                } else {
                    binding.videoTimeText.setBackgroundResource(R.drawable.on);
                }
                binding.videoTimeText.setText(bean.getCutTime());
            } else {
                binding.videoTimeText.setBackgroundResource(R.drawable.po);
                binding.videoTimeText.setText("结束");
            }
        }

        /**
         * 视频
         */
        if ((bean.getVideo() != null) && (!TextUtils.isEmpty(bean.getVideo()))) {
            binding.cardView.setVisibility(View.VISIBLE);
            // Without a cover image the video URL itself is handed to Glide as the image source.
            String photo = TextUtils.isEmpty(bean.getVideoCover()) ? bean.getVideo() : bean.getVideoCover();
            GlideApp.with(mContext)
                    .load(photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.videoCover);
            binding.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreviewVideoActivity.startPreview(mContext, bean.getVideo());
                }
            });
        } else {
            binding.cardView.setVisibility(View.GONE);
        }
        /**
         * 图片
         */
        if (bean.getAttachmentsUrl() != null && !CollectionUtils.isEmpty(bean.getAttachmentsUrl())) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            if (bean.getAttachmentsUrl().size() <= 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            } else {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
            // Turned off so the inner grid does not take part in nested scrolling and the outer
            // feed handles the scroll.
            binding.recyclerView.setNestedScrollingEnabled(false);
            // A new inner adapter is built on every bind; it captures this post's bean, so each
            // cell's size is read from this post's photo count.
            BaseAdapter baseAdapter = new BaseAdapter(R.layout.o3, 55) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    bindPhoto((BindingViewHolder) helper, (String) item);
                }

                @Override
                protected void convert(BindingViewHolder helper, Object item) {
                    bindPhoto(helper, (String) item);
                }

                protected void bindPhoto(BindingViewHolder helper, String item) {
                    super.convert(helper, item);
                    KtvCoverBinding coverBinding = (KtvCoverBinding) helper.getBinding();
                    ViewGroup.LayoutParams params = coverBinding.coverImage.getLayoutParams();
                    // Must use the same 2-photo threshold as the column choice above, or cells
                    // would not match the grid width.
                    if (bean.getAttachmentsUrl().size() <= 2) {
                        params.width = UIUtil.dip2px(mContext, 155.0);
                        params.height = UIUtil.dip2px(mContext, 155.0);
                    } else {
                        params.width = UIUtil.dip2px(mContext, 105.0);
                        params.height = UIUtil.dip2px(mContext, 105.0);
                    }
                    coverBinding.coverImage.setLayoutParams(params);
                }
            };

            // Tapping any photo opens the post detail, not a viewer for that single photo.
            baseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CircleDetailActivity.start(mContext, bean.id);
                }
            });
            // The inner adapter gets the post's own URL list as its data.
            baseAdapter.setNewData(bean.getAttachmentsUrl());
            binding.recyclerView.setAdapter(baseAdapter);
            binding.recyclerView.setOnTouchInvalidPositionListener((motionEvent) -> false);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
        }
    }
}
