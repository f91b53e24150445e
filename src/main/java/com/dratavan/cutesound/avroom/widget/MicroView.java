/*
 * Hosts the room's mic-seat RecyclerView and places empty ImageView overlays over each seat. Face
 * animations play on these overlays, and their centers form a screen-point map published to
 * AvRoomDataManager.mMicPointMap. layoutMicViews measures the overlays again after an adapter is
 * bound, after a vertical layout change of the recycler, and when a face arrives while the point
 * map is incomplete. Chat-room events, subscribed on attach and disposed on detach, and EventBus
 * face events drive the face, clear and speaking-wave animations. Blind mode, read from
 * AvRoomDataManager, picks the adapter and margins, and refreshBlindMode rebinds only when that
 * flag changes.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.KingMicAdapter;
import com.dratavan.cutesound.avroom.adapter.RoomMicCallback;
import com.dratavan.cutesound.avroom.adapter.RoomMicAdapter;
import com.dratavan.cutesound.avroom.adapter.RoomMicAdapter2;
import com.dratavan.cutesound.ui.face.AnimFactory;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>  包含麦位列表的控件   </p>
 *
 */
public class MicroView extends RelativeLayout implements View.OnLayoutChangeListener {

    private Context context;
    private TextView stateText;
    private RecyclerView recyclerView;

    /**
     * Pixel sizes set in initView: the point box is 80 dp square and each overlay is 40 dp square.
     */
    private int micPointWidth;
    private int micPointHeight;
    private int micItemWidth;
    private int micItemHeight;
    /**
     * Overlays keyed by mic position: recycler child 0 maps to key -1, child 1 to key 0, and so
     * on. Key 8 is also written for the overlay on the first child's fl_vip view. Faces from
     * ReceiveFaceEvent play here.
     */
    private SparseArray<ImageView> micImageViews;
    /**
     * A second overlay set, filled by the same layoutMicViews calls with the same keys and
     * positions. Faces from chat-room events play here.
     */
    private SparseArray<ImageView> faceImageViews;

    private Disposable chatRoomSubscription;
    /**
     * True when no relayout is queued. onLayoutChange clears it while its posted task is pending,
     * so a burst of layout changes queues only one task.
     */
    private boolean layoutPending = true;
    /**
     * Kept so a newly bound adapter gets the current listener; cleared on detach.
     */
    private RoomMicCallback micItemClickListener;
    private boolean blindMode;
    private View partyView;

    private int[] micOrder = {1, 5, 2, 6, 0, 3, 7, 4, 8};
    private int[] micOrderBlind = {4, 0, 2, 5, 7, 1, 3, 6, 8};

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Also passes the listener to the current adapter. KingMicAdapter and RoomMicAdapter2 are
     * bound as RoomMicAdapter, so either passes the check; a missing adapter does not.
     */
    public void setOnMicroItemClickListener(RoomMicCallback listener) {
        micItemClickListener = listener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof RoomMicAdapter) {
            ((RoomMicAdapter) recyclerView.getAdapter()).setListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // initView has already added the layout listener, so removing it first keeps it from being
        // registered twice. The EventBus registration and the chat-room subscription made here are
        // undone in onDetachedFromWindow, so attach and detach must stay paired.
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        recyclerView.removeOnLayoutChangeListener(this);
        recyclerView.addOnLayoutChangeListener(this);
        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnLayoutChangeListener(this);
        // After a detach the listener has to be set again; otherwise a later bindAdapter passes
        // null to the adapter.
        micItemClickListener = null;
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
    }

