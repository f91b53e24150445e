/*
 * Floating, draggable PK summary panel for a room. bindPkInfo picks a two-column grid with a
 * tug-of-war seek bar for two teams, or a ranked vertical list for any other count. renderPkInfo,
 * shared with updatePkInfo, publishes the info to AvRoomDataManager, sets the seek bar and
 * backgrounds, and pushes sorted teams into the adapter. An RxBus countdown subscription updates
 * the timer text while the PK runs and follows window attach and detach. Touch interception moves
 * the whole view within screen limits and turns short taps into clicks.
 */
package com.dratavan.cutesound.avroom.pk;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.VoiceSeekBinding;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.pk.CountDowmEvent;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PkSmallView extends RelativeLayout {

    private BasePkAdapter adapter;
    private VoiceSeekBinding binding;

    //拖拽的
    private int left;
    private int right;
    private int top;
    private int bottom;
    /**
     * Lowest allowed bottom edge while dragging: screen height in pixels minus 100.
     */
    private int maxBottom;

    /**
     * Raw screen coordinates of the previous touch event, used to compute each move's delta.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw coordinates at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    private int deltaX;
    private int deltaY;
    /**
     * Highest allowed top edge while dragging (80dp). layoutAt also subtracts it from the top
     * margin.
     */
    private int minTop;
    private RoomPkInfo roomPkInfo;

    public RoomPkInfo getRoomPkInfo() {
        return roomPkInfo;
    }

    public PkSmallView(Context context) {
        this(context, null);
    }

    public PkSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Created in initView and recreated on attach if a detach disposed it.
     */
    private Disposable countdownSubscription;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView has already subscribed, so the first attach does nothing and only a reattach
        // after disposal subscribes again. This avoids duplicate timer updates.
        if (countdownSubscription == null || countdownSubscription.isDisposed()) {
            subscribeCountdown();
        }
    }

    private void subscribeCountdown() {
        countdownSubscription = RxBus.get().toObservable(CountDowmEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CountDowmEvent>() {
            @Override
            public void accept(CountDowmEvent countDowmEvent) throws Exception {
                onCountdown(countDowmEvent);
            }

            public void onCountdown(CountDowmEvent event) throws Exception {
                // The timer updates only while the status is PKING. After END, the end label
                // written by renderPkInfo is not overwritten by later events.
                if (roomPkInfo != null && roomPkInfo.getPkStatus() == RoomPkInfo.PKING) {
                    binding.timeText.setText(TimeFormatter.formatMinutesSeconds(event.time));
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_pk_small, this);
        binding = DataBindingUtil.bind(findViewById(R.id.root));
        maxBottom = getContext().getResources().getDisplayMetrics().heightPixels - 100;
        minTop = UIUtil.dip2px(getContext(), 80);

        // The frame animation is started and set to loop.
        AnimationDrawable drawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_pk_small);
        drawable.start();
        drawable.setOneShot(false);
        binding.animView.setImageDrawable(drawable);


        // seekContainer has no width until its first layout, so the marker is placed once it does
        // and the listener then removes itself. With width 300, progress 30 and max 100, x is 90
        // and the marker sits at 84. The multiplication comes before the division, so integer math
        // keeps precision.
        binding.seekContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.seekContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int x = binding.seekContainer.getWidth() * binding.seekBar.getProgress() / binding.seekBar.getMax();
                binding.animView.setX(x - 6);
            }
        });
        subscribeCountdown();
        // Consuming every touch makes the seek bar display-only; the user cannot move it.
        binding.seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The info is stored even when it is null or has no teams. In that case the adapter and layout
     * stay untouched.
     */
    public void bindPkInfo(RoomPkInfo pkInfo) {
        roomPkInfo = pkInfo;
        if (roomPkInfo == null || CollectionUtils.isEmpty(roomPkInfo.getPkTeams())) {
            return;
        }

        // Exactly two teams use a two-column grid. Any other count uses a vertical list that
        // cannot scroll, so all rows must fit its height.
        if (roomPkInfo.getPkTeams().size() == 2) {
            adapter = new PkTwoSmallAdapter();
            binding.voiceList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.voiceList.setAdapter(adapter);
        } else {
            adapter = new PkSmallAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            binding.voiceList.setLayoutManager(layoutManager);
            binding.voiceList.setAdapter(adapter);
            binding.voiceList.setBackgroundResource(R.drawable.shape_white_round_8dp);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.voiceList.getLayoutParams();
            binding.voiceList.setLayoutParams(params);

            binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_small_2);
        }

        // A finger lift on the list also clicks rootLayout. Returning false still lets the
        // RecyclerView handle the event.
        binding.voiceList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.rootLayout.performClick();
                }
                return false;
            }
        });
        // The value from PkModel.getMax becomes the seek bar max and the adapters' maxScore.
        int score = PkModel.getMax(pkInfo);
        renderPkInfo(roomPkInfo, score);
    }

    /**
     * Reuses the adapter and layout manager from the last bindPkInfo, so bindPkInfo must run first
     * and the team count should not switch between two and any other count.
     */
    public void updatePkInfo(RoomPkInfo pkInfo) {
        roomPkInfo = pkInfo;
        if (roomPkInfo == null || CollectionUtils.isEmpty(roomPkInfo.getPkTeams())) {
            return;
        }
        int score = PkModel.getMax(pkInfo);
        renderPkInfo(roomPkInfo, score);
    }

    private void renderPkInfo(RoomPkInfo pkInfo, int score) {
        // Publishes the current info as shared state on AvRoomDataManager.
        AvRoomDataManager.get().roomPkInfo = pkInfo;
        if (pkInfo.getPkTeams().size() == 2) {
            updateProgress(pkInfo, score);
            binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_small_1);
        } else {
            binding.seekContainer.setVisibility(GONE);
            binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_small_2);
        }
        // Once ended, the timer text is replaced by the end label.
        if (pkInfo.getPkStatus() == RoomPkInfo.END) {
            binding.timeText.setText("PK结束");
        }
        // The adapter state is set before setNewData so the rebound rows read the new finished
        // flag, winner and max.
        adapter.setMaxScore(score);
        adapter.setFinished(pkInfo.getPkStatus() == RoomPkInfo.END);
        adapter.setWinnerId(pkInfo.getWinner());
        adapter.setNewData(sortTeamsByScore(pkInfo.getPkTeams()));
    }

    //按照积分对用户进行排序，越大越前面
    private List<RoomPkInfo.PkTeamsBean> sortTeamsByScore(List<RoomPkInfo.PkTeamsBean> pkTeams) {
        // Sorts the given list in place, descending by score, with a bubble sort, so the list held
        // by pkInfo changes too. A list of two is returned untouched so positions 0 and 1 keep
        // their fixed sides and colours. Equal scores never swap. Example: 5,9,7 becomes 9,5,7 and
        // then 9,7,5 in the first pass.
        int len = pkTeams.size();
        if (len == 2) {
            return pkTeams;
        }
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < len - 1 - i; j++) {
                if (pkTeams.get(j).getScore() < pkTeams.get(j + 1).getScore()) {
                    RoomPkInfo.PkTeamsBean temp = pkTeams.get(j);
                    pkTeams.set(j, pkTeams.get(j + 1));
                    pkTeams.set(j + 1, temp);
                }
            }
        }
        return pkTeams;
    }

    /**
     * The bar shows the first team's score against the shared max. A max of 0 falls back to 1 of
     * 2, which puts the marker mid-bar and avoids dividing by zero below.
     */
    private void updateProgress(RoomPkInfo roomPkInfo, int score) {
        binding.seekContainer.setVisibility(VISIBLE);
        if (score != 0) {
            binding.seekBar.setMax(score);
            binding.seekBar.setProgress(roomPkInfo.getPkTeams().get(0).getScore());
        } else {
            binding.seekBar.setMax(2);
            binding.seekBar.setProgress(1);
        }
        // Uses the container's current width. Before the first layout this is 0, which is why
        // initView repositions the marker after layout.
        int x = binding.seekContainer.getWidth() * binding.seekBar.getProgress() / binding.seekBar.getMax();
        binding.animView.setX(x - 6);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // bringToFront makes the panel draw above its siblings while it is touched.
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();

                downX = lastX;
                downY = lastY;
                bringToFront();
                break;
            // The horizontal position moves by the finger's delta, but the top edge is set
            // directly to the finger's raw Y. Each clamp recomputes the opposite edge to keep the
            // size. Example: screen width 1080, view width 300, computed left 900 gives right
            // 1200, which is clamped to right 1080 and left 780.
            case MotionEvent.ACTION_MOVE:
                LogUtil.e(ev.getRawX() + "ACTION_MOVE" + ev.getRawY());
                deltaX = (int) ev.getRawX() - lastX;
                deltaY = (int) ev.getRawY() - lastY;
                left = getLeft() + deltaX;
                top = (int) ev.getRawY();
                right = getRight() + deltaX;
                bottom = (int) ev.getRawY() + getHeight();
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                if (right > UIUtil.getScreenWidth(getContext())) {
                    right = UIUtil.getScreenWidth(getContext());
                    left = right - getWidth();
                }

                if (top < minTop) {
                    top = minTop;
                    bottom = top + this.getHeight();
                }

                if (bottom > maxBottom) {
                    bottom = maxBottom;
                    top = bottom - this.getHeight();
                }

                layoutAt(left, top, right, bottom);

                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            // Movement under 10 px on both axes counts as a tap and performs this view's click.
            // Otherwise the up is consumed, so children do not see it after a drag.
            case MotionEvent.ACTION_UP:
                // 如果滑动的距离不超过10认为是点击事件
                if ((int) Math.abs(ev.getRawX() - downX) < 10 && (int) Math.abs(ev.getRawY() - downY) < 10) {
                    return this.performClick();
                }
                return true;

        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Repositions the view by replacing its layout params with the computed size, aligned to the
     * parent's top-left. Because the top margin subtracts minTop, a top clamped to minTop maps to
     * margin 0.
     */
    private void layoutAt(int left, int top, int right, int bottom) {
        LogUtil.e(bottom + "setRelativeViewLocation" + top);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(left, top - minTop, 0, 0);
        setLayoutParams(layoutParams);
    }
}
