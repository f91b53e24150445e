/*
 * Shows a gift banner with the sender's avatar and nick, the receiver, the gift name and the
 * count. The banner fades in, may play a one-loop SVGA animation downloaded from the gift's URL,
 * and then fades out. showGiftEffect starts a run and sets playing. The run ends through the
 * handler's message 0, which comes at once from the SVGA onFinished callback, or after 3 seconds
 * when there is no animation or it fails. That message clears playing and starts a 500 ms
 * fade-out, whose end is reported through GiftEffectListener.onEffectEnd.
 */
package com.dratavan.cutesound.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p> 礼物特效弹出窗 </p>
 *
 */
public class GiftEffectView extends RelativeLayout implements SVGACallback {

    private SVGAImageView svgaImageView;
    /**
     * Sends the hide message. It holds this view weakly, so a pending 3 second message does not
     * keep the view alive.
     */
    private GiftEffectHandler hideHandler;
    private RelativeLayout container;
    private ImageView benefactorAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView giftNumber;
    private TextView giftName;
    private View svgaBackground;
    /**
     * True from showGiftEffect until the hide message, onFinished or stopEffect clears it; it is
     * already false while the fade-out is still running.
     */
    private boolean playing;
    /**
     * Created once and reused for every gift's decode.
     */
    private SVGAParser svgaParser;
    private GiftEffectListener effectListener;

    public boolean isPlaying() {
        return playing;
    }

    public GiftEffectView(Context context) {
        super(context);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.effectListener = listener;
    }

    /**
     * Inflates the banner layout into this view and caches its children. The SVGA view is set to
     * one loop and to clear after it stops, so onFinished fires once per gift and the last frame
     * does not stay on screen.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        hideHandler = new GiftEffectHandler(this);
        container = (RelativeLayout) this.findViewById(R.id.container);
        benefactorAvatar = (ImageView) this.findViewById(R.id.benefactor_avatar);
        benefactorNick = (TextView) this.findViewById(R.id.benefactor_nick);
        receiverNick = (TextView) this.findViewById(R.id.receiver_nick);
        giftNumber = (TextView) this.findViewById(R.id.gift_number);
        giftName = (TextView) this.findViewById(R.id.gift_name);
        svgaImageView = (SVGAImageView) this.findViewById(R.id.svga_imageview);
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaBackground = findViewById(R.id.svga_imageview_bg);
        svgaParser = new SVGAParser(getContext());
    }

    /**
     * Does nothing while the room-wide gift-effect flag is off, or when no GiftInfo can be found.
     */
    public void showGiftEffect(GiftReceiveInfo giftReceiveInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        // Falls back to a catalog lookup by id when the message carries no gift, or one without an
        // image URL.
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        if (giftInfo == null) {
            return;
        }
        // Set before anything is drawn, so callers see the view as busy even while the SVGA file
        // downloads.
        playing = true;

        //load avatar、nick etc.
        ImageLoadUtils.loadAvatar(benefactorAvatar.getContext(), giftReceiveInfo.getAvatar(),
                benefactorAvatar);
        benefactorNick.setText(giftReceiveInfo.getNick());
        // A count of 5 shows as "x5".
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        giftName.setText(giftInfo.getGiftName());
        container.setVisibility(View.VISIBLE);
        // The fixed all-mic label replaces the receiver's nick when either the target avatar or
        // the sender nick is empty.
        if (StringUtil.isEmpty(giftReceiveInfo.getTargetAvatar()) || StringUtil
                .isEmpty(giftReceiveInfo.getNick())) {
            receiverNick.setText("全麦");
        } else {
            receiverNick.setText(giftReceiveInfo.getTargetNick());
        }
        // Fades the banner in from transparent over 500 ms; fadeOutAndFinish runs the reverse.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "alpha",
                0,
                1)
                .setDuration(500);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        // Only gifts flagged with an effect and carrying an SVGA URL play the animation. The hide
        // then comes from the onFinished() callback instead of the 3 second timer.
        if (giftInfo.isHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
            try {
                playSvga(giftInfo.getVggUrl());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL falls back to the same 3 second timer as a gift without an
                // animation.
                hideHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * The URL constructor throws on a malformed string before any download starts. Decoding then
     * runs asynchronously. On success the drawable plays once, and the backdrop view is shown and
     * faded in over 800 ms. On a decode error onFinished will never come, so the 3 second hide
     * timer is used instead.
     */
    private void playSvga(String url) throws MalformedURLException {
        svgaParser
                .decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                        svgaBackground.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(svgaBackground, "alpha",
                                0,
                                2)
                                .setDuration(800);
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        objectAnimator.start();
                    }

                    @Override
                    public void onError() {
                        hideHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                });
    }

    /**
     * Fades the banner out over 500 ms and tells the listener only when the animation ends, so the
     * listener hears of the end after the banner is invisible.
     */
    private void fadeOutAndFinish() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "alpha",
                1,
                0)
                .setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (effectListener != null) {
                    effectListener.onEffectEnd();
                }
            }
        });
        objectAnimator.start();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        playing = false;
        svgaBackground.setVisibility(View.GONE);
        hideHandler.sendEmptyMessage(0);
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    /**
     * Removing message 0 first stops a pending 3 second timer from starting a second fade-out
     * later. The immediate message then fades the banner out and notifies the listener.
     */
    public void stopEffect() {
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessage(0);
        playing = false;
    }

    public interface GiftEffectListener {

        void onEffectEnd();
    }

    /**
     * Handles only message 0, which clears playing and starts the fade-out. It uses the
     * no-argument Handler constructor, so it runs on the looper of the thread that built the view.
     */
    private static class GiftEffectHandler extends Handler {

        private WeakReference<GiftEffectView> viewRef;

        public GiftEffectHandler(GiftEffectView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            GiftEffectView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    view.playing = false;
                    view.fadeOutAndFinish();
                    break;
            }

        }
    }
}
