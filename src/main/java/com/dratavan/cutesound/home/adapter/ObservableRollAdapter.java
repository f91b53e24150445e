/*
 * Supplies the pages of a roll view pager from an ObservableList, and each page is a data-bound
 * item_find_adv layout. The constructor registers a change callback on the list. Any change the
 * list reports makes the adapter call notifyDataSetChanged, so the pager redraws every page rather
 * than only the changed range. newFactory returns a RollItemFactory that just calls the
 * constructor, for code that creates adapters through that interface.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.cutesound.R;

import java.lang.ref.WeakReference;

public class ObservableRollAdapter<T> extends com.jude.rollviewpager.adapter.StaticPagerAdapter {

    public interface RollItemFactory<T> {
        ObservableRollAdapter<T> createAdapter(final Context context, final ObservableList<T> items);
    }

    public static <T> RollItemFactory<T> newFactory() {
        return new RollItemFactory<T>() {
            @Override
            public ObservableRollAdapter<T> createAdapter(Context context, ObservableList<T> items) {
                ObservableRollAdapter<T> adapter = new ObservableRollAdapter<T>(context, items);
                return adapter;
            }
        };
    }

    /**
     * The callback holds its adapter only through a WeakReference, so registering it on the list
     * does not keep the adapter reachable. Once the adapter is collected, each callback finds null
     * and returns without doing anything.
     */
    private static class ItemsChangeCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

        final WeakReference<ObservableRollAdapter<T>> ownerRef;

        public ItemsChangeCallback(final ObservableRollAdapter<T> owner) {
            ownerRef = new WeakReference<ObservableRollAdapter<T>>(owner);
        }

        @Override
        public void onChanged(ObservableList<T> sender) {
            final ObservableRollAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            final ObservableRollAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            final ObservableRollAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            final ObservableRollAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            final ObservableRollAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }
    }

    private Context context;
    private ObservableList<T> items;

    public ObservableRollAdapter(final Context context, ObservableList<T> data) {
        this.context = context;
        items = data;
        // The list must be non-null here because it is dereferenced at once, even though getCount
        // still guards against null.
        items.addOnListChangedCallback(new ItemsChangeCallback<T>(this));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new binding is inflated on every call and nothing is reused. executePendingBindings
        // applies the item right away, so the returned root already shows its data instead of
        // waiting for the next frame.
        T item = items.get(position);
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_find_adv,
                container,
                false);

        // 59: data binding variable id of the item
        binding.setVariable(59, item);
        binding.executePendingBindings();

        return binding.getRoot();
    }
}
