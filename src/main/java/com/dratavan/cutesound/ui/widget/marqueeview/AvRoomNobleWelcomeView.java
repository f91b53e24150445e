/*
 * A RelativeLayout banner that announces a user entering a room. setData sets a shortened nickname
 * with a fixed suffix and, when a chat room message is given, loads the background and level
 * images from it. It then builds a new AnimatorSet that slides the whole view in from the left
 * screen edge, scrolls the text left if it is wider than the space beside the 69dp left part of
 * the fixed 259dp width, waits, and fades the view out. A running set is cancelled before a new
 * one is built and when the view detaches.
 */
package com.dratavan.cutesound.ui.widget.marqueeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ScreenUtils;

/**
 * 贵族入房欢迎提示View
 */
public class AvRoomNobleWelcomeView extends RelativeLayout {
    private Context mContext;
    private TextView mTvNobleWelcome;
    private ImageView mNobleBg;
    private AppCompatImageView mIvNobleLevel;
    private AppCompatImageView charmLevel;
    private int mWelcomeViewWidth;//提示View总宽度
    private int mScreenWidth;
    private int mLeftWidth; // 左边宽度

    private AnimatorSet mAnimatorSet;

    public AvRoomNobleWelcomeView(Context context) {
        this(context, null);
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        inflate(context, R.layout.avroom_menber_in_room_float_layout, this);
        // The fixed 259dp width is used instead of the measured width; minus mLeftWidth it gives
        // the room the text has before it must scroll.
        mWelcomeViewWidth = DensityUtils.dp2px(context, 259);

        setHorizontalScrollBarEnabled(false);

        // The screen width is read once here and used as the slide-in start offset, so the view
        // begins fully off-screen to the left.
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mLeftWidth = DensityUtils.dp2px(mContext, 69);

        initiate();
    }

    private void initiate() {
        mNobleBg = (ImageView) findViewById(R.id.bg_noble_welcome);
        mIvNobleLevel = (AppCompatImageView) findViewById(R.id.iv_level);
        charmLevel = (AppCompatImageView) findViewById(R.id.iv_charm_level);
        mTvNobleWelcome = (TextView) findViewById(R.id.tv_noble_welcome);
    }

    public void setData(ChatRoomMessage message, String nick) {

        // An empty or null nick returns before the visibility change, so nothing is shown and no
        // animation starts.
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        this.setVisibility(VISIBLE);
        // Names longer than five characters keep their first five followed by "...": a
        // seven-character name shows five characters plus the ellipsis.
        nick = nick.length() > 5 ? nick.substring(0, 5) + "..." : nick;
        mTvNobleWelcome.setText(nick + "进入了房间");
        // With a null message the three image views keep whatever was loaded for the previous
        // entrant.
        if (message != null) {
            String noblelevel = NobleUtil.getLevel("wealthUrl", message);
            String charmURl = NobleUtil.getLevel("charmUrl", message);
            String bg = NobleUtil.getLevel("wealthBackground", message);
            ImageLoadUtils.loadImage(mNobleBg, bg);
            ImageLoadUtils.loadImage(mIvNobleLevel, noblelevel);
            ImageLoadUtils.loadImage(charmLevel, charmURl);

        }

        //获取文字宽度
        int measureText = (int) mTvNobleWelcome.getPaint().measureText(mTvNobleWelcome.getText().toString());

        // Cancelling first stops an older set from still driving translationX and alpha while the
        // new one runs.
        cancelAnim();

        //透明度
        setAlpha(1f);

        //一定要new 否则只能显示一次动画
        mAnimatorSet = new AnimatorSet();
        // Linear slide over 500ms from one screen width left of its place to its laid-out
        // position.
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(this, "translationX", -mScreenWidth, 0f);
        moveIn.setDuration(500);
        moveIn.setInterpolator(new LinearInterpolator());
        //计算文字是否要左移
        int distance = measureText - (mWelcomeViewWidth - mLeftWidth);

        // Example: text of 450px at density 1 gives distance 450 - (259 - 69) = 260, so the text
        // scrolls 260px; at density 2 the space is 380px, so the same text does not scroll.
        Animator moveText = null;
        // Resets any offset left by an earlier scroll so the new text starts at its normal
        // position.
        mTvNobleWelcome.setTranslationX(0f);

        if (distance > 0) {
            moveText = ObjectAnimator.ofFloat(mTvNobleWelcome, "translationX", 0, -distance);
            moveText.setStartDelay(800);
            // Duration grows 0.4ms per pixel of text width plus 2000ms: 450px gives 180 + 2000 =
            // 2180ms, after an 800ms delay.
            moveText.setDuration((long) (measureText * 0.4) + 2000);
        }


        Animator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        // Because the set plays sequentially, the fade begins 7500ms after the previous step ends;
        // without scrolling the run lasts 500 + 7500 + 500 = 8500ms.
        alphaOut.setStartDelay(7500);
        alphaOut.setDuration(500);

        if (moveText == null) {
            mAnimatorSet.playSequentially(moveIn, alphaOut);
        } else {
            mAnimatorSet.playSequentially(moveIn, moveText, alphaOut);
        }
        // The listener only calls super, so after the fade the view stays VISIBLE at alpha 0 until
        // the next setData.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        mAnimatorSet.start();

    }


    @Override
    protected void onDetachedFromWindow() {

        cancelAnim();
        mAnimatorSet = null;

        super.onDetachedFromWindow();

    }

    private void cancelAnim() {
        // Only a running set is cancelled; a finished set is left as is.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }


}