    /**
     * Returns early when there is no current room. It applies blind mode first, then labels dating
     * stages 1 to 4; any other state leaves the previous text in place.
     */
    public void refreshDatingState() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        refreshBlindMode();
        if (roomInfo.getDatingState() == 1) {
            stateText.setText("嘉宾上座");
        } else if (roomInfo.getDatingState() == 2) {
            stateText.setText("1.嘉宾交流");
        } else if (roomInfo.getDatingState() == 3) {
            stateText.setText("2.心动选人");
        } else if (roomInfo.getDatingState() == 4) {
            stateText.setText("3.公布结果");
        }
    }

    /**
     * Events 45, 47 and 46 play a face on the faceImageViews overlays with, in that order, fade
     * only, fade plus scale, and scale plus translation. Event 48 clears the face and 13 plays the
     * speaking waves. The face cases cast the message attachment to FaceAttachment without a
     * check.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 45:
                showFaceAnimation((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(),
                        true, false, false);
                break;
            case 47:
                showFaceAnimation((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(),
                        true, true, false);
                break;
            case 46:
                showFaceAnimation((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(),
                        false, true, true);
                break;
            case 48:
                clearFaceAnimation((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment());
                break;
            case 13:
                playWaveAnimations(roomEvent.getMicPositionList());
                break;
            default:
                break;
        }
    }

    /**
     * Positions below -1 are skipped. -1 itself is a valid key: the overlay of the first recycler
     * child.
     */
    private void clearFaceAnimation(FaceAttachment faceAttachment) {
        int micPosition = AvRoomDataManager.get().getMicPosition(faceAttachment.getUid());
        if (micPosition < -1) {
            return;
        } else {
            ImageView imageView = faceImageViews.get(micPosition);
            if (imageView == null) {
                return;
            }
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
        }
    }

    /**
     * An empty or null receiver list shows nothing. isImage is passed as true, so the animation
     * goes to faceImageViews.
     */
    private void showFaceAnimation(FaceAttachment faceAttachment, boolean needTransparent, boolean needScale, boolean needTranslation) {
        List<FaceReceiveInfo> faceReceiveInfoList = faceAttachment.getFaceReceiveInfos();
        if (faceReceiveInfoList == null || faceReceiveInfoList.size() <= 0) {
            return;
        }
        showFaceAnimations(faceReceiveInfoList, true, needTransparent, needScale, needTranslation);
    }

    /**
     * Starts from an empty array on each call, so every call creates new overlays and adds them to
     * this layout.
     */
    public SparseArray<ImageView> createMicImageViews() {
        return layoutMicViews(null);
    }

    /** Records the screen point of each mic (AvRoomDataManager.mMicPointMap), reusing the overlays. */
    public void calcMicCenterPoints() {
        micImageViews = layoutMicViews(micImageViews);
    }

    public RoomMicAdapter getAdapter() {
        return (RoomMicAdapter) recyclerView.getAdapter();
    }

    /**
     * Walks the recycler's visible children in order and stores child i under key i - 1. For each
     * child it centers a micItem-sized overlay on the child's micro_layout, or on the child
     * itself, relative to this view. It also records the screen point of an 80 dp box centered on
     * the same view. Existing overlays are moved; missing ones are created and added.
     */
    public SparseArray<ImageView> layoutMicViews(SparseArray<ImageView> micImageViews) {
        if (micImageViews == null) {
            micImageViews = new SparseArray<>(10);
        }
        SparseArray<Point> micPointMap = new SparseArray<>();
        //update location
        int count = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + count);
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            int micIndex = toMicIndex(i);
            int[] out = new int[2];
            int[] out2 = new int[2];
            View micLayout = view.findViewById(R.id.micro_layout);
            View nick = view.findViewById(R.id.nick);
            if (micLayout == null) {
                micLayout = view;
            }
            micLayout.getLocationOnScreen(out);
            nick.getLocationOnScreen(out2);
            // Screen-space top-left of a point box centered on the seat. A seat at x 100 that is
            // 60 px wide, with a 240 px box, gives 100 + 30 - 120 = 10.
            int left = out[0] + micLayout.getWidth() / 2 - micPointWidth / 2;
            int top = out[1] + micLayout.getHeight() / 2 - micPointHeight / 2;
            // With toMicIndex as identity, child 0 gets key -1, child 1 key 0 and child 9 key 8.
            int currentPosition = micIndex - 1;
            ImageView imageView = micImageViews.get(currentPosition);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(micItemWidth,
                    micItemHeight);
            micLayout.getLocationOnScreen(out);
            int[] out3 = new int[2];
            getLocationOnScreen(out3);
            // Same center, but measured from this view's own screen origin so it works as a margin
            // in this RelativeLayout. A seat at x 100, this view at x 0, a width of 60 and a 120
            // px overlay give 100 + 30 - 60 = 70.
            params.leftMargin = out[0] - out3[0] + micLayout.getWidth() / 2 - micItemWidth / 2;
            params.topMargin = out[1] - out3[1] + micLayout.getHeight() / 2 - micItemHeight / 2;

            if (imageView == null) {
                imageView = new ImageView(context);
                micImageViews.put(currentPosition, imageView);
                imageView.setLayoutParams(params);
                addView(imageView);
            } else {
                imageView.setLayoutParams(params);
            }
            Point point = new Point(left, top);
            // Acts only for child 0. It adds the key 8 point and overlay for the vip view before
            // this child's own point is stored.
            layoutVipView(micImageViews, micPointMap, micLayout, i, out3);
            micPointMap.put(currentPosition, point);
        }

        // The point map is published only when the key -1 and key 0 points differ in x. Otherwise
        // it is not published and the passed array is returned. A missing key makes the
        // lookup throw, and the map is then published anyway. With no children at all, that means
        // an empty map.
        try {
            Point middlePoint = micPointMap.get(-1);
            Point temp = micPointMap.get(0);
            if (middlePoint.x != temp.x) {
                AvRoomDataManager.get().mMicPointMap = micPointMap;
            } else {
                return micImageViews;
            }
        } catch (Exception e) {
            AvRoomDataManager.get().mMicPointMap = micPointMap;
        }

        return micImageViews;
    }

    /**
     * Identity: the recycler child index is used as the mic index, and layoutMicViews subtracts 1
     * to get the key.
     */
    private int toMicIndex(int chatRoomPosition) {
        return chatRoomPosition;
    }

    /**
     * For the first child only, centers a key 8 overlay that is 20 px smaller than the others,
     * plus an 80 dp point, on the child's fl_vip view. Without fl_vip nothing is added.
     */
    private void layoutVipView(SparseArray<ImageView> micImageViews, SparseArray<Point> micPointMap, View micLayout, int i, int[] out3) {
        if (i == 0) {
            View vipView = recyclerView.getChildAt(i).findViewById(R.id.fl_vip);
            if (vipView == null) {
                return;
            }
            int[] vipLoaction = new int[2];
            vipView.getLocationOnScreen(vipLoaction);
            int left = vipLoaction[0] + vipView.getWidth() / 2 - micPointWidth / 2;
            int top = vipLoaction[1] + vipView.getHeight() / 2 - micPointHeight / 2;
            micPointMap.put(8, new Point(left,
                    top));
            ImageView imageView = micImageViews.get(8);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    micItemWidth - 20, micItemHeight - 20);
            params.leftMargin = vipLoaction[0] - out3[0] + vipView.getWidth() / 2 - (micItemWidth - 20) / 2;
            params.topMargin = vipLoaction[1] - out3[1] + vipView.getHeight() / 2 - (micItemHeight - 20) / 2;
            if (imageView == null) {
                imageView = new ImageView(context);
                micImageViews.put(8, imageView);
                imageView.setLayoutParams(params);
                addView(imageView);
            } else {
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Blind mode is read once here and applied at once, which binds an adapter and schedules the
     * first overlay layout 500 ms later. The sizes and arrays below are set after that call but
     * before the delayed layout reads them.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_micro_view, this);
        recyclerView = findViewById(R.id.recycler_view);
        stateText = findViewById(R.id.tv_state);
        recyclerView.addOnLayoutChangeListener(this);
        partyView = findViewById(R.id.fl_party);
        partyView.setOnClickListener(v -> {
            PartyDialog dialog = new PartyDialog(getContext());
            dialog.showDialog();
        });
        blindMode = AvRoomDataManager.get().isOpenBlind();
        updateBlindLayout();

        micPointWidth = UIUtil.dip2px(context, 80);
        micPointHeight = UIUtil.dip2px(context, 80);
        micItemWidth = UIUtil.dip2px(context, 40);
        micItemHeight = UIUtil.dip2px(context, 40);
        micImageViews = new SparseArray<>(10);
        faceImageViews = new SparseArray<>(10);
    }

    private void updateBlindLayout() {
        if (blindMode) {
            // Blind mode uses the full width, shows the party entry and binds
            // RoomMicAdapter2. The normal mode keeps 18 dp side margins and binds the
            // king adapter.
            RelativeLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
            params.rightMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
            recyclerView.setLayoutParams(params);
            partyView.setVisibility(View.VISIBLE);
            RoomMicAdapter2 adapter = new RoomMicAdapter2();
            bindAdapter(adapter);
        } else {
            RelativeLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 18);
            params.rightMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 18);
            recyclerView.setLayoutParams(params);
            partyView.setVisibility(View.GONE);
            KingMicAdapter kingMicroRecyclerViewAdapter = new KingMicAdapter();
            bindAdapter(kingMicroRecyclerViewAdapter);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int ol, int ot, int or, int ob) {
        // Reacts only when top or bottom changes; a purely horizontal change triggers no new
        // measurement. The work is posted so it runs after the current layout pass, when the
        // children have their new positions.
        if (top != ot || bottom != ob) {
            if (layoutPending) {
                layoutPending = false;
                recyclerView.post(() -> {
                    layoutPending = true;
                    micImageViews = layoutMicViews(micImageViews);
                    faceImageViews = layoutMicViews(faceImageViews);
                });
            }
        }
    }

    /**
     * Rebinding only on a real change avoids recreating the adapter and measuring again on every
     * refresh.
     */
    public void refreshBlindMode() {
        if (blindMode == AvRoomDataManager.get().isOpenBlind()) {
            return;
        }
        blindMode = AvRoomDataManager.get().isOpenBlind();
        updateBlindLayout();
    }

    /**
     * Measures again 500 ms later, because layoutMicViews reads the recycler's current children
     * and the new adapter's items are not laid out yet at bind time.
     */
    private void bindAdapter(RoomMicAdapter adapter) {
        adapter.setupRecyclerView(recyclerView);
        adapter.setListener(micItemClickListener);
        recyclerView.postDelayed(() -> {
            micImageViews = layoutMicViews(micImageViews);
            faceImageViews = layoutMicViews(faceImageViews);
        }, 500);
    }

    /**
     * Position p maps to recycler child p + 1, and only children below the current count are used.
     * With 9 children, positions [0, 3] animate children 1 and 4, and position 8 is handled only
     * by the vip wave on child 0. A seat with no queue info or no member ends the loop, so later
     * positions in the list are skipped.
     */
    public void playWaveAnimations(List<Integer> positions) {
        int count = recyclerView.getChildCount();
        if (positions.contains(8)) {
            View child = recyclerView.getChildAt(0);
            WaveView waveView = (WaveView) child.findViewById(R.id.waveview_vip);
            if (waveView != null) {
                waveView.start();
            }
        }

        for (int i = 0; i < positions.size(); i++) {
            int postion = positions.get(i) + 1;
            if (postion < count) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(postion - 1);
                if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
                    return;
                }
                int gender = roomQueueInfo.gender;
                ImageView mWaveView = (ImageView) recyclerView.getChildAt(postion).findViewById(R.id
                        .iv_wave);
                ImageView mSpeakView = (ImageView) recyclerView.getChildAt(postion).findViewById(R.id
                        .iv_speak);
                // Without a wave view, the speak icon is hidden instead.
                if (mWaveView != null) {
                    startGenderAnimation(mWaveView, mSpeakView, gender);
                } else {
                    if (mSpeakView != null) {
                        mSpeakView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Genders 1 and 2 each play their own one-shot frame animation. Any other value only makes the
     * wave view visible with whatever drawable it already has.
     */
    private void startGenderAnimation(ImageView mWaveView, ImageView mSpeakView, int gender) {
        mWaveView.setVisibility(View.VISIBLE);
        if (gender == 1) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_mic_boy);
            mWaveView.setImageDrawable(animationDrawable);
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        } else if (gender == 2) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_mic_girl);
            mWaveView.setImageDrawable(animationDrawable);
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> faceReceiveInfoList = event.getFaceReceiveInfos();
        if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size
                () < 9) {
            micImageViews = layoutMicViews(micImageViews);
            faceImageViews = layoutMicViews(faceImageViews);
        }
        if (faceReceiveInfoList == null || faceReceiveInfoList.size() <= 0) {
            return;
        }
        showFaceAnimations(faceReceiveInfoList, false, true, true, true);
    }

    /**
     * For each receiver, finds the overlay for its mic position and asks AnimFactory for an
     * animation sized to that overlay; an overlay not yet laid out reports 0 width and height.
     * Positions below -1 and missing overlays are skipped.
     */
    private void showFaceAnimations(List<FaceReceiveInfo> faceReceiveInfoList, boolean isImage, boolean needTransparent, boolean needScale, boolean needTranslation) {
        for (FaceReceiveInfo faceReceiveInfo : faceReceiveInfoList) {
            int micPosition = AvRoomDataManager.get().getMicPosition(faceReceiveInfo.getUid());
            if (micPosition < -1) {
                continue;
            }
            ImageView targetView = isImage ? faceImageViews.get(micPosition) : micImageViews.get
                    (micPosition);
            if (targetView == null) {
                continue;
            }
            AnimFactory.getFaceAnimation(faceReceiveInfo,
                    context,
                    targetView.getWidth(),
                    targetView.getHeight(),
                    needTransparent,
                    needScale,
                    needTranslation)
                    .subscribe((drawable, throwable) -> {
                        // A null drawable, as on an error, leaves the overlay unchanged. A running
                        // frame animation is stopped before it is replaced, and the new one plays
                        // once.
                        if (drawable != null) {
                            Drawable old = targetView.getDrawable();
                            if (old != null && old instanceof AnimationDrawable) {
                                ((AnimationDrawable) old).stop();
                                targetView.clearAnimation();
                            }
                            targetView.setImageDrawable(drawable);
                            targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });
        }
    }

    /**
     * Disposes the adapter's subscriptions, resets each MicViewHolder, then blanks the
     * micImageViews overlays. faceImageViews keep their drawables here; clearFaceAt clears those
     * one key at a time.
     */
    public void clearAllFaces() {
        getAdapter().disposeSubscriptions();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
            if (childViewHolder instanceof RoomMicAdapter.MicViewHolder) {
                ((RoomMicAdapter.MicViewHolder) childViewHolder).reset();
            }
        }

        // Keys run from -1 up to size - 2. With 10 overlays, holding keys -1 to 8, this visits -1
        // through 8.
        for (int i = -1; i < micImageViews.size() - 1; i++){
            ImageView targetView = micImageViews.get(i);
            if (targetView != null) {
                targetView.setImageDrawable(null);
                targetView.clearAnimation();
            }
        }
    }

    /**
     * micIndex uses the overlay keys, so -1 is the overlay of the first recycler child.
     */
    public void clearFaceAt(int micIndex) {
        ImageView targetView = faceImageViews.get(micIndex);
        if (targetView == null) {
            return;
        }
        targetView.setImageDrawable(null);
        targetView.clearAnimation();
    }
}
