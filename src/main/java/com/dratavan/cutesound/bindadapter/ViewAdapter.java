/*
 * Static data-binding adapters that the Android data binding framework calls when bound layout
 * attributes change. Each method maps one or more attributes onto a view: some delegate to custom
 * widgets (AvatarView, TagsView, IOSSwitchView, SuperTextView), some load images through
 * ImageLoadUtils, GlideApp or NobleUtil, and others build text, backgrounds or visibility from
 * plain values. No state is shared between methods, so they can run in any order. Every adapter
 * uses requireAll = false, so any subset of its attributes may be bound and the unbound parameters
 * arrive as null, 0 or false.
 */
package com.dratavan.cutesound.bindadapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import java.util.Date;

public class ViewAdapter {
    /**
     * With isRound true, loading goes to the rounded-banner helper and defaultImage is not used.
     * Otherwise Glide loads the url, or the default tag icon when url is null or empty, and uses
     * defaultImage as both placeholder and error image.
     */
    @BindingAdapter(value = {"imgUrl", "defaultImage","isRound"}, requireAll = false)
    public static void setImgUrl(final ImageView imageView, String url, Drawable drawable, boolean isRound) {
        if(isRound){
            ImageLoadUtils.loadBannerRoundBackground(imageView.getContext(),url,imageView);
        }else{
            GlideApp.with(imageView.getContext())
                    .load(TextUtils.isEmpty(url)? R.mipmap.ic_tag_default : url)
                    .placeholder(drawable)
                    .error(drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            //按标签高度等比缩放宽度
                            float ratio = (resource.getIntrinsicHeight() + 0f) / resource.getIntrinsicWidth();
                            // The width keeps the image's aspect ratio at the fixed tag height.
                            // For example, an image 120 wide and 40 high gives a ratio of 0.333,
                            // so a tag_height of 30 px gives a width of round(30 / 0.333) = 90 px.
                            int width = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / ratio);
                            int height = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                            // The cast requires the ImageView's parent to be a RelativeLayout;
                            // under any other parent it throws ClassCastException.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageDrawable(resource);
                            // Returning true tells Glide the resource is handled, so the target
                            // never sets it; that is why the drawable is set by hand on the line
                            // above.
                            return true;
                        }
                    })
                    .into(imageView);
        }
    }
    /**
     * Used when the bound view is a plain ImageView. The AvatarView overload below takes the same
     * attribute for that more specific type.
     */
    @BindingAdapter(value = {"avatarUrl"}, requireAll = false)
    public static void setAvatarUrl(ImageView imageView, String url) {
        ImageLoadUtils.loadAvatar(imageView.getContext(),url,imageView);
    }

    @BindingAdapter(value = {"avatarUrl"}, requireAll = false)
    public static void setAvatarUrl(AvatarView avatarView, String url) {
        avatarView.setAvatar(url);
    }
    /**
     * Shares the headWearUrl attribute with the ImageView overload further down; which one runs
     * depends on the bound view's type.
     */
    @BindingAdapter(value = {"headWearUrl"}, requireAll = false)
    public static void headWearUrl(AvatarView avatarView, HeadWearInfo info) {
        avatarView.setHeadWear(info);
    }

    //房间在线状态
    @BindingAdapter(value = {"roomUid", "isPermitRoom"}, requireAll = false)
    public static void setOnline(AvatarView avatarView, long roomUid, int isPermitRoom) {
        avatarView.setOnline(roomUid, isPermitRoom);
    }

    //显示名称
    @BindingAdapter(value = {"setUserName", "setUserNameColor"}, requireAll = false)
    public static void setUserName(TagsView avatarView, String userName, int textColor) {
        avatarView.setUserName(userName, textColor);
    }

    //性别
    @BindingAdapter(value = {"setGender"}, requireAll = false)
    public static void setGender(TagsView avatarView, int gender) {
        avatarView.setGender(gender);
    }

    //牌匾
    @BindingAdapter(value = {"setNamePlate"}, requireAll = false)
    public static void setNamePlate(TagsView avatarView, String badge) {
        avatarView.setNamePlate(badge);
    }

    //魅力等级
    @BindingAdapter(value = {"setCharm"}, requireAll = false)
    public static void setCharm(TagsView avatarView, String charmUrl) {
        avatarView.setCharm(charmUrl);
    }

    //财富等级
    @BindingAdapter(value = {"setWealth"}, requireAll = false)
    public static void setWealth(TagsView avatarView, String wealthUrl) {
        avatarView.setWealth(wealthUrl);
    }

    /**
     * Same attribute style as setCharm, but calls the TagsView's separate large-size setter.
     */
    @BindingAdapter(value = {"setCharmLarge"}, requireAll = false)
    public static void setCharmLarge(TagsView avatarView, String charmUrl) {
        avatarView.setCharmLarge(charmUrl);
    }

    @BindingAdapter(value = {"setWealthLarge"}, requireAll = false)
    public static void setWealthLarge(TagsView avatarView, String wealthUrl) {
        avatarView.setWealthLarge(wealthUrl);
    }

    @BindingAdapter(value = {"setGuestCard"}, requireAll = false)
    public static void setGuestCard(TagsView avatarView, String node) {
        avatarView.setGuestCard(node);
    }

    @BindingAdapter(value = {"setExpert"}, requireAll = false)
    public static void setExpert(TagsView avatarView, String expertUrl) {
        avatarView.setExpert(expertUrl);
    }

    //显示号码
    @BindingAdapter(value = {"setUserId", "setUserIdColor"}, requireAll = false)
    public static void setUserId(TagsView avatarView, long erbanNo, int textColor) {
        avatarView.setUserId(erbanNo, textColor);
    }

    //年龄 星座
    @BindingAdapter(value = {"genderAnd", "birthAnd"}, requireAll = false)
    public static void setGenderAndBirth(TagsView avatarView, int gender, long birth) {
        avatarView.setGenderAndBirth(gender, birth);
    }

    //圆形图片
    @BindingAdapter(value = "circleUrl", requireAll = false)
    public static void setCircleUrl(ImageView imageView, String url) {
        ImageLoadUtils.loadCircleImage(imageView.getContext(), url, imageView, R.drawable.default_user_head);
    }

    //小圆角图片
    @BindingAdapter(value = "roundUrl", requireAll = false)
    public static void setRoundUrl(ImageView imageView, String url) {
        // An empty or null url shows the default avatar right away and starts no load.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_avatar);
            return;
        }
        ImageLoadUtils.loadSmallRoundBackground(imageView.getContext(), url, imageView);
    }

    //KTV小圆角图片
    @BindingAdapter(value = "ktvRoundCover", requireAll = false)
    public static void setKtvRoundCover(ImageView imageView, String url) {
        // An empty url returns early, so the view keeps whatever image it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadUtils.loadKtvRoundBackground(imageView.getContext(), url, imageView);
    }
    //普通图片
    @BindingAdapter(value = "nomalUrl", requireAll = false)
    public static void setNomalUrl(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadUtils.loadImage(imageView.getContext(), url, imageView);
    }

    @BindingAdapter(value = "grayUrl", requireAll = false)
    public static void setGrayUrl(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadUtils.loadGrayImage(imageView.getContext(), url, imageView);
    }

    /**
     * Only checks the url for emptiness and does not touch the view in either case.
     */
    @BindingAdapter(value = "centerUrl", requireAll = false)
    public static void setcenterInside(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * The bound long is wrapped in a Date, so it is read as epoch milliseconds.
     */
    @BindingAdapter(value = "date", requireAll = false)
    public static void setConstellation(TextView textView,  long text) {
        //获取星座名
        String starName = StarUtils.getConstellation(new Date(text));
        // A null constellation name hides the view. Setting VISIBLE in the other branch brings
        // back a view hidden by an earlier binding.
        if(starName == null) {
            textView.setVisibility(View.GONE);
        }else {
            textView.setText(starName);
            textView.setVisibility(View.VISIBLE);
        }
    }
    //IOS 开关
    @BindingAdapter(value = "isOn", requireAll = false)
    public static void setIsOn(IOSSwitchView iosSwitchView, boolean isOn) {
        iosSwitchView.setOn(isOn);
    }

    //按钮状态
    @BindingAdapter(value = {"phone", "passWord", "code"}, requireAll = false)
    public static void setButtonState(TextView textView, String phone, String passWord, String code) {
        if (phone.length() != 0 && (passWord == null || passWord.length() >= 6) && (code == null || code.length() != 0)) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
        } else {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.shape_ccc_20dp);
        }
    }
    //榜单
    @BindingAdapter(value = {"rankingType"}, requireAll = false)
    public static void setRankBg(SuperTextView tvRank, String rankBioType) {
        switch (rankBioType) {
            case "total":
                tvRank.setText("总");

                tvRank.setSolid(0xffb78ff0);
                break;
            case "week":
                tvRank.setText("周");
                tvRank.setSolid(0xfff9b5b7);
                break;
            case "day":
                tvRank.setText("日");
                tvRank.setSolid(0xff65d6b3);
                break;
        }
    }

    //榜单
    @BindingAdapter(value = {"rankingTypeByHeadBg"}, requireAll = false)
    public static void setHeadBg(View heardView, String rankBioType) {
        switch (rankBioType) {
            case "total":
                heardView.setBackgroundResource(R.drawable.bg_head_three);
                break;
            case "week":
                heardView.setBackgroundResource(R.drawable.bg_head_two);
                break;
            case "day":
                heardView.setBackgroundResource(R.drawable.bg_head_one);
                break;
        }
    }

    /**
     * Loads the effect only when info is non-null and has a non-empty effect; otherwise the image
     * is cleared. The head_tag_id resource id is passed through to NobleUtil along with the effect
     * and its time interval.
     */
    @BindingAdapter(value = {"headWearUrl"}, requireAll = false)
    public static void headWearUrl(ImageView iv, HeadWearInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getEffect())) {
            NobleUtil.loadHeadWear(R.id.head_tag_id, info.getEffect(), info.getTimeInterval(), iv);
        } else {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Uses the same non-empty effect check as headWearUrl, but loads info.getPic() as a preview.
     */
    @BindingAdapter(value = {"loadPreviewHeadWear"}, requireAll = false)
    public static void loadPreviewHeadWear(ImageView iv, HeadWearInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getEffect())) {
            NobleUtil.loadPreviewHeadWear(R.id.head_tag_id, info.getPic(), iv);
        } else {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Any limite outside 1 to 4 passes resource id 0 to setImageResource.
     */
    @BindingAdapter(value = {"limite"}, requireAll = false)
    public static void setLimiteType(ImageView iv, int limite) {
        //1: 新 2 折扣 3 限时 4 专属
        int imageResource = 0;
        if (limite == 1) {
            imageResource = R.drawable.ic_new;
        } else if (limite == 2) {
            imageResource = R.drawable.ic_discount;
        } else if (limite == 3) {
            imageResource = R.drawable.ic_limite;
        } else if (limite == 4) {
            imageResource = R.drawable.ic_exclusive;
        }
        iv.setImageResource(imageResource);
    }

    /**
     * Overloads the method above by view type under a different attribute. Values other than 1, 3
     * and 4, including 2, leave the background and text as they were.
     */
    @BindingAdapter(value = {"themeType"}, requireAll = false)
    public static void setLimiteType(TextView tv, int themeType) {
        //1、新 3、限时 4、专属
        if (themeType == 1) {
            tv.setBackgroundResource(R.drawable.shape_circle_2eb68df0);
            tv.setText("新");
        } else if (themeType == 3) {
            tv.setBackgroundResource(R.drawable.shape_circle_red_f72732);
            tv.setText("限");
        } else if (themeType == 4) {
            tv.setBackgroundResource(R.drawable.shape_circle_blue);
            tv.setText("专");
        }
    }
    /**
     * Unlike themeType, each known value sets VISIBLE again and any other value hides the view. A
     * view hidden by one binding is therefore shown again when the next binding brings a valid
     * type.
     */
    @BindingAdapter(value = {"textType"}, requireAll = false)
    public static void setLimitType(TextView iv, int textType) {
        //1: 新 2 折扣 3 限时 4 专属
        if (textType == 1) {
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.drawable.type_limit_new);
            iv.setText("新");
        } else if (textType == 2) {
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.drawable.type_limit_discount);
            iv.setText("折");
        } else if (textType == 3) {
            iv.setVisibility(View.VISIBLE);

            iv.setBackgroundResource(R.drawable.type_limit_limit);
            iv.setText("限");
        } else if (textType == 4) {
            iv.setVisibility(View.VISIBLE);

            iv.setBackgroundResource(R.drawable.type_limit_exclusive);
            iv.setText("专");
        } else {
            iv.setVisibility(View.GONE);

        }
    }
    /**
     * Builds a new GradientDrawable on every call. When attributes are left unbound, the fill
     * colour is 0 (fully transparent), the radius is 0 (square corners) and the stroke width is 0,
     * which means no border.
     */
    @BindingAdapter(value = {"shape_color", "shape_radius", "shape_stroke_width", "shape_stroke_color"}, requireAll = false)
    public static void setViewBackground(View view, int shapeColor, int radius, float borderWidth, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //该方法用于设置GradientDrawable的填充色
        gradientDrawable.setColor(shapeColor);
        // radius is read as dp and converted to pixels for the current screen density.
        gradientDrawable.setCornerRadius(UIUtil.dip2px(view.getContext(), radius));
        // A stroke is added only for a positive width, so 0 or a negative width leaves a fill-only
        // shape.
        if (borderWidth > 0) {
            try {
                gradientDrawable.setStroke(UIUtil.dip2px(view.getContext(), borderWidth), borderColor);// dp换算成px
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setBackground(gradientDrawable);
    }

    /**
     * Named setAvatarUrl but bound to the separate "visible" attribute. false gives GONE, so the
     * view takes no layout space.
     */
    @BindingAdapter(value = "visible", requireAll = false)
    public static void setAvatarUrl(View view, boolean visible) {
        view.setVisibility(visible? View.VISIBLE:View.GONE);
    }



    /**
     * When bill_time_type is unbound, tag arrives as null and is passed on as is.
     */
    @BindingAdapter(value = {"bill_time", "bill_time_type"}, requireAll = false)
    public static void setTime(TextView textView, long timeStamp, String tag) {
        textView.setText(TimeFormatter.format(timeStamp, tag));
    }

    /**
     * 显示银豆结算
     *
     * @param textView
     * @param value
     */
    @BindingAdapter(value = "silver_settle", requireAll = false)
    public static void setSilverSettle(TextView textView, double value) {
        // Math.abs drops the sign, and the double prints with a decimal part. For example, -12
        // becomes "12.0" followed by the fixed text.
        textView.setText(Math.abs(value) + "银豆自动结算成黑豆");
    }

    /**
     * 显示银豆消费
     *
     * @param textView
     * @param value
     */
    @BindingAdapter(value = "silver_consumption", requireAll = false)
    public static void setSilverContent(TextView textView, double value) {
        // Uses the same absolute-value formatting as setSilverSettle; a value of -3.5 shows as
        // "3.5" inside the sentence.
        textView.setText("消耗" + Math.abs(value) + "银豆兑换金豆");
    }

    /**
     * 显示黑豆消费
     *
     * @param textView
     * @param value
     */
    @BindingAdapter(value = "black_consumption", requireAll = false)
    public static void setBlackContent(TextView textView, double value) {
        // Follows the same pattern, with the text naming black beans exchanged for gold.
        textView.setText("消耗" + Math.abs(value) + "黑豆兑换金豆");
    }

    /**
     * 显示黑豆提现
     *
     * @param textView
     * @param value
     */
    @BindingAdapter(value = "black_settle", requireAll = false)
    public static void setBlackSettle(TextView textView, double value) {
        // Follows the same pattern, with the text naming a black-bean withdrawal.
        textView.setText("消耗" + Math.abs(value) + "黑豆提现");
    }

    /**
     * 显示金豆兑换
     *
     * @param textView
     * @param value
     */
    @BindingAdapter(value = "exchange_gold", requireAll = false)
    public static void setExchangeGold(TextView textView, double value) {
        // The (int) cast truncates toward zero and keeps the sign. For example, 3.9 shows "3" and
        // -2.5 shows "-2".
        textView.setText((int) value + "");
    }
}
