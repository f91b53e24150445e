/*
 * Plays a queue of blind-date lover pairs as an SVGA animation on top of the room screen. While
 * the view is attached, each BlindDateEvent from RxBus appends its pairs to `pending` and starts
 * playback if none is running. `playNext` takes the head pair, loads both avatars in parallel on
 * the io scheduler, zips them into a dynamic entity and decodes the asset on the main thread. The
 * finish callback, or a decode error, clears `playing` and calls `playNext` again until the queue
 * is empty and the view hides. `pending` and `playing` are only touched from main-thread
 * callbacks.
 */
package com.dratavan.cutesound.avroom.blind_date;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.xchat_android_core.room.bean.ShowLoverInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Over the room screen: plays the lovers of a blind-date room, one pair after another, each pair's
 * avatars set into the animation (keys "avatar_left" and "avatar_right"). Hidden when idle.
 */
public class BlindSVGAView extends SVGAImageView {
    /**
     * One parser is kept for the view's life and reused for the decode of every pair.
     */
    private final SVGAParser parser;
    /**
     * First in, first out: events append at the end and `playNext` removes index 0.
     */
    private final List<ShowLoverInfo> pending = new ArrayList<>();
    /**
     * Holds the bus subscription and every avatar/decode chain, so detaching cancels whatever is
     * still loading.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True from the moment `playNext` takes a pair until `onFinished` or a decode error. It keeps
     * a new event from starting a second playback over the one running.
     */
    private boolean playing;

    public BlindSVGAView(Context context) {
        this(context, null);
    }

    public BlindSVGAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parser = new SVGAParser(context);
        // A single loop makes `onFinished` fire once per pair, and that callback is what moves the
        // queue forward. Clearing after stop removes the last frame between pairs.
        setLoops(1);
        setClearsAfterStop(true);
        setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Reset before `playNext`, which sets it again if another pair is waiting.
                playing = false;
                playNext();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached, so events sent while the view is off the window are
        // never seen.
        disposables.add(RxBus.get().toObservable(BlindDateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A null list adds nothing but still reaches `playNext` when idle, which then
                    // hides the view if the queue is empty.
                    if (event.getShowLoverInfoList() != null) {
                        pending.addAll(event.getShowLoverInfoList());
                    }
                    // During playback, new pairs only wait in the queue; `onFinished` picks them
                    // up in order.
                    if (!playing) {
                        playNext();
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // `clear` disposes the subscriptions but leaves the container usable, so a later attach
        // can add to it again. Pairs still queued are dropped.
        disposables.clear();
        pending.clear();
        playing = false;
        super.onDetachedFromWindow();
    }

    private void playNext() {
        // The view goes GONE only here, when there is nothing left to play.
        if (pending.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        playing = true;
        // With a queue of [A, B], A plays now and B stays for the next call from `onFinished`.
        ShowLoverInfo lovers = pending.remove(0);
        // An avatar that doesn't load leaves its place in the animation as drawn.
        disposables.add(Single.zip(avatar(lovers.getAvatar()), avatar(lovers.getTargetAvatar()), (left, right) -> {
            SVGADynamicEntity entity = new SVGADynamicEntity();
            // An empty array stands for a missing avatar, because a Single cannot emit null. The
            // key is then left unset.
            if (left.length > 0) {
                entity.setDynamicImage(left[0], "avatar_left");
            }
            if (right.length > 0) {
                entity.setDynamicImage(right[0], "avatar_right");
            }
            return entity;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> parser.decodeFromAssets("SVGA/blind_date.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view is made visible only once the asset is decoded, so nothing shows while
                // the avatars load.
                setVisibility(View.VISIBLE);
                setImageDrawable(new SVGADrawable(videoItem, entity));
                BlindSVGAView.this.startAnimation();
            }

            @Override
            public void onError() {
                // A failed decode skips this pair and goes on to the next one, just as a finished
                // animation would.
                playing = false;
                playNext();
            }
        })));
    }

    /** The avatar as a round bitmap, loaded off the main thread; empty when it can't be had. */
    private Single<Bitmap[]> avatar(String url) {
        // Any exception from Glide or from the conversion becomes an empty array through
        // `onErrorReturnItem`. The zip therefore never fails because of a single avatar.
        return Single.fromCallable(() -> {
            // `submit().get()` blocks until Glide delivers the circle-cropped image. This is why
            // the callable runs on the io scheduler.
            Bitmap bitmap = drawableToBitmap(GlideApp.with(getContext()).load(url).circleCrop().submit().get());
            return bitmap == null ? new Bitmap[0] : new Bitmap[]{bitmap};
        }).onErrorReturnItem(new Bitmap[0]).subscribeOn(Schedulers.io());
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. A null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1. Clamping gives a 1x1 bitmap, because
        // `createBitmap` needs both sides above zero.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
