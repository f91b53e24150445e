/*
 * Shows a full-screen, transparent fortune-cat banner that plays an SVGA animation fetched from
 * the data bean's URL, and closes itself after a fixed time or when the close button is pressed.
 * onCreate builds its own layout and window instead of calling super.onCreate, so the parent
 * banner's layout, 62 dp offset and enter-room click are not set up here. The 8-second RxJava
 * timer and the dismiss listener share one Disposable. However the dialog is dismissed, the
 * listener disposes the timer so it cannot fire afterwards.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.AllServiceFortuneCatBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.net.URL;
import java.util.concurrent.TimeUnit;

public class AllServiceFortuneCatDialog extends AllServiceGiftDialog {

    /**
     * Created in onCreate and used once to fetch and decode the animation.
     */
    private SVGAParser mSVGAParser;
    /**
     * Bound from the inflated layout. The parse callbacks reach the image view through it, so it
     * must be set before decoding starts.
     */
    private AllServiceFortuneCatBinding mBinding;

    public AllServiceFortuneCatDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_all_service_fortune_cat, null);
        // The inflated view has no parent yet, so getRootView returns the view itself and the
        // inflated layout becomes the content.
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mBinding = DataBindingUtil.bind(view);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT for both sides, so the transparent window covers the whole
            // screen. NOT_TOUCH_MODAL passes touches outside the content to the window behind, and
            // NOT_FOCUSABLE leaves keyboard focus there.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.0f;
            attributes.gravity = Gravity.TOP;
            attributes.x = 0;
            attributes.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_left);
        }

        mSVGAParser = new SVGAParser(getContext());
        // With a null bean nothing is decoded and no data is bound, but the timer and the close
        // button below are still set up.
        if (null != dataBean) {
            mBinding.setDataBean(dataBean);
            try {
                // new URL throws MalformedURLException for a null or badly formed address. The
                // catch below logs it, and the dialog stays up with no animation.
                mSVGAParser.decodeFromURL(new URL(dataBean.getSvgaImgUrl()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        mBinding.svgaImageView.setLoops(-1);
                        mBinding.svgaImageView.setImageDrawable(drawable);
                        mBinding.svgaImageView.startAnimation();
                        mBinding.svgaImageView.setClearsAfterStop(true);
                    }

                    @Override
                    public void onError() {
                        // A failed decode only shows a toast. The dialog still closes through the
                        // timer or the close button.
                        ToastUtils.show("网络异常");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Close the dialog automatically after 8 seconds
        Disposable timeout = Observable.timer(8L, TimeUnit.SECONDS)
                .subscribe(aLong -> dismisDialog());
        // The timer is created before this listener so the lambda can capture it. Disposing it
        // here means a close by the button or by an outside touch cancels the pending timed close.
        setOnDismissListener(dialog -> {
            if (null != timeout) {
                timeout.dispose();
            }
        });

        // The close button and the timer both go through dismisDialog.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismisDialog();
        });
    }
}
