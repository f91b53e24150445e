/*
 * Full-screen image gallery opened with a shared-element transition. start passes the URL list and
 * the starting position. init fills a ViewPager through ImagePreviewAdapter and holds the enter
 * transition until the adapter reports a page is ready. currentIndex follows swipes so the counter
 * text and the save action both track the visible page. Saving loads the image as a bitmap with
 * Glide, writes a JPEG to the public DCIM folder and asks the media scanner to index it.
 */
package com.mellador.siyu.circle.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.feiyan.duoduo.R;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.PhotoPagerBinding;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.file.FileHelper;
import com.mellador.siyu.circle.adapter.ImagePreviewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 图片预览页.
 */
@LayoutId(value = R.layout.cq)
public class PreviewPhotoActivity extends BaseVmActivity<PhotoPagerBinding, BaseViewModel> {

    private int currentPosition;
    private ArrayList<String> imgUrls;
    /**
     * Zero-based index of the page on screen, and the counter shows it plus one.
     */
    private int currentIndex;

    /**
     * On Lollipop and above, context must be an Activity because it is cast for the scene
     * transition. shareView should carry the circleImage transition name for the animation to
     * attach to it.
     */
    public static void start(Context context, View shareView, ArrayList<String> imgUrlList, int currentPosition) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("currentPosition", currentPosition);
        intent.putStringArrayListExtra("imgUrlList", imgUrlList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, shareView, "circleImage");
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        setSwipeBackEnable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter animation until onPageReady below calls
            // startPostponedEnterTransition.
            postponeEnterTransition();
        }
        imgUrls = getIntent().getStringArrayListExtra("imgUrlList");
        // Defaults to the first image when the extra is absent.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);

        final ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, imgUrls);
        adapter.setClickListener(v -> onBackPressed());
        adapter.setPageListener(new ImagePreviewAdapter.PageReadyListener() {

            @Override
            public void onPageReady() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPostponedEnterTransition();
                }
            }


        });

        mBinding.photoPager.setAdapter(adapter);
        mBinding.photoPager.setCurrentItem(currentPosition);
        currentIndex = currentPosition;
        // Example: opening at position 2 of 5 images shows 3/5.
        mBinding.positionText.setText((currentIndex+1) + "/" + imgUrls.size());
        mBinding.photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                mBinding.positionText.setText((i + 1) + "/" + imgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElement) {

                    // Rebinds the shared element to the page now on screen, keyed by its transition
                    // name, so the transition uses the image the user ended on.
                    String imgUrl = imgUrls.get(mBinding.photoPager.getCurrentItem());
                    View currentView = (ImageView) adapter.instantiateItem(mBinding.photoPager, mBinding.photoPager.getCurrentItem());
                    // Clearing first drops any mapping the framework built from the original
                    // names, so only the current page remains.
                    sharedElement.clear();
                    sharedElement.put("circleImage", currentView);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.wl) {
            onBackPressed();
        } else if (id == R.id.a14) {
            saveImage(currentIndex);
        }
    }

    /**
     * Loads the URL at the given index as a bitmap. Saving happens in the Glide callback, so
     * nothing is written if the load never succeeds.
     */
    private void saveImage(int can) {
        GlideApp.with(this).asBitmap().load(imgUrls.get(can)).into(new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                saveBitmap((Bitmap) resource, transition);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try {
            // The file is named by the current time in milliseconds, so repeated saves create
            // separate files.
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + System.currentTimeMillis() + ".jpg";
            FileHelper.saveBitmap(bitmap,fileName);
            // 发送广播通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(fileName));
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastUtils.show("已保存");
        } catch (Exception e) {
            // Any failure while writing or broadcasting is caught and shown as a failure toast
            // instead of ending the activity.
            e.printStackTrace();
            ToastUtils.show("保存图片失败");

        }
    }

}
