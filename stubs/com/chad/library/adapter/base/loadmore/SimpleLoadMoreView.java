// Stand-in for BaseRecyclerViewAdapterHelper 2.9's default load-more footer, built in code: loading / failed (tap to retry) / no more.
package com.chad.library.adapter.base.loadmore;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    /**
     * The three child ids are generated at run time, where the library's SimpleLoadMoreView takes
     * them as resource ids from its own load-more layout.
     */
    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(label(root, loadingId, "正在加载..."));
        root.addView(label(root, failId, "加载失败，请点我重试"));
        root.addView(label(root, endId, "没有更多数据"));
        return root;
    }

    private static TextView label(ViewGroup root, int id, String text) {
        TextView view = new TextView(root.getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setVisibility(View.GONE);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    @Override
    public int getLayoutId() {
        // Gives no layout resource, unlike the library, whose SimpleLoadMoreView names its
        // load-more layout; this stub's footer comes only from the createView override above.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
