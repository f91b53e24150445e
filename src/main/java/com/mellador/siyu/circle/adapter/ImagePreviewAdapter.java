/*
 * Builds one ImageView page per URL on demand for a ViewPager and caches the attached pages by
 * position in a SparseArray until destroyItem removes them. Each page forwards taps to whatever
 * click listener is set at the moment of the tap. The first page created while a page listener is
 * set fires onPageReady once; after that the ready flag stays true for the adapter's life.
 */
package com.mellador.siyu.circle.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.cutesound.ui.utils.ImageLoadUtils;

import java.util.List;

/**
 * One page per photo of the preview. A tap on a photo goes to the click listener; the page listener is told
 * once the first page exists, so the shared-element transition can start.
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> urls;
    private final SparseArray<ImageView> pages = new SparseArray<>();
    private View.OnClickListener clickListener;
    private PageReadyListener pageListener;
    private boolean ready;

    public ImagePreviewAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPageListener(PageReadyListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = pages.get(position);
        // A cached page is reused only while it is still attached to this container; otherwise a
        // new view is built for the position.
        if (page != null && page.getParent() == container) {
            return page;
        }
        page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The listener field is read on each tap, so a setClickListener call made after pages
        // exist still applies to them.
        page.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        ImageLoadUtils.loadImage(activity, urls.get(position), page);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pages.put(position, page);
        if (!ready && pageListener != null) {
            ready = true;
            pageListener.onPageReady();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the cache entry keeps a removed view from being returned again for its
        // position.
        pages.remove(position);
    }

    public interface PageReadyListener {
        void onPageReady();
    }
}
