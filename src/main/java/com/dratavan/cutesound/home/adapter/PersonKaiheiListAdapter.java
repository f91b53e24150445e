/*
 * Binds PersonKaiheiModel rows in a data-binding list and puts a running frame animation in each
 * row's living view. Both convert overloads route to bindLiveAnimation, which does the base
 * binding first.
 */
package com.dratavan.cutesound.home.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.PersonKaiheiBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;

public class PersonKaiheiListAdapter extends BaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLiveAnimation((BindingViewHolder) helper, (PersonKaiheiModel) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindLiveAnimation(helper, (PersonKaiheiModel) item);
    }

    public PersonKaiheiListAdapter(int resId, int spanCount) {
        super(resId, spanCount);

    }

    protected void bindLiveAnimation(BindingViewHolder helper, PersonKaiheiModel item) {
        super.convert(helper, item);
        PersonKaiheiBinding binding = (PersonKaiheiBinding) helper.getBinding();
        // The drawable is loaded from resources on every bind, and the cast requires anim_living
        // to be an AnimationDrawable. setOneShot(false) makes it loop instead of stopping after
        // the last frame.
        AnimationDrawable anim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_living);
        anim.start();
        anim.setOneShot(false);
        binding.livingView.setImageDrawable(anim);
    }


}
