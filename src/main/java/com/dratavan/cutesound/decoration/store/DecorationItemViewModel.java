/*
 * Drives one decoration detail panel (a CarDetailBinding) for a headwear, car or background item.
 * Callers set the public info fields and gifted, then call the matching bind method, which fills
 * in price, days, the action label and the voucher area. buildHint and redirectLinkOf choose the
 * item by decorationType (1 headwear, 2 car, 3 background). The purchase calls return Singles, and
 * buyHeadWear2 switches the panel to renew pricing when it succeeds.
 */
package com.dratavan.cutesound.decoration.store;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.databinding.CarDetailBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

public class DecorationItemViewModel extends BaseViewModel {

    /**
     * Only the info field for the decoration type in use needs to be set, because each bind
     * method, buildHint and redirectLinkOf read just their own. buildHint also needs userInfo when
     * clickSend is true.
     */
    public HeadWearInfo headWearInfo;
    public CarInfo carInfo;
    public BgInfo bgInfo;
    public UserInfo userInfo;
    /**
     * When true, each bind call shows the secondary action as 赠送, unless the redirect branch later
     * replaces it.
     */
    public boolean gifted;
    /**
     * Reset to false at the start of every bind call. It becomes true only for label types other
     * than 0, 1 and 2 when the item has a non-empty redirect link.
     */
    public boolean hasRedirect;
    private CarDetailBinding binding;

    public DecorationItemViewModel(CarDetailBinding binding) {
        this.binding = binding;
    }


    /**
     * headwearId must be numeric for Long.parseLong. On success the panel shows headWearInfo's
     * days and renew price with the 续费 label, so headWearInfo must already be set.
     */
    public Single<String> buyHeadWear2(String headwearId, String buyType) {
        return HeadwearModel.get().buyHeadWear(Long.parseLong(headwearId), buyType)
                .doOnSuccess(ss -> {
                    binding.tvDay.setText("/" + headWearInfo.getDays() + "天");
                    setPrice(true, headWearInfo.getRenewPrice() + "");
                });
    }

    /**
     * Errors are handed to ErrorConsumer(true) as a side effect and still reach the subscriber.
     */
    public Single<String> buyBackground() {
        return BackgroundModel.get().buyBg(bgInfo.getId() + "").doOnError(new ErrorConsumer(true));
    }

