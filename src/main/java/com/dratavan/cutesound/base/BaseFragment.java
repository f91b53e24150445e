/*
 * Status pages are child fragments placed with the child fragment manager under one tag, so
 * hideStatus can find and remove whichever page is showing. Page-level loading and error states
 * instead go through the StatusLayout that wraps the loading_more view. mView, set in
 * onCreateView, is the root that both kinds of status search, and mContext, set in onAttach, backs
 * the toasts. Until those callbacks have run, status calls do nothing.
 */
package com.dratavan.cutesound.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.LoadingFragment;
import com.dratavan.cutesound.common.NetworkErrorFragment;
import com.dratavan.cutesound.common.NoDataFragment;
import com.dratavan.cutesound.common.ReloadFragment;
import com.dratavan.cutesound.common.widget.StatusLayout;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The view comes from getRootLayoutId() and is bound by ButterKnife;
 * then onFindViews, onSetListener and initiate run, in that order. The arguments reach
 * onInitArguments in onCreate. Status pages (loading, no data, reload, network error) are shown
 * inside the view with id status_layout, as in BaseActivity. Like BaseActivity, it is a click
 * listener that does nothing until a subclass says.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener, IDataStatus {

    /**
     * showStatus places each status page under this tag, and hideStatus looks the page up by it.
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    /**
     * The root inflated in onCreateView. It is null before that, so status calls made earlier
     * return without effect.
     */
    protected View mView;

    /**
     * Set in onAttach. The toast methods show their text through it.
     */
    protected Context mContext;

    /**
     * The ButterKnife binding of mView, released and cleared in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Created only when the host is not a BaseActivity, and then kept for later calls.
     */
    private ConfirmDialog mDialogManager;

    /**
     * Inflated in onCreateView, so it must name a layout resource.
     */
    public abstract int getRootLayoutId();

    /**
     * Runs first after the view exists, once ButterKnife has filled the bound fields.
     */
    public void onFindViews() {
    }

    public void onSetListener() {
    }

    public void initiate() {
    }

    /**
     * Receives getArguments(), which is null when the fragment was given no arguments.
     */
    protected void onInitArguments(Bundle bundle) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the view hooks can already use what the arguments set.
        onInitArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here would give the view a parent before that happens.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        // Binding happens before onViewCreated, so onFindViews and the later hooks see filled
        // fields.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views first, then listeners on them, then initiate, which may use both.
        onFindViews();
        onSetListener();
        initiate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be created again (for example, from the back stack), and onCreateView then
        // makes a new binding. Nulling the old one keeps a second onDestroyView from unbinding it
        // twice, which ButterKnife rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The hosting activity passes its key events here first; true consumes the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default false leaves the key to the hosting activity.
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException under a host that is not a BaseActivity, and returns null
        // while detached.
        return (BaseActivity) getActivity();
    }

    /** The hosting BaseActivity's dialog manager, or one of this fragment's own under another host. */
    public ConfirmDialog getDialogManager() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getDialogManager();
        }
        if (mDialogManager == null) {
            mDialogManager = new ConfirmDialog(getActivity());
            // The fragment's own dialog stays open when the user taps outside it.
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    public void toast(int resId) {
        ToastUtils.show(mContext, resId, Toast.LENGTH_SHORT);
    }

    public void toast(String str) {
        ToastUtils.show(mContext, str, Toast.LENGTH_SHORT);
    }

    /** A centred text for a list adapter's empty view. */
    public View getEmptyView(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        // MATCH_PARENT in both directions lets the centre gravity place the text in the middle of
        // the whole empty area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    protected boolean checkActivityValid() {
        // False before attach, after detach or while the activity finishes. The status methods
        // check it before touching fragments.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    public void onReloadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Each call returns a new listener. A tap on a status page's button ends in onReloadData.
        return v -> onReloadData();
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public void showNoLogin() {
    }

    @Override
    public void showLoading() {
        // showLoading(int, int) ignores both ids, so the zeros only fill the signature.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showLoading(int resId, int stringId) {
        showStatus(new LoadingFragment());
    }

    @Override
    public void showLoading(View view, int resId, int stringId) {
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showReload(int resId, int stringId) {
        // The ids are handed to the page unchanged, and its reload action is wired to
        // onReloadData.
        ReloadFragment fragment = ReloadFragment.newInstance(resId, stringId);
        fragment.setLoadListener(getLoadListener());
        showStatus(fragment);
    }

    @Override
    public void showReload(View view, int resId, int stringId) {
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence tipe) {
        showNoData(0, tipe);
    }

    @Override
    public void showNoData(int resId, CharSequence tipe) {
        NoDataFragment fragment = NoDataFragment.newInstance(resId, tipe);
        fragment.setLoadListener(getLoadListener());
        showStatus(fragment);
    }

    @Override
    public void showNoData(View view, int resId, CharSequence tipe) {
    }

    @Override
    public void showNetworkErr() {
        NetworkErrorFragment fragment = new NetworkErrorFragment();
        fragment.setLoadListener(getLoadListener());
        showStatus(fragment);
    }

    /** One status page at a time replaces the contents of status_layout; none without that view. */
    @SuppressLint("ResourceType")
    private void showStatus(Fragment fragment) {
        // Without a live activity or a view there is no container to place a page in.
        if (!checkActivityValid() || mView == null) {
            return;
        }
        View view = mView.findViewById(R.id.status_layout);
        // replace needs the container's id, and a view without an id has View.NO_ID, which is -1.
        // The lint suppression covers using this runtime id as a container.
        if (view != null && view.getId() > 0) {
            // commitAllowingStateLoss lets a page be shown even after the state has been saved,
            // instead of throwing. In that case the page is not restored with the fragment.
            getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideStatus() {
        // The child fragment manager is only usable while the fragment is added.
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPageError(int resId) {
        StatusLayout statusLayout = pageStatusLayout();
        if (statusLayout != null) {
            // The page's retry action comes from getLoadMoreListener, which is null here unless a
            // subclass overrides it.
            statusLayout.showError(resId, getLoadMoreListener());
        }
    }

    @Override
    public void showPageError(View view, int resId) {
    }

    @Override
    public void showPageLoading() {
        StatusLayout statusLayout = pageStatusLayout();
        if (statusLayout != null) {
            statusLayout.showLoading();
        }
    }

    /** The StatusLayout around the view loading_more, as in BaseActivity. */
    private StatusLayout pageStatusLayout() {
        if (!checkActivityValid() || mView == null) {
            return null;
        }
        View view = mView.findViewById(R.id.loading_more);
        // Expects loading_more's direct parent to be a StatusLayout; any other parent throws
        // ClassCastException.
        return view == null ? null : (StatusLayout) view.getParent();
    }
}
