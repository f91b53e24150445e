/*
 * Shows star-family ranking items through data binding, on top of an ObservableList. The
 * constructor registers a callback that turns each list change into the matching RecyclerView
 * notify call. The callback holds the adapter only weakly, so the list does not keep the adapter
 * alive. getItemView inflates each row as a binding layout and tags the root view with its
 * binding. bindStarFamily then pulls that binding from the holder and pushes the item into it.
 * Factory and createFactory let callers get adapters without calling the constructor directly.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.home.viewmodel.RankingFamilyItem;

import java.lang.ref.WeakReference;

/**
 * @Description
 * 发现明星家族
 * 家族列表适配器
 */
public class FindStarFamilyAdapter extends BaseQuickAdapter<RankingFamilyItem, BindingViewHolder>{

    private Context context;

    /**
     * Every row goes through bindStarFamily; this adapter has only one view type.
     */
    @Override
    protected void convert(BindingViewHolder helper, RankingFamilyItem item) {
        bindStarFamily(helper, item);
    }

    /**
     * Returns a Factory whose create method builds a new adapter on each call.
     */
    public static Factory createFactory() {
        return new Factory() {
            @Override
            public FindStarFamilyAdapter create(Context context, ObservableList<RankingFamilyItem> items) {
                return new FindStarFamilyAdapter(context, items);
            }
        };
    }

    /**
     * The same list is both the adapter data and the change source. Once the adapter is garbage
     * collected, the registered callback turns into a no-op rather than notifying a dead adapter.
     */
    public FindStarFamilyAdapter(Context context, ObservableList<RankingFamilyItem> items) {
        super(R.layout.list_item_find_star_family_list, items);
        this.context = context;
        items.addOnListChangedCallback(new WeakListChangedCallback<>(this));
    }

    /**
     * Writes the item into binding variable 59. executePendingBindings applies it right away
     * instead of on the next frame, so a recycled row never briefly shows the previous item.
     */
    protected void bindStarFamily(BindingViewHolder helper, RankingFamilyItem item){
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(59, item);
        binding.executePendingBindings();
    }

    /**
     * DataBindingUtil.inflate returns null when the layout is not a data-binding layout. In that
     * case the plain inflation of the super class is used, and the row has no binding.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if(binding == null){
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is stored on the root view under this tag key, so each holder can read back
        // the binding created here.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    /**
     * Forwards ObservableList events to the adapter held in a WeakReference. Each handler checks
     * whether the adapter still exists and returns quietly if it has been collected.
     */
    private static class WeakListChangedCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

        final WeakReference<RecyclerView.Adapter> adapterRef;

        public WeakListChangedCallback(RecyclerView.Adapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList<T> ts) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> ts, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }


        @Override
        public void onItemRangeInserted(ObservableList<T> ts, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> ts, int fromPosition, int toPosition, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // One move event is sent per moved item. For example, from 2 to 5 with count 2 sends
            // moves 2→5 and 3→6.
            for (int i = 0; i < itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> ts, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Creates an adapter for a context and an observable list.
     */
    public interface Factory {
        FindStarFamilyAdapter create(Context context, ObservableList<RankingFamilyItem> items);
    }

}
