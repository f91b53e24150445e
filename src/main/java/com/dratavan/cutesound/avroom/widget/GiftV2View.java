package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import java.util.LinkedList;

/**
 * The room's gift layer: gifts and magics that arrive are queued and shown one after the other
 * in a {@link GiftEffectView}.
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {
    private final LinkedList<GiftReceiveInfo> queue = new LinkedList<>();
    private GiftEffectView effectView;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        effectView = new GiftEffectView(context);
        effectView.setGiftEffectListener(this);
        addView(effectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void playGift(GiftReceiveInfo giftReceiveInfo) {
        queue.add(giftReceiveInfo);
        playNext();
    }

    /** A gift to all mics: shown once, with the receivers as "全麦". */
    public void playMultiGift(GiftReceiveInfo giftReceiveInfo) {
        playGift(giftReceiveInfo);
    }

    public void playMagic(MagicReceivedInfo info) {
        GiftReceiveInfo shown = magicAsGift(info.getMagicId(), info.getNick(), info.getAvatar(), info.getNumber());
        if (shown != null) {
            shown.setTargetNick(info.getTargetNick());
            shown.setTargetAvatar(info.getTargetAvatar());
            playGift(shown);
        }
    }

    public void playMultiMagic(MultiMagicReceivedInfo info) {
        GiftReceiveInfo shown = magicAsGift(info.getMagicId(), info.getNick(), info.getAvatar(), info.getNumber());
        if (shown != null) {
            playGift(shown);
        }
    }

    /** The magic as the effect panel shows a gift: its name, icon and effect; null for an unknown magic. */
    private static GiftReceiveInfo magicAsGift(int magicId, String nick, String avatar, int number) {
        MagicInfo magic = MagicModel.get().getMagicInfo(magicId);
        if (magic == null) {
            return null;
        }
        GiftInfo gift = new GiftInfo();
        gift.setGiftName(magic.getName());
        gift.setGiftUrl(magic.getIcon());
        gift.setVggUrl(magic.getPlayEffect());
        gift.setHasEffect(magic.getPlayEffect() != null);
        GiftReceiveInfo shown = new GiftReceiveInfo();
        shown.setNick(nick);
        shown.setAvatar(avatar);
        shown.setGift(gift);
        shown.setGiftNum(Math.max(number, 1));
        return shown;
    }

    private void playNext() {
        if (effectView == null || effectView.isPlaying() || queue.isEmpty()) {
            return;
        }
        effectView.showGiftEffect(queue.poll());
        if (!effectView.isPlaying()) {
            // Not shown (effects are off, or the gift is unknown): go on with the next.
            playNext();
        }
    }

    @Override
    public void onEffectEnd() {
        playNext();
    }

    /** Drops what is queued and stops the effect shown. */
    public void release() {
        queue.clear();
        if (effectView != null) {
            effectView.setGiftEffectListener(null);
            effectView.stopEffect();
        }
    }
}