    //坐骑
    public void bindCar() {
        // The binding can be reused for another item, so the redirect flag and the struck-through
        // original price text are cleared first.
        hasRedirect = false;
        binding.tvDiamond.setText("");
        setActionText(gifted ? "赠送" : "", gifted);
        binding.tvDay.setText("/" + carInfo.getDays() + "天");
        // Label types 0 and 1 show a plain price, and type 2 adds the struck-through original
        // price. Any other value shows the limit description in place of the day count and sets
        // sellable to true.
        if (carInfo.getLabelType() == 0 || carInfo.getLabelType() == 1) {
            binding.setSellable(false);
            // A car with status 3 shows its renew price with 续费. Any other status shows the
            // purchase price with 购买.
            setPrice(carInfo.getStatus() == 3, carInfo.getStatus() == 3 ? carInfo.getRenewPrice() + "" : carInfo.getPrice() + "");
        } else if (carInfo.getLabelType() == 2) {
            binding.setSellable(false);
            // For example, originalPrice 500 and days 30 give "500/30天", drawn with
            // strike-through.
            binding.tvDiamond.setText(carInfo.getOriginalPrice() + "/" + carInfo.getDays() + "天");
            binding.tvDiamond.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            setPrice(carInfo.getStatus() == 3, carInfo.getStatus() == 3 ? carInfo.getRenewPrice() + "" : carInfo.getPrice() + "");
        } else {
            hasRedirect = !TextUtils.isEmpty(carInfo.getRedirectLink());
            // This overrides the gifted label: the secondary action shows 去看看 only when a redirect
            // link exists, and is otherwise hidden even if gifted is true.
            setActionText(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDay.setText(carInfo.getLimitDesc());
            binding.setSellable(true);
        }
        // A non-empty tag description switches the voucher area to its highlighted background,
        // shows the buy-buttons row and loads the item's pic into the voucher image. An empty one
        // restores the plain background and hides that row.
        String tagDesc = carInfo.getTagDesc();
        if (!TextUtils.isEmpty(tagDesc)) {
            binding.llVouchers.setBackgroundResource(R.drawable.bg_shape_decoration_vouchers);
            binding.rlBuyButtons.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(binding.ivVouchers.getContext(), carInfo.getPic(),
                    binding.ivVouchers);
            binding.tvTagDesc.setText(tagDesc);
            String tagSecondDesc = carInfo.getTagSecondDesc();
            if (!TextUtils.isEmpty(tagSecondDesc)) {
                binding.tvTagSecondDesc.setVisibility(View.VISIBLE);
                binding.tvTagSecondDesc.setText(tagSecondDesc);
            } else {
                binding.tvTagSecondDesc.setVisibility(View.GONE);
            }
        } else {
            binding.llVouchers.setBackgroundResource(R.drawable.shape_2f2587_top);
            binding.rlBuyButtons.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same layout rules as bindCar, except that a background takes the renew price and
     * 续费 label when its status is 1 rather than 3.
     */
    public void bindBackground() {
        hasRedirect = false;
        binding.tvDiamond.setText("");
        setActionText(gifted ? "赠送" : "", gifted);
        binding.tvDay.setText("/" + bgInfo.getDays() + "天");
        if (bgInfo.getLabelType() == 0 || bgInfo.getLabelType() == 1) {
            binding.setSellable(false);
            setPrice(bgInfo.getStatus() == 1, bgInfo.getStatus() == 1 ? bgInfo.getRenewPrice() + "" : bgInfo.getPrice() + "");
        } else if (bgInfo.getLabelType() == 2) {
            binding.setSellable(false);
            binding.tvDiamond.setText(bgInfo.getOriginalPrice() + "/" + bgInfo.getDays() + "天");
            binding.tvDiamond.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            setPrice(bgInfo.getStatus() == 1, bgInfo.getStatus() == 1 ? bgInfo.getRenewPrice() + "" : bgInfo.getPrice() + "");
        } else {
            hasRedirect = !TextUtils.isEmpty(bgInfo.getRedirectLink());
            setActionText(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDay.setText(bgInfo.getLimitDesc());
            binding.setSellable(true);
        }
        String tagDesc = bgInfo.getTagDesc();
        if (!TextUtils.isEmpty(tagDesc)) {
            binding.llVouchers.setBackgroundResource(R.drawable.bg_shape_decoration_vouchers);
            binding.rlBuyButtons.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(binding.ivVouchers.getContext(), bgInfo.getPic(),
                    binding.ivVouchers);
            binding.tvTagDesc.setText(tagDesc);
            String tagSecondDesc = bgInfo.getTagSecondDesc();
            if (!TextUtils.isEmpty(tagSecondDesc)) {
                binding.tvTagSecondDesc.setVisibility(View.VISIBLE);
                binding.tvTagSecondDesc.setText(tagSecondDesc);
            } else {
                binding.tvTagSecondDesc.setVisibility(View.GONE);
            }
        } else {
            binding.llVouchers.setBackgroundResource(R.drawable.shape_2f2587_top);
            binding.rlBuyButtons.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same rules as bindCar, except that status 1 selects renew pricing, and the
     * headwear effect and time interval are first passed to NobleUtil.loadHeadWear for ivHeadWear.
     */
    public void bindHeadWear() {
        hasRedirect = false;
        binding.tvDiamond.setText("");
        setActionText(gifted ? "赠送" : "", gifted);
        NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), binding.ivHeadWear);
        binding.tvDay.setText("/" + headWearInfo.getDays() + "天");
        if (headWearInfo.getLabelType() == 0 || headWearInfo.getLabelType() == 1) {
            binding.setSellable(false);
            setPrice(headWearInfo.getStatus() == 1, headWearInfo.getStatus() == 1 ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else if (headWearInfo.getLabelType() == 2) {
            binding.setSellable(false);
            binding.tvDiamond.setText(headWearInfo.getOriginalPrice() + "/" + headWearInfo.getDays() + "天");
            binding.tvDiamond.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            setPrice(headWearInfo.getStatus() == 1, headWearInfo.getStatus() == 1 ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else {
            hasRedirect = !TextUtils.isEmpty(headWearInfo.getRedirectLink());
            setActionText(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDay.setText(headWearInfo.getLimitDesc());
            binding.setSellable(true);

        }

        String tagDesc = headWearInfo.getTagDesc();
        if (!TextUtils.isEmpty(tagDesc)) {
            binding.llVouchers.setBackgroundResource(R.drawable.bg_shape_decoration_vouchers);
            binding.rlBuyButtons.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(binding.ivVouchers.getContext(), headWearInfo.getPic(), binding.ivVouchers);
            binding.tvTagDesc.setText(tagDesc);
            String tagSecondDesc = headWearInfo.getTagSecondDesc();
            if (!TextUtils.isEmpty(tagSecondDesc)) {
                binding.tvTagSecondDesc.setVisibility(View.VISIBLE);
                binding.tvTagSecondDesc.setText(tagSecondDesc);
            } else {
                binding.tvTagSecondDesc.setVisibility(View.GONE);
            }
        } else {
            binding.llVouchers.setBackgroundResource(R.drawable.shape_2f2587_top);
            binding.rlBuyButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the price text to tvGem and labels the buy button 续费 when renew is true, otherwise
     * 购买.
     */
    private void setPrice(boolean renew, String s) {
        binding.tvGem.setText(s);
        binding.tvBuy.setText(renew ? "续费" : "购买");
    }
    /**
     * Callers pass an empty desc whenever visable is false, so hidden text is also cleared.
     */
    private void setActionText(String desc, boolean visable) {
        binding.tvCarActionSecond.setText(desc);
        binding.tvCarActionSecond.setVisibility(visable ? View.VISIBLE : View.GONE);
    }
    //decorationType: 1 头饰, 2 坐骑, 3 背景
    @NonNull
    public SpannableString buildHint(int decorationType, boolean buy, boolean clickSend) {
        // An unknown decorationType leaves hint empty. buy only picks between the 购买 and 续费
        // wording, and is ignored when clickSend uses the 赠送 wording.
        String hint = "";
        String prefix = "";
        if (buy) {
            prefix = "您将购买“";
        } else {
            prefix = "您将续费“";
        }
        if (decorationType == 1) {
            hint = clickSend ? "您将赠送" + userInfo.getNick() + "“" + headWearInfo.getName() + "”\n有效期" + headWearInfo.getDays() + "天"
                    : prefix + headWearInfo.getName() + "”\n有效期" + headWearInfo.getDays() + "天";
        } else if (decorationType == 2) {
            hint = clickSend ? "您将赠送" + userInfo.getNick() + "“" + carInfo.getName() + "”\n有效期" + carInfo.getDays() + "天"
                    : prefix + carInfo.getName() + "”\n有效期" + carInfo.getDays() + "天";
        } else if (decorationType == 3) {
            hint = clickSend ? "您将赠送" + userInfo.getNick() + "“" + bgInfo.getName() + "”\n有效期" + bgInfo.getDays() + "天"
                    : prefix + bgInfo.getName() + "”\n有效期" + bgInfo.getDays() + "天";
        }

        SpannableString spannableString = new SpannableString(hint);
        if (clickSend) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Index 4 is the length of the prefix 您将赠送, so the span covers exactly the nickname. A
            // 3-character nick covers characters 4 to 7 (end exclusive), which are enlarged 1.2×
            // and colored #333333.
            spannableString.setSpan(relativeSizeSpan, 4, 4 + userInfo.getNick().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 4, 4 + userInfo.getNick().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Stops the SVGA car animation, drops its drawable and hides the detail container. Nothing
     * happens when the binding has no rlCarDetail.
     */
    public void resetBadge() {
        if (binding.rlCarDetail != null) {
            binding.svgaCarPlay.stopAnimation(true);
            binding.svgaCarPlay.setImageDrawable(null);
            binding.rlCarDetail.setVisibility(View.GONE);
        }
    }


    /**
     * Applies only to headwear: it shows the renew price with the 续费 label, the same update
     * buyHeadWear2 makes on success.
     */
    public void refreshRenewPrice() {
        binding.tvDay.setText("/" + headWearInfo.getDays() + "天");
        setPrice(true, headWearInfo.getRenewPrice() + "");
    }


    /**
     * Returns null for any type other than 1 to 3. For those three types it reads the matching
     * info field, so that field must be set.
     */
    public String redirectLinkOf(int decorationType) {
        if (decorationType == 1) {
            return headWearInfo.getRedirectLink();
        } else if (decorationType == 2) {
            return carInfo.getRedirectLink();
        } else if (decorationType == 3) {
            return bgInfo.getRedirectLink();
        }
        return null;
    }

}
