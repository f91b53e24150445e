/*
 * Renders public chat hall messages in a multi-type list. Type 3 rows show only a time tip; every
 * other row shows nick, content, avatar and two optional level icons. Message type 1 renders
 * content with emoji replacement. Message type 2 builds a gift line with an inline gift image and
 * a colored count. Rows are inflated without a parent, which is why bindMessage resets the row's
 * layout params on every bind.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.GiftImageSpan;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;

/**
 * @Description
 * 主页-公聊大厅信息 适配器
 */
public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {
    /**
     * Declared here but not read by the shown methods; binding uses the base class's mContext
     * instead.
     */
    private Context context;

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null root drops the XML layout params of the row's root view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        // Every message type, tip rows included, is bound by bindMessage.
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, HomeHallMsgInfo info) {
        // Forces full width and content height, restoring the params the null-root inflation lost.
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Time tip rows set only their text and return before the message views are touched.
        if (3 == info.getItemType()) {
            helper.setText(R.id.tv_tip_text, info.getFormatTime());
            return;
        }
        helper.setText(R.id.tv_user_name, info.getNick());
        //消息内容
        TextView tvContent = helper.getView(R.id.tv_content);

        // Empty content shows the unsupported-message tip. Non-empty content whose message type is
        // neither 1 nor 2 leaves tv_content with its previous text.
        if (TextUtils.isEmpty(info.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else {
            if (info.getMessageType() == 1) {
                MoonUtil.identifyFaceExpression(mContext, tvContent, info.getContent().toString(), ImageSpan
                        .ALIGN_BOTTOM);
            } else if (info.getMessageType() == 2) {
                // Builds the gift line. For example, target "Bob", a gift image and count 3 give
                // "赠送 Bob\n-x3", with "-" drawn as the gift image and "x3" in red. Without an
                // image it reads "赠送 Bob\n礼物x3".
                SpannableStringBuilder spanb = new SpannableStringBuilder("赠送 ");
                spanb.append(info.getTargetNick()).append("\n");
                int start = spanb.length();
                if (!TextUtils.isEmpty(info.getGiftImage())) {
                    spanb.append("-");
                    Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                    //设置礼物的图片
                    GiftImageSpan imageSpan = new GiftImageSpan(drawable, tvContent, info.getGiftImage(),
                            Utils.dip2px(mContext, 35), Utils.dip2px(mContext, 35));
                    // The span covers only the "-" placeholder, so the 35dp gift image replaces
                    // that single character.
                    spanb.setSpan(imageSpan, start, spanb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spanb.append("礼物");
                }
                // start moves past the image or "礼物", so only the "x" and count get the color
                // span.
                start = spanb.length();
                spanb.append("x").append(String.valueOf(info.getGiftCount()));
                spanb.setSpan(new ForegroundColorSpan(0xFFFF3D56), start, spanb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spanb);
            }
        }

        //发送人头像
        CircleImageView civAvater = helper.getView(R.id.civ_avatar);
        // With no avatar URL the default head is set explicitly, so a recycled row never keeps
        // another sender's picture.
        if (!TextUtils.isEmpty(info.getSenderAvatar())) {
            GlideApp.with(mContext)
                    .load(info.getSenderAvatar())
                    .placeholder(R.drawable.default_user_head)
                    .dontAnimate()
                    .into(civAvater);
        } else {
            civAvater.setImageResource(R.drawable.default_user_head);
        }

        //用户等级
        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hidden first so a row without a level URL does not keep a recycled row's icon. The charm
        // level below follows the same pattern.
        ivUserLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.getUserLevelUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext,
                    info.getUserLevelUrl(), ivUserLevel);
        }
        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        //魅力等级
        ivCharmLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.getUserCharmLevelUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext,
                    info.getUserCharmLevelUrl(), ivCharmLevel);
        }
    }

    /**
     * Passes null data to the super class. Being protected, it can be called only from subclasses
     * or the same package.
     */
    protected HomeHallAdapter() {
        super(null);
    }

}
