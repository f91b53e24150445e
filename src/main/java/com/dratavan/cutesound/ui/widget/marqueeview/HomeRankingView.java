/*
 * A ViewPager that shows three ranking cards built from a RankingInfo: two user lists and one room
 * list. Its adapter reports Integer.MAX_VALUE pages and maps each page to one of the three cached
 * views by modulo, so paging loops. An Rx interval moves one page forward every five seconds on
 * the main thread. The interval is replaced with each new data set and disposed on detach.
 * dispatchTouchEvent records whether a touch is in progress, disables the attached
 * SwipeRefreshLayout and decides for each move whether the parent may intercept. A click on a card
 * reports its index and list to NoticeClickListener.
 */
package com.dratavan.cutesound.ui.widget.marqueeview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.AnimRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.CircleNoticeBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.home.bean.RankingInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeRankingView extends ViewPager {
    /**
     * 滑动距离及坐标
     */
    private float xDistance, yDistance, xLast, yLast;
    /**
     * X of the ACTION_DOWN; a gesture starting within 100px of the left edge is always released to
     * the parent.
     */
    private float mLeft;
    /**
     * Holds the three card views; the adapter is given this same list object and also reads its
     * size.
     */
    private List<View> list = new ArrayList<>(3);
    /**
     * Keys 0, 1 and 2 match the card positions used in createView.
     */
    private SparseArray<List<RankingInfo.Ranking>> mListMap; // 保存列表数据
    private Disposable subscribe;
    /**
     * Set true on every dispatched event and cleared on ACTION_UP or ACTION_CANCEL, so it reads
     * true while a finger is down.
     */
    private boolean isTouch;
    private NoticeClickListener noticeClickListener;
    /**
     * 首页下拉刷新组件
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds only the binding of the card created last; the bindAvater and bindRoomAvater overloads
     * taking a list read it, so they must run right after createView assigns it.
     */
    private CircleNoticeBinding binding;


    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public HomeRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRankingView(Context context) {
        this(context, null);
    }

    /**
     * 数据列表设置及初始化
     */
    public void setHomeNoticeInfoList(RankingInfo rankingInfo) {
        // Null data returns early, keeping the current pages and timer.
        if (rankingInfo == null) {
            return;
        }
        // Clearing first keeps exactly three views after initData, since the adapter reads the
        // same list.
        list.clear();
        initData(rankingInfo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isTouch = true;

        //通知下拉刷新不要拦截
        if (swipeRefreshLayout != null) {
            // The refresh layout is disabled on every event, including ACTION_UP, and this view
            // never re-enables it.
            swipeRefreshLayout.setEnabled(false);
        }
        //请求父控件不要拦截滑动事件
        getParent().requestDisallowInterceptTouchEvent(true);
        final float curX = ev.getX();
        final float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                mLeft = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                final float xDiff = Math.abs(curX - xLast);
                final float yDiff = Math.abs(curY - yLast);

                xDistance += xDiff;
                yDistance += yDiff;

                xLast = curX;
                yLast = curY;

                // Example: a drag starting at x=300 with 40px of total horizontal and 60px of
                // vertical travel lets the parent intercept; a drag starting at x=80 lets it
                // intercept whatever the direction.
                if (mLeft < 100 || xDistance < yDistance) {
                    // 从左边缘开始或纵向滑动更多时，允许父控件拦截滑动事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (yDistance > 100) {
                    // direction is computed only into a local and does not change how the event is
                    // handled.
                    int direction = 0;
                    if (xDistance < 100) {
                        direction = -1;
                    } else if (xDistance == 100) {
                        direction = 0;
                    } else {
                        direction = 1;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouch = false;
                break;
        }
        // Every event is still passed to ViewPager, whatever the parent was told.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouch() {
        return isTouch;
    }

    /**
     * 元气榜, 氪金榜, 御宅榜
     */
    private void initData(RankingInfo rankingInfo) {

        // The map is created once; later calls overwrite keys 0 to 2, so its size stays three.
        if (mListMap == null)
            mListMap = new SparseArray<>();

        mListMap.put(0, rankingInfo.starList);
        mListMap.put(1, rankingInfo.nobleList);
        mListMap.put(2, rankingInfo.roomList);

        // Each index is both map key and card position; a null list still produces a card with no
        // images loaded.
        for (int i = 0; i < mListMap.size(); i++) {
            View view = createView(mListMap.get(i), i);
            list.add(view);
        }

        // A new adapter each time resets the pager to page 0 with the new views.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);
        setAdapter(adapter);

        // Disposing the old timer keeps one subscription driving the pages.
        if (subscribe != null) {
            subscribe.dispose();
        }
        subscribe = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            // Starting at page 0 the pages go 1, 2, 3 and so on, which show views
                            // 1, 2, 0. The empty error handler swallows any error, and that ends
                            // the stream.
                            setCurrentItem(getCurrentItem() + 1);
                        }
                        , throwable -> {
                        });


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is not cleared; a later setHomeNoticeInfoList disposes it again and starts
        // a new interval.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * Both overloads end in setHomeNoticeInfoList.
     */
    public void startWithLists(RankingInfo rankingInfo) {
        startWithLists(rankingInfo, 0, 0);
    }

    public void startWithLists(RankingInfo rankingInfo, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        setHomeNoticeInfoList(rankingInfo);
    }

    private View createView(List<RankingInfo.Ranking> rankingList, int position) {

        // Inflated without a parent; the adapter attaches it when its page is instantiated.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_notice, null);
        binding = DataBindingUtil.bind(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
        // Cards 0 and 1 use the user covers first to third with showFlag true; card 2 uses the
        // room covers tenth to twelfth with showFlag false.
        if (position == 0) {
            tvTitle.setText("元气榜");
            binding.setShowFlag(true);
            bindAvater(rankingList, binding.firstCover, binding.secondCover, binding.thirdCover);

        } else if (position == 1) {

            tvTitle.setText("氪金榜");
            binding.setShowFlag(true);
            bindAvater(rankingList, binding.firstCover, binding.secondCover, binding.thirdCover);

        } else if (position == 2) {

            tvTitle.setText("御宅榜");
            binding.setShowFlag(false);
            bindRoomAvater(rankingList, binding.tenthCover, binding.eleventhCover, binding.twelfthCover);
        }

        // The listener captures this card's position and list, so a click reports the data the
        // card was built from.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeClickListener != null) {
                    noticeClickListener.onNoticeClick(position, rankingList);
                }
            }
        });
        return view;
    }

    private void bindAvater(List<RankingInfo.Ranking> rankingLists, ImageView firstView, ImageView secondView, ImageView
            thirdView) {
        if (rankingLists != null) {
            int size = rankingLists.size();
            // Entries fill from the right: three or more entries fill first to third with badges
            // one to three on fourth to sixth. Two entries fill second and third with badges one
            // and two on fifth and sixth. One entry fills third with badge one on sixth. Entries
            // past the third are ignored.
            if (size > 2) {
                binding.fourthCover.setImageResource(R.drawable.ic_person_rank_one);
                binding.fifthCover.setImageResource(R.drawable.ic_person_rank_two);
                binding.sixthCover.setImageResource(R.drawable.ic_person_rank_three);
                bindAvater(firstView, rankingLists.get(0));
                bindAvater(secondView, rankingLists.get(1));
                bindAvater(thirdView, rankingLists.get(2));
            } else if (size > 1) {
                binding.fifthCover.setImageResource(R.drawable.ic_person_rank_one);
                binding.sixthCover.setImageResource(R.drawable.ic_person_rank_two);
                bindAvater(secondView, rankingLists.get(0));
                bindAvater(thirdView, rankingLists.get(1));
            } else if (size > 0) {
                binding.sixthCover.setImageResource(R.drawable.ic_person_rank_one);
                bindAvater(thirdView, rankingLists.get(0));
            }
        }
    }

    private void bindAvater(ImageView imageView, RankingInfo.Ranking ranking) {
        // A null entry in the list shows the default head image.
        if (ranking != null) {
            ImageLoadUtils.loadAvatar(imageView.getContext(), ranking.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_head);
        }
    }

    private void bindRoomAvater(List<RankingInfo.Ranking> rankingLists, ImageView firstView, ImageView secondView, ImageView
            thirdView) {
        if (rankingLists != null) {
            int size = rankingLists.size();
            // Same right-aligned fill as the user cards, with room badges on the seventh to ninth
            // covers.
            if (size > 2) {
                binding.seventhCover.setImageResource(R.drawable.ic_room_rank_one);
                binding.eighthCover.setImageResource(R.drawable.ic_room_rank_two);
                binding.ninthCover.setImageResource(R.drawable.ic_room_rank_three);
                bindRoomAvater(firstView, rankingLists.get(0));
                bindRoomAvater(secondView, rankingLists.get(1));
                bindRoomAvater(thirdView, rankingLists.get(2));
            } else if (size > 1) {
                binding.eighthCover.setImageResource(R.drawable.ic_room_rank_one);
                binding.ninthCover.setImageResource(R.drawable.ic_room_rank_two);
                bindRoomAvater(secondView, rankingLists.get(0));
                bindRoomAvater(thirdView, rankingLists.get(1));
            } else if (size > 0) {
                binding.ninthCover.setImageResource(R.drawable.ic_room_rank_one);
                bindRoomAvater(thirdView, rankingLists.get(0));
            }
        }
    }

    private void bindRoomAvater(ImageView imageView, RankingInfo.Ranking ranking) {
        if (ranking != null) {
            // Room images go through loadSmallRoundBackground rather than loadAvatar.
            ImageLoadUtils.loadSmallRoundBackground(imageView.getContext(), ranking.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_head);
        }
    }

    public void setNoticeClickListener(NoticeClickListener noticeClickListener) {
        this.noticeClickListener = noticeClickListener;
    }

    public interface NoticeClickListener {
        void onNoticeClick(int position, List<RankingInfo.Ranking> listInfos);
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mLists;

        MyViewPagerAdapter(List<View> lists) {
            this.mLists = lists;
        }

        @Override
        public int getCount() {
            // A near-endless page count lets the timer and swipes keep moving forward through the
            // three views.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Page positions wrap over the three views, for example 7 % 3 = 1. Modulo needs a
            // non-empty list, which initData provides by adding three views.
            int positionData = position % (list.size());
            // The same three views serve many page positions and a view can have only one parent,
            // so a view still attached at an older position is detached before addView.
            ViewGroup parent = (ViewGroup) mLists.get(positionData).getParent();
            if (parent != null) {
                parent.removeView(mLists.get(positionData));
            }
            container.addView(mLists.get(positionData));
            return mLists.get(positionData);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
