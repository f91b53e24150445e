/*
 * Pages through a photo list passed in the intent, one full-screen image per page. The pager
 * adapter builds each page as an ImageView loaded from the photo's url and removes it when the
 * pager drops it. A page listener and an initial call keep the index text in step with the page
 * shown.
 */
package com.dratavan.cutesound.ui.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * A user's album full screen ("photoList"), from the photo at "position", with "n/total" above;
 * a tap closes it.
 */
public class ShowPhotoActivity extends BaseActivity {

    private List<UserPhoto> photos;
    private TextView indexText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        // The extra must hold a serializable list of photos; the adapter, the page count and the
        // index text all read this field.
        photos = (List<UserPhoto>) getIntent().getSerializableExtra("photoList");
        indexText = findViewById(R.id.tv_photo_index);
        ViewPager pager = findViewById(R.id.vp_photo);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView returned from instantiateItem, so an
                // identity test is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ShowPhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                ImageLoadUtils.loadImage(ShowPhotoActivity.this, photos.get(position).getPhotoUrl(), image);
                // Added at full size to the pager; destroyItem removes this same view.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Jumping to the start page does not report a page change when the page is already
        // current, as position 0 is, so the index is set by hand; for example, position 2 of 5
        // photos shows 3/5.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        indexText.setText((position + 1) + "/" + photos.size());
    }
}
