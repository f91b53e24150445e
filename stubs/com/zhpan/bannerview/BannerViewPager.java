// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served): a ViewPager of pages made by holders, with dot
// indicator, rounded corners, page margin and revealed neighbours, page clicks, and pages that turn by themselves.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final float density;
    private List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private boolean autoPlay = true;
    private static final int INTERVAL = 3000;
    private int pageMargin;
    private int revealWidth;
    /**
     * Touch does not pause this, unlike the library, which stops turning pages while a finger is
     * down.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // From the last page this scrolls back across every page to the first, whereas the
                // library's default endless loop keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setIndicatorMargin((int) (10 * density));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int margin) {
        pageMargin = margin;
        viewPager.setPageMargin(margin);
        return setRevealWidth(revealWidth);
    }

    /** How much of the neighbouring pages shows on each side. */
    public BannerViewPager<T, VH> setRevealWidth(int width) {
        revealWidth = width;
        int side = width > 0 ? width + pageMargin : 0;
        viewPager.setPadding(side, 0, side, 0);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int margin) {
        ((LayoutParams) indicator.getLayoutParams()).bottomMargin = margin;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    /** setAutoPlay: with false the pages turn only by hand. */
    public BannerViewPager<T, VH> a(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopLoop();
        }
        return this;
    }

    /** An indicator setter whose meaning the callers don't show; the stand-in's dots stay as they are. */
    public BannerViewPager<T, VH> b(int value) {
        return this;
    }

    /** Shows these pages from the first one, and starts turning them. */
    public void create(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                VH holder = holderCreator.createViewHolder();
                View page = holder.createView(container, container.getContext(), position);
                holder.onBind(container.getContext(), data.get(position), position, data.size());
                page.setOnClickListener(v -> {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        int size = (int) (6 * density);
        for (int i = 0; i < data.size() && data.size() > 1; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            indicator.addView(new View(getContext()), lp);
        }
        showDot(0);
        startLoop();
    }

    private void showDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void startLoop() {
        stopLoop();
        if (autoPlay && data.size() > 1) {
            postDelayed(turnPage, INTERVAL);
        }
    }

    public void stopLoop() {
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
