/*
 * Binds the fragment's single RecyclerView from the inflated layout and clears it again on unbind,
 * which may run only once per binding.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class PersonalHomepageVoiceListFragment_ViewBinding implements Unbinder {

    private PersonalHomepageVoiceListFragment target;

    @UiThread
    public PersonalHomepageVoiceListFragment_ViewBinding(PersonalHomepageVoiceListFragment target, View source) {
        this.target = target;

        // Throws if recycler_view is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageVoiceListFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind throw at the null check above.
        this.target = null;

        target.mRecyclerView = null;
    }
}
