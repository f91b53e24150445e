/*
 * Binds a voice-room screen to three plain variables: a RoomInfo, a shared click listener and a
 * Boolean flag. None of them is observable, so only their setters mark dirty bits and request a
 * rebind. executeBindings then updates only the views tied to the dirty variables: the avatar and
 * mic visibility from RoomInfo, the click handlers on seven views from the listener, and the mute
 * icon from the flag. Views 11–22 are found by resource id and only exposed as fields. The guide
 * ViewStub is wrapped in a proxy whose inflated binding, if any, is executed at the end of each
 * pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.blind_date.BlindSVGAView;
import com.dratavan.cutesound.avroom.widget.GiftV2View;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * @desc 语音房间 binding
 */
public class RoomDetailBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by resource id and given the binding indices 11–22; indices 0–10
     * are found by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each put pairs a resource id with the slot in the bindings array that the constructor
        // reads it from.
        sViewsWithIds.put(R.id.rl_title, 11);
        sViewsWithIds.put(R.id.ll_title, 12);
        sViewsWithIds.put(R.id.iv_beautiful, 13);
        sViewsWithIds.put(R.id.room_id, 14);
        sViewsWithIds.put(R.id.room_lock, 15);
        sViewsWithIds.put(R.id.fm_content, 16);
        sViewsWithIds.put(R.id.room_car_svga, 17);
        sViewsWithIds.put(R.id.richgroup_svga, 18);
        sViewsWithIds.put(R.id.gift_view, 19);
        sViewsWithIds.put(R.id.mBlindSVGAView, 20);
        sViewsWithIds.put(R.id.fl_box_notify, 21);
        sViewsWithIds.put(R.id.vs_guide, 22);
    }

    @NonNull
    public final FrameLayout boxNotifyLayout;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final GiftV2View giftView;
    @NonNull
    public final BlindSVGAView blindDateView;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView beautifulImage;
    @NonNull
    public final ImageView muteImage;
    @NonNull
    public final ImageView micImage;
    @NonNull
    public final ImageView giftImage;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    private final RelativeLayout roomRoot;
    @NonNull
    public final SVGAImageView richGroupSvga;
    @NonNull
    public final RelativeLayout titleRoot;
    @NonNull
    public final SVGAImageView roomCarSvga;
    @NonNull
    public final TextView roomId;
    @NonNull
    public final ImageView roomLock;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final ViewStubProxy guideStub;
    // variables;
    @Nullable
    private RoomInfo mRoomInfo;
    /**
     * A null value is read as false when binding.
     */
    @Nullable
    private Boolean mShowFlag;
    // listeners;
    @Nullable
    private View.OnClickListener mClickListener;
    // 0x1 roomInfo, 0x2 clickListener, 0x4 showFlag, 0x8 all
    private long mDirtyFlags = -1L;

    /**
     * Dirty bits are 0x1 roomInfo, 0x2 clickListener, 0x4 showFlag and 0x8 all; the initial -1
     * becomes 0x8 in invalidateAll.
     */
    public RoomDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: no variable here is watched for internal changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // There are 23 mapped views, indices 0–22: 0–10 found by tag, 11–22 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        // Views found by id carry no binding tag, so unlike the tagged views they are not cleared.
        this.boxNotifyLayout = (FrameLayout) bindings[21];
        this.contentLayout = (FrameLayout) bindings[16];
        this.giftView = (GiftV2View) bindings[19];
        this.avatarImage = (CircleImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.beautifulImage = (ImageView) bindings[13];
        this.muteImage = (ImageView) bindings[5];
        this.muteImage.setTag(null);
        this.micImage = (ImageView) bindings[4];
        this.micImage.setTag(null);
        this.giftImage = (ImageView) bindings[10];
        this.giftImage.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[6];
        this.bottomLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[12];
        this.blindDateView = (BlindSVGAView) bindings[20];
        // The root stays private; only its tag is cleared.
        this.roomRoot = (RelativeLayout) bindings[0];
        this.roomRoot.setTag(null);
        this.richGroupSvga = (SVGAImageView) bindings[18];
        this.titleRoot = (RelativeLayout) bindings[11];
        this.roomCarSvga = (SVGAImageView) bindings[17];
        this.roomId = (TextView) bindings[14];
        this.roomLock = (ImageView) bindings[15];
        this.shareImage = (ImageView) bindings[9];
        this.shareImage.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.followText = (TextView) bindings[8];
        this.followText.setTag(null);
        this.numberText = (TextView) bindings[7];
        this.numberText.setTag(null);
        // The proxy takes the raw ViewStub at index 22; the stub is not inflated here.
        this.guideStub = new ViewStubProxy((ViewStub) bindings[22]);
        // Linking the proxy to this binding lets the guide layout's binding be run from
        // executeBindings below.
        this.guideStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is included in all three masks (0x9, 0xa, 0xc), so the first pass binds
            // everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This only reflects this binding's own flags, not those of the inflated guide binding.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 44, 10 and 17 go to the three setters; any other id returns false.
        boolean variableSet = true;
        if (44 == variableId) {
            setRoomInfo((RoomInfo) variable);
        } else if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (17 == variableId) {
            setShowFlag((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x1, so the next pass refreshes the avatar and mic visibility but not the
     * click handlers or the mute icon.
     */
    public void setRoomInfo(@Nullable RoomInfo RoomInfo) {
        this.mRoomInfo = RoomInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    /**
     * Bit 0x2 re-applies the one listener to all seven clickable views on the next pass.
     */
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Bit 0x4 affects only the mute icon's visibility.
     */
    public void setShowFlag(@Nullable Boolean ShowFlag) {
        this.mShowFlag = ShowFlag;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * There are no registered observables, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a setter running during the
        // pass schedules another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomInfo roomInfo = mRoomInfo;
        String roomInfoAvatar = null;
        View.OnClickListener clickListener = mClickListener;
        Boolean showFlag = mShowFlag;
        int micImageVisibility = 0;
        boolean roomInfoAudioQualityInt2 = false;
        int roomInfoAudioQuality = 0;
        boolean showFlagBoolean = false;
        int muteImageVisibility = 0;

        // 0x9 is roomInfo or all. A null RoomInfo leaves the quality at 0 and the avatar null, so
        // the mic is hidden and setAvatarUrl receives null.
        if ((dirtyFlags & 0x9L) != 0) {


            if (roomInfo != null) {
                // read roomInfo.audioQuality
                roomInfoAudioQuality = roomInfo.getAudioQuality();
                // read roomInfo.avatar
                roomInfoAvatar = roomInfo.getAvatar();
            }


            // read roomInfo.audioQuality == 2
            roomInfoAudioQualityInt2 = (roomInfoAudioQuality) == (2);
            if ((dirtyFlags & 0x9L) != 0) {
                if (roomInfoAudioQualityInt2) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // the mic image is shown only when the audio quality is 2
            micImageVisibility = ((roomInfoAudioQualityInt2) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // read showFlag
            showFlagBoolean = ViewDataBinding.safeUnbox(showFlag);
            if ((dirtyFlags & 0xcL) != 0) {
                if (showFlagBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // the mute image is shown only when the flag is true
            muteImageVisibility = ((showFlagBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The avatar is re-applied only when roomInfo or all is dirty, not on every pass.
            ViewAdapter.setAvatarUrl(this.avatarImage, roomInfoAvatar);
            this.micImage.setVisibility(micImageVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The same listener object receives clicks from all seven views; null removes their
            // handlers.
            this.backButton.setOnClickListener(clickListener);
            this.giftImage.setOnClickListener(clickListener);
            this.bottomLayout.setOnClickListener(clickListener);
            this.shareImage.setOnClickListener(clickListener);
            this.nameText.setOnClickListener(clickListener);
            this.followText.setOnClickListener(clickListener);
            this.numberText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.muteImage.setVisibility(muteImageVisibility);
        }
        // getBinding stays null until the stub is inflated with a binding, so the guide is bound
        // only after inflation; it is run on every pass, whatever the dirty bits.
        if (this.guideStub.getBinding() != null) {
            executeBindingsOn(this.guideStub.getBinding());
        }
    }
}
