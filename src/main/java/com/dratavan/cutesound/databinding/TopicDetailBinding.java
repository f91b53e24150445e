/*
 * Binds a topic detail page whose title text shows the topic's text and whose floating button and
 * image share one click listener. The setters for the listener and the topic each set their own
 * dirty bit (1 and 2), notify observers with the matching id and request a rebind; invalidateAll
 * sets bit 4 instead. executeBindings takes the flags under the lock and updates only the views
 * whose mask matches, so changing the topic leaves the listeners untouched and the other way
 * round. The tab strip and view pager are found by id and never bound.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;

public class TopicDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ImageView imageView;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private TopicSearchBean topic;
    @Nullable
    private View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    static {
        // Only the tab layout and pager are looked up by id; slots 0 to 3 (root, image, title,
        // fab) are found through layout tags.
        viewIdMap.put(R.id.topic_detail_tab, 4);
        viewIdMap.put(R.id.viewpager, 5);
    }

    public TopicDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.fab = (FloatingActionButton) bindings[3];
        // Each view that an expression writes to was found by its binding tag; the tag is cleared
        // after mapping.
        this.fab.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[4];
        this.viewPager = (ViewPager) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 means rebind everything: it lies in both the click mask 5 and the topic mask
            // 6.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 10 and 52 route to the typed setters; a value of the wrong type throws
        // ClassCastException from the cast.
        if (10 == variableId) {
            this.setClickHandler((View.OnClickListener) variable);
        } else if (52 == variableId) {
            this.setTopic((TopicSearchBean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickListener = clickHandler;
        synchronized (this) {
            // OR keeps bits already pending, so a topic change queued earlier is not dropped.
            this.dirtyFlags |= 1L;
        }
        // Uses the same id that setVariable maps to this setter.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setTopic(@Nullable TopicSearchBean topic) {
        this.topic = topic;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        // Id 52 here matches the id setVariable routes to setTopic.
        this.notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickHandler = this.clickListener;
        String topicText = null;
        TopicSearchBean topic = this.topic;
        // Worked example: after setTopic alone the flags are 2, so 2 & 5 is 0 and the listeners
        // are left alone while 2 & 6 is 2 and the title is rewritten; after invalidateAll the
        // flags are 4 and both masks match.
        long dirtyFlagsClick = dirtyFlags & 5L;
        long dirtyFlagsTopic = dirtyFlags & 6L;
        // A null topic leaves topicText null, so the title is then set to null text.
        if (dirtyFlagsTopic != 0L && topic != null) {
            topicText = topic.getText();
        }

        if (dirtyFlagsClick != 0L) {
            // A null handler is passed on as is, clearing both views' click listeners.
            this.fab.setOnClickListener(clickHandler);
            this.imageView.setOnClickListener(clickHandler);
        }

        if (dirtyFlagsTopic != 0L) {
            TextViewBindingAdapter.setText(this.titleText, topicText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
