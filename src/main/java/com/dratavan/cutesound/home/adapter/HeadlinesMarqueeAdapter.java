/*
 * Feeds a BetterMarqueeView with headline rows built from a list of FunHeadlinesInfo. The marquee
 * asks onCreateView for a row, which inflates item_top_message into a HeadlineViewHolder, and then
 * onBindViewHolder casts that holder back and fills it from the entry at the given position. Each
 * row gets two click handlers: the right-hand area opens HeadLinesRecordActivity for the entry's
 * type, and the whole row reports its position to an optional HeadlineClickListener.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.home.activity.HeadLinesRecordActivity;
import com.dratavan.cutesound.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;

import java.util.List;

/**
 * 头条滚动
 */

public class HeadlinesMarqueeAdapter extends BetterMarqueeView.Adapter {

    private Context context;

    /**
     * The list is held by reference, not copied, so later edits to the caller's list change what
     * getSize and bindHeadline see.
     */
    private List<FunHeadlinesInfo> headlines;

    @Override
    public void onBindViewHolder(BetterMarqueeView.ViewHolder holder, int position) {
        // This cast holds because onCreateView in this adapter always returns a
        // HeadlineViewHolder.
        bindHeadline((HeadlineViewHolder) holder, position);
    }

    @Override
    public BetterMarqueeView.ViewHolder onCreateView(ViewGroup parent) {
        return inflateHeadline(parent);
    }

    public HeadlinesMarqueeAdapter(Context context, List<FunHeadlinesInfo> headlines) {
        this.context = context;
        this.headlines = headlines;
    }

    public HeadlineViewHolder inflateHeadline(ViewGroup parent) {
        return new HeadlineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_message, parent, false));
    }

    public void bindHeadline(HeadlineViewHolder holder, int position) {
        FunHeadlinesInfo item = headlines.get(position);
        // A null entry returns before anything is set, so the row keeps whatever icon, text and
        // click handlers it already had.
        if (item == null) return;
        int type = item.getType();
        // Types 4, 5 and 6 each pick an icon. Any other type leaves the icon as the layout or an
        // earlier bind left it.
        if (type == 4) {
            holder.typeIcon.setImageResource(R.drawable.home_ic_pk);
        } else if (type == 5) {
            holder.typeIcon.setImageResource(R.drawable.home_ic_red_packet);
        } else if (type == 6) {
            holder.typeIcon.setImageResource(R.drawable.home_ic_headline);
        }
        holder.contentText.setText(item.getContent());

        holder.rightLayout.setOnClickListener((view) -> {
            HeadLinesRecordActivity.start(context, type);
        });

        // The listener field is read when the click happens, not when the row is bound. A listener
        // set after binding still gets clicks, and with none set the click does nothing.
        holder.itemView.setOnClickListener((view) -> {
            if (headlineClickListener != null) {
                headlineClickListener.onHeadlineClick(position);
            }
        });
    }

    @Override
    public int getSize() {
         return headlines.size();
    }

    private HeadlineClickListener headlineClickListener;

    public void setHeadlineClickListener(HeadlineClickListener headlineClickListener) {
        this.headlineClickListener = headlineClickListener;
    }

    public interface HeadlineClickListener {
        void onHeadlineClick(int position);
    }

    class HeadlineViewHolder extends BetterMarqueeView.ViewHolder {
        private ImageView typeIcon;
        private TextView contentText;
        private RelativeLayout rightLayout;
        public HeadlineViewHolder(View view) {
            super(view);
            typeIcon = view.findViewById(R.id.iv_type);
            contentText = view.findViewById(R.id.tv_content);
            rightLayout = view.findViewById(R.id.rl_right);
        }
    }
}
