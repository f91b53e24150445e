/*
 * Binds a list of GiftInfo into gift cells showing the name, the image, a price with its number
 * tinted, badges for tag, effect, time limit and latest, and an optional quantity. The viewType
 * given at construction applies to the whole adapter. It picks both the cell layout and which view
 * carries the selected or normal background. Selection is an index that the owner sets. A tap only
 * passes the holder's stored position to OnGiftClickListener, so the highlight moves only after
 * the owner updates selectedIndex and the list is rebound.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;
import java.util.Locale;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //2 使用 list_item_gift 布局,其余使用 list_item_gift_black 布局
    public int viewType;
    private Context context;
    private List<GiftInfo> gifts;
    private OnGiftClickListener listener;
    /**
     * Adapter position drawn as selected, compared against each position during binding. Setting
     * it does not notify the RecyclerView, so the change shows only after the cells are rebound,
     * for example through setGifts or notifyDataSetChanged.
     */
    private int selectedIndex;
    /**
     * When false, every count label is hidden. Like selectedIndex, it takes effect only on the
     * next bind.
     */
    private boolean showCount;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * The list reference is stored as given and may be null, in which case getItemCount reports 0
     * and nothing is bound.
     */
    GiftAdapter(Context context, List<GiftInfo> gifts, int viewType) {
        this.gifts = gifts;
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The RecyclerView's viewType argument is ignored, and the adapter-wide field picks the
        // same layout for every cell.
        if (this.viewType == 2) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gift, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gift_black, parent, false);
        }
        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder giftHolder = (GiftViewHolder) holder;
        GiftInfo gift = gifts.get(position);
        giftHolder.nameText.setText(gift.getGiftName());

        String goldPrice;
        // Currency code "5" selects one unit suffix, and any other value, including null, selects
        // the other. Calling equals on the literal keeps a null currency from throwing.
        if ("5".equals(gift.getCurrency())) {
            goldPrice = String.format(Locale.CHINA, "%d红钻", gift.getGoldPrice());
        } else {
            goldPrice = String.format(Locale.CHINA, "%d金豆", gift.getGoldPrice());
        }
        // start is the index of the suffix's first character, which equals the number of digits.
        // For a price of 520 the text is "520" plus the suffix, start is 3, and the span below
        // tints only "520".
        int start;
        if ("5".equals(gift.getCurrency())) {
            start = goldPrice.indexOf("红");
        } else {
            start = goldPrice.indexOf("金");
        }
        // Each format above always contains the character searched for, so start is not negative
        // for these two branches.
        if (start < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(goldPrice);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff49e0")), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftHolder.goldText.setText(spannableString);
        // The click handler reports this stored position, and it is refreshed on every bind
        // because holders are recycled between items.
        giftHolder.setPosition(position);

        // The gift image loads with the application context, while the tag badge below uses the
        // adapter's context.
        ImageLoadUtils.loadImage(BasicConfig.INSTANCE.getAppContext(), gift.getGiftUrl(), giftHolder.giftImage);
        // The selected state and the background are set on every bind, because a recycled holder
        // keeps whatever the previous item set.
        boolean isSelected = position == selectedIndex;
        giftHolder.itemView.setSelected(isSelected);
        if (isSelected) {
            // viewType 1 paints layoutItem with a white selected shape or a black normal shape.
            // Other types paint itemRoot and clear it with resource 0 when the cell is not
            // selected.
            if (this.viewType == 1) {
                giftHolder.layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_selected);
            } else {
                giftHolder.itemRoot.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_selected);
            }
        } else {
            if (this.viewType == 1) {
                giftHolder.layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_normal);
            } else {
                giftHolder.itemRoot.setBackgroundResource(0);
            }
        }

        //优惠券角标
        String iconUrl = gift.getTagUrl();
        // TextUtils.isEmpty treats null and "" alike, so a gift without a tag URL hides the badge.
        if (TextUtils.isEmpty(iconUrl)) {
            giftHolder.voucherIcon.setVisibility(View.GONE);
        } else {
            giftHolder.voucherIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context, iconUrl, giftHolder.voucherIcon);
        }

        //特效角标
        giftHolder.effectIcon.setVisibility(gift.isHasEffect() ? View.VISIBLE : View.GONE);

        //限时角标
        giftHolder.limitTimeIcon.setVisibility(gift.isHasTimeLimit() ? View.VISIBLE : View.GONE);

        //新礼物角标
        giftHolder.newIcon.setVisibility(gift.isHasLatest() ? View.VISIBLE : View.GONE);

        //礼物数量
        giftHolder.countText.setText(String.format(Locale.CHINA, "x%d", gift.getCount()));
        // The count text is filled even while hidden, so toggling showCount needs only a rebind.
        giftHolder.countText.setVisibility(showCount ? View.VISIBLE : View.GONE);

    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
        // Only the list is replaced, so selectedIndex keeps pointing at the same index in the new
        // list.
        notifyDataSetChanged();
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public interface OnGiftClickListener {
        /**
         * Receives the tapped cell view and the position stored during the last bind of that
         * holder.
         */
        void onGiftSelected(View view, int position);
    }

    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView giftImage;
        private ImageView effectIcon;
        private ImageView limitTimeIcon;
        private ImageView newIcon;
        private TextView goldText;
        private CircleImageView voucherIcon;
        private TextView nameText;
        private View layoutItem;
        private TextView countText;
        private View itemRoot;

        /**
         * Set through setPosition during binding rather than read from getAdapterPosition, so it
         * reflects the position at the last bind.
         */
        int position;

        GiftViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            layoutItem = itemView.findViewById(R.id.layout_gift_item);
            giftImage = itemView.findViewById(R.id.gift_image);
            goldText = itemView.findViewById(R.id.gift_gold);
            nameText = itemView.findViewById(R.id.gift_name);
            voucherIcon = itemView.findViewById(R.id.icon_gift_vouchers);
            effectIcon = itemView.findViewById(R.id.icon_gift_effect);
            newIcon = itemView.findViewById(R.id.icon_gift_new);
            limitTimeIcon = itemView.findViewById(R.id.icon_gift_limit_time);
            countText = itemView.findViewById(R.id.tv_count);
            itemRoot = itemView.findViewById(R.id.rl_gift_item);
        }


        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onGiftSelected(view, position);
            }

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
