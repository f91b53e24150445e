/*
 * Shows the current room's backgrounds in a three-column grid, loaded through a
 * BackgroundListModel built for that room's uid. Tapping an item cancels it if it is marked used,
 * or applies it through BackgroundModel otherwise; either request shows a loading dialog while it
 * runs, and on success shows a toast and finishes. An item's play button previews it in an
 * overlay: an animated SVGA effect when the item has an effect URL, otherwise its static picture.
 * The close image hides and empties that overlay. Every request subscription goes into one
 * CompositeDisposable, which onStop disposes and drops and onStart recreates.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.avroom.adapter.RoomThemeAdapter;
import com.dratavan.cutesound.avroom.viewmodel.BackgroundListModel;
import com.dratavan.cutesound.databinding.SvgaPreviewBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.LoadingDialog;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.net.URL;

@LayoutId(value = com.dratavan.cutesound.R.layout.activity_room_bg)
public class RoomThemeActivity extends BaseVmActivity {

    private RoomThemeAdapter themeAdapter;

    /**
     * Set as a side effect of building the view model and used only to construct it.
     */
    private long roomUid;
    /**
     * Created in setupViews, so previews can play only after init has run.
     */
    private SVGAParser svgaParser;
    /**
     * Holds the list load and the apply or cancel requests, so stopping the activity cancels any
     * still in flight.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected BaseViewModel creatModel() {
        // The base class calls this to get its view model; the call also fills roomUid.
        return newThemeViewModel();
    }

    protected BackgroundListModel newThemeViewModel() {
        // Needs a current room in AvRoomDataManager, because mCurrentRoomInfo is dereferenced here
        // without a check.
        roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return new BackgroundListModel(roomUid);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomThemeActivity.class));
    }

    @Override
    protected void init() {
        initTitleBar("更换房间背景");
        // setupViews must run first: it creates the adapter that the list load's subscriber fills.
        setupViews();
        loadThemeList();
    }

    private LoadingDialog loadingDialog;

    private void setupViews() {
        svgaParser = new SVGAParser(this);
        ((SvgaPreviewBinding) mBinding).closeImage.setOnClickListener(view -> clearBackground());
        RecyclerView recyclerView = ((SvgaPreviewBinding) getBinding()).recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        themeAdapter = new RoomThemeAdapter(com.dratavan.cutesound.R.layout.item_room_theme, 4);
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped BgInfo's used flag picks the request: a used background is cancelled by
            // id through the view model, any other is applied to the current room.
            if (themeAdapter.getData().get(position).isUsed()) {
                io.reactivex.disposables.Disposable disposable = ((BackgroundListModel) getViewModel()).cancelBackground("" + themeAdapter.getData().get(position).getId())
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                                // A ServiceResult that is not a success becomes an error carrying
                                // the server message, so server-side and network failures take the
                                // same error path.
                                if (serviceResult.isSuccess()) {
                                    return Single.just("取消使用背景成功！");
                                } else {
                                    return Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        }).doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // The dialog is kept in a field so that doFinally can dismiss it
                                // later.
                                loadingDialog = new LoadingDialog(RoomThemeActivity.this);
                                loadingDialog.show();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally runs after success, error or disposal, so the dialog
                                // is closed on every outcome; clearing the field prevents a second
                                // dismiss.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        })
                        .doOnError(new ErrorConsumer(true))
                        .subscribe(message -> {
                            ToastUtils.showShort(message);
                            // Closes the picker once the background has been cancelled.
                            finish();
                        }, throwable -> {
                            // already reported by doOnError above
                        });
                disposables.add(disposable);

            } else {
                // Applies the background to the current room's uid, which is read again from
                // AvRoomDataManager rather than taken from roomUid.
                io.reactivex.disposables.Disposable disposable = BackgroundModel.get()
                        .userBg("" + AvRoomDataManager.get().mCurrentRoomInfo.getUid(), "" + themeAdapter.getData().get(position).getId())
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(@io.reactivex.annotations.NonNull ServiceResult<String> serviceResult) throws Exception {
                                if (serviceResult.isSuccess()) {
                                    return Single.just("使用背景成功！");
                                } else {
                                    return Single.error(new Throwable(serviceResult.getMessage()));
                                }
                            }
                        }).doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                loadingDialog = new LoadingDialog(RoomThemeActivity.this);
                                loadingDialog.show();
                            }
                        }).doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        }).subscribe(message -> {
                            ToastUtils.showShort(message);
                            finish();
                        }, new ErrorConsumer(true));
                disposables.add(disposable);
            }

        });
        themeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Among the item's child views, only the play button reacts.
                if (view.getId() == com.dratavan.cutesound.R.id.theme_play_btn) {
                    BgInfo bg = themeAdapter.getData().get(position);
                    // A non-empty effect URL plays as SVGA; an empty or null effect falls back to
                    // the static pic.
                    if (!TextUtils.isEmpty(bg.getEffect())) {
                        playSvgaEffect(bg.getEffect());
                    } else showStaticBackground(bg.getPic());
                }
            }
        });
        // consume clicks on the preview itself
        ((SvgaPreviewBinding) mBinding).imagePreview.setOnClickListener(view -> {
        });
        ((SvgaPreviewBinding) mBinding).svgaImage.setOnClickListener(view -> {

        });

        // The adapter is attached only after its click listeners are set.
        recyclerView.setAdapter(themeAdapter);
    }


    private void loadThemeList() {
        // Lists the backgrounds usable by the current room through the bound list model, so that
        // the list binding shows the same data, and replaces the adapter data with the result.
        io.reactivex.disposables.Disposable disposable = ((BackgroundListModel) getViewModel()).loadData(false)
                .subscribe(list -> themeAdapter.setNewData(list));
        // Registered so that onStop cancels a load that has not finished yet.
        disposables.add(disposable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The field initializer covers the first start, so this branch only runs after onStop has
        // dropped the container.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            // A disposed CompositeDisposable disposes every later add at once, which is why the
            // field is cleared and a new container is made in onStart.
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Only the image view is filled; the SVGA view keeps whatever it last showed.
     */
    private void showStaticBackground(String pic) {
        ((SvgaPreviewBinding) mBinding).svgaPreviewLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(this, pic, ((SvgaPreviewBinding) mBinding).imagePreview);
    }

    /**
     * new URL throws for a malformed or null string; the catch then hides the overlay. Decoding
     * runs asynchronously, and the overlay is shown only in onComplete.
     */
    private void playSvgaEffect(String url) {
        try {
            URL parseUrl = new URL(url);
            svgaParser.decodeFromURL(parseUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    ((SvgaPreviewBinding) mBinding).svgaPreviewLayout.setVisibility(View.VISIBLE);
                    final SVGADrawable drawable = new SVGADrawable(videoItem);
                    ((SvgaPreviewBinding) mBinding).svgaImage.setLoops(-1);
                    ((SvgaPreviewBinding) mBinding).svgaImage.setImageDrawable(drawable);
                    ((SvgaPreviewBinding) mBinding).svgaImage.startAnimation();
                    ((SvgaPreviewBinding) mBinding).svgaImage.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    // A decode failure only shows a toast and leaves the overlay as it was.
                    Toast.makeText(RoomThemeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            ((SvgaPreviewBinding) mBinding).svgaPreviewLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Stops and clears the animation, empties both preview views and hides the overlay; the room's
     * applied background is left unchanged.
     */
    private void clearBackground() {
        ((SvgaPreviewBinding) mBinding).svgaImage.stopAnimation(true);
        ((SvgaPreviewBinding) mBinding).svgaImage.setImageDrawable(null);
        ((SvgaPreviewBinding) mBinding).svgaPreviewLayout.setVisibility(View.GONE);
        ((SvgaPreviewBinding) mBinding).imagePreview.setImageDrawable(null);
    }

}
