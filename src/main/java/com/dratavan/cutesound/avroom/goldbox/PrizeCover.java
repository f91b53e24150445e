/*
 * Overlay view that animates won prizes as floating icons. addPrizes queues PrizeInfo entries. A
 * 200 ms timer takes one queued entry per tick, loads its image through Glide at 50dp and adds a
 * FloatingItem built from the view's current size. draw rises each item for 2 s, moves it toward
 * the centre of the view set by setEndView for the next 2 s, then drops it, and calls invalidate
 * each time so drawing never stops. The timer is disposed on detach and restarted on attach.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends View {
    private Context context;
    /**
     * Prizes waiting for the timer; all access happens on the main thread through observeOn.
     */
    private ArrayList<PrizeInfo> pendingPrizes;
    /**
     * Items currently drawn; they are added in Glide callbacks and removed in draw.
     */
    private ArrayList<FloatingItem> particles;
    private int width;
    private int height;
    private Disposable timerDisposable;
    /**
     * Requested bitmap size for each prize icon, also used as the Glide override.
     */
    private int iconSize = ScreenUtil.dip2px(50);
    /**
     * End point in window coordinates, set by setEndView; it is 0,0 until then.
     */
    private int endX;
    private int endY;
    private boolean animating = true;

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        particles = new ArrayList<>();
        pendingPrizes = new ArrayList<>();

        // The timer starts at construction and runs even while the queue is empty; the filter just
        // skips empty ticks.
        startPrizeTimer();
    }

    private void startPrizeTimer() {
        timerDisposable = Observable.interval(0L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ticks with nothing queued do nothing, so 5 queued prizes are drained
                        // over 5 ticks, about one second.
                        return pendingPrizes.size() > 0;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String url = pendingPrizes.get(0).getPrizeImgUrl();
                        if (pendingPrizes.size() > 0) {
                            pendingPrizes.remove(0);
                        }

                        // An entry with an empty image URL is dropped without producing an item.
                        if (!TextUtils.isEmpty(url)) {
                            GlideApp.with(context)
                                    .asBitmap()
                                    .override(iconSize)
                                    .load(url)
                                    .error(R.drawable.icon_gold)
                                    .placeholder(R.drawable.icon_gold)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // Items use the size from onSizeChanged, so items
                                            // created before the first layout get 0 by 0.
                                            particles.add(new FloatingItem(resource, width, height));
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the old interval, so a new one is started to keep the
                        // queue draining.
                        startPrizeTimer();
                    }
                });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Entries whose type description contains 全麦礼物 are removed from the given list itself, which
     * the caller then sees shortened, and are never shown.
     */
    public void addPrizes(List<PrizeInfo> prizes) {
        if (CollectionUtils.isEmpty(prizes)) return;
        for (Iterator<PrizeInfo> i = prizes.iterator(); i.hasNext(); ) {
            PrizeInfo prizeInfo = i.next();
            String desc = prizeInfo.getPrizeTypeDesc();
            if (desc.contains("全麦礼物")) {
                i.remove();
            }
        }
        pendingPrizes.addAll(prizes);
    }

    public void setEndView(View view) {
        // Posting defers the reading until the target view has been laid out and has a real
        // position and size.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] lp = new int[2];
                view.getLocationInWindow(lp);
                // Centre of the target: a view at 100,400 in the window, 60 wide and 40 tall,
                // gives 130,420.
                endX = lp[0] + (view.getWidth() / 2);
                endY = lp[1] + (view.getHeight() / 2);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!animating) return;

        Iterator<FloatingItem> iterator = particles.iterator();

        while (iterator.hasNext()) {
            FloatingItem particle = iterator.next();
            // Age under 2000 ms means the item is rising. From 2000 up to 4000 ms it flies to the
            // end point, and after that it is removed.
            if (System.currentTimeMillis() - particle.getStartTime() < 2000) {
                particle.drawRising(canvas);
            } else if (System.currentTimeMillis() - particle.getStartTime() < 4000) {
                particle.drawToward(canvas, endX, endY);
            } else {
                iterator.remove();
            }
        }

        // Requests the next frame at once, so the view keeps redrawing while attached, even when
        // the list is empty.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only if none is running, so the first attach after construction does
        // not start a second one.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            startPrizeTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is started again in onAttachedToWindow when the view is reattached.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
