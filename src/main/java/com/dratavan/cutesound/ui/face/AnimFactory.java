/*
 * Loads every picture with Glide synchronously inside a Single that runs on the io scheduler and
 * delivers the finished AnimationDrawable on the main thread, so callers must subscribe to get it.
 * The face is looked up by id in DynamicFaceModel first, and an unknown id fails the Single at
 * once without loading anything. Frames follow the order of the result indexes. Each picture's
 * optional inset frames come just before its full frame, and the optional transparent frame comes
 * last of all.
 */
package com.dratavan.cutesound.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds the animation of a face shown on a mic: each result picture in turn, optionally coming in
 * from below (translation), growing from half size (scale) and vanishing at the end (transparent).
 */
public final class AnimFactory {

    /**
     * Length in ms of each transitional frame: the translation frame, the scale frame and the
     * closing transparent frame.
     */
    private static final int FRAME_DURATION = 150;
    private static final int SHOW_DURATION = 1500;

    private AnimFactory() {
    }

    public static Single<AnimationDrawable> getFaceAnimation(FaceReceiveInfo receiveInfo, Context context, int width, int height,
                                                             boolean needTransparent, boolean needScale, boolean needTranslation) {
        FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(receiveInfo.getFaceId());
        if (faceInfo == null) {
            return Single.error(new IllegalArgumentException("unknown face " + receiveInfo.getFaceId()));
        }
        Context appContext = context.getApplicationContext();
        // When there are no result indexes, the loop gets a list with a single null, so it still
        // loads one picture via getFacePath(null). This also keeps the division by indexes.size()
        // below away from zero.
        List<Integer> indexes = receiveInfo.getResultIndexes() == null || receiveInfo.getResultIndexes().isEmpty()
                ? Collections.<Integer>singletonList(null) : receiveInfo.getResultIndexes();
        return Single.fromCallable(() -> {
            AnimationDrawable animation = new AnimationDrawable();
            for (Integer index : indexes) {
                // The blocking get() is why the work runs on the io scheduler, and a failed load
                // throws and fails the whole Single. A width or height of 0 or less asks Glide for
                // the original size.
                Bitmap bitmap = Glide.with(appContext).asBitmap().load(faceInfo.getFacePath(index))
                        .submit(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL).get();
                Drawable frame = new BitmapDrawable(appContext.getResources(), bitmap);
                if (needTranslation) {
                    // Insets the top half, so the picture is drawn squeezed into the lower half
                    // before its full frame appears. With a height of 0, the inset is 0 and this
                    // frame looks like the full one.
                    animation.addFrame(new InsetDrawable(frame, 0, height / 2, 0, 0), FRAME_DURATION);
                }
                if (needScale) {
                    // Quarter insets on every side leave a centred box at half size. For example,
                    // 200x200 gives 50 px insets and a 100x100 picture. When the size is 0, the
                    // insets are 0.
                    animation.addFrame(new InsetDrawable(frame, width / 4, height / 4, width / 4, height / 4), FRAME_DURATION);
                }
                // The 1500 ms display time is shared among the results by integer division. Three
                // indexes give 500 ms each, and seven give 214 ms each.
                animation.addFrame(frame, SHOW_DURATION / indexes.size());
            }
            if (needTransparent) {
                animation.addFrame(new ColorDrawable(Color.TRANSPARENT), FRAME_DURATION);
            }
            return animation;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
