/*
 * Shows a room contest dialog built from a RoomPkInfo. init renders the info given to the
 * constructor, and setPkInfo re-renders it later, both through updatePkView. With exactly two
 * teams, updatePkView uses a two-column grid with a progress bar and a score gap; with any other
 * count it uses a single-column list. Once the contest has ended, it shows either an empty layout
 * or a winner SVGA that carries the winner's avatar. While the dialog is attached to a window, a
 * bus subscription drives the countdown text. Closing, cancelling and dismissing are forwarded to
 * an OnPkActionListener.
 */
package com.dratavan.cutesound.avroom.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.blind_date.BlindSVGAView;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.ContentListBinding;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.pk.CountDowmEvent;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

@LayoutId(R.layout.dialog_pking)
public class PkDialog2 extends BaseBindingDialog<ContentListBinding> implements View.OnClickListener {


    /**
     * Contest data, replaced by setPkInfo. The countdown subscriber reads it to check the status,
     * and showWinnerAnimation reads it to find the winner.
     */
    private RoomPkInfo pkInfo;
    /**
     * Recreated on every updatePkView call: a PkTwoAdapter for two teams, a PkAdapter otherwise.
     */
    private BasePkAdapter adapter;
    private final Context context;
    private OnPkActionListener actionListener;
    /**
     * Null until the first attach; each attach registers a new subscription and each detach
     * disposes it.
     */
    private Disposable countDownDisposable;
    /**
     * Passed to every GiftDialog opened from a call button; while it is null, those dialogs get no
     * send listener.
     */
    private GiftDialog.GiftSendListener giftCallback;
    /**
     * Created in init and used by showWinnerAnimation, so the winner animation depends on init
     * having run first.
     */
    private SVGAParser svgaParser;

    public RoomPkInfo getPkInfo() {
        return pkInfo;
    }

    public void setGiftCallback(GiftDialog.GiftSendListener giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setActionListener(OnPkActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only stores its arguments; init later reads pkInfo to build the first view.
     */
    public PkDialog2(Context context, RoomPkInfo pkInfo) {
        super(context);
        this.context = context;
        this.pkInfo = pkInfo;
    }

    /**
     * Disposing stops bus events from touching timeText after the dialog has left its window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are observed on the main thread because the consumer changes views.
        countDownDisposable = RxBus.get().register(CountDowmEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CountDowmEvent>() {
                    @Override
                    public void accept(CountDowmEvent event) throws Exception {
                        // Other statuses leave timeText alone, so the end text set by updatePkView
                        // is not overwritten by late events.
                        if (pkInfo != null && pkInfo.getPkStatus() == RoomPkInfo.PKING) {
                            mBinding.timeText.setBackgroundResource(R.drawable.shape_pk_time);
                            // Below 30 seconds the text turns red: 29000 ms is red, while 30000 ms
                            // stays white.
                            if (event.time < (30 * 1000)) {
                                mBinding.timeText.setTextColor(UIUtil.getColor(R.color.color_ff4a4a));
                            } else {
                                mBinding.timeText.setTextColor(UIUtil.getColor(R.color.white));
                            }
                            // The remaining time shows as mm:ss in any time zone, so 95000 ms
                            // shows as 01:35; 3600000 ms or more wraps back to 00:00.
                            mBinding.timeText.setText(TimeFormatter.formatMinutesSeconds(event.time));
                        }
                    }
                });
    }

    @Override
    protected void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mBinding.setClickListener(this);
        // Frames keep cycling because one-shot is turned off; the drawable becomes the moving
        // marker over the progress bar.
        AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_pk);
        animationDrawable.start();
        animationDrawable.setOneShot(false);
        mBinding.animImage.setImageDrawable(animationDrawable);

        svgaParser = new SVGAParser(context);

        // With null info or no teams, the dismiss listener, the statistics events and the first
        // render are all skipped, so the layout keeps its defaults.
        if (pkInfo != null && !CollectionUtils.isEmpty(pkInfo.getPkTeams())) {
            // The dialog is cancelable, so touching outside or pressing back also dismisses it and
            // ends up in the same onClick callback as the close icon.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (actionListener != null) {
                        actionListener.onClick();
                    }
                }
            });

            if (pkInfo.getPkTeams().size() == 2) {
                StatisticManager.Instance().onEvent("Page_TwoPK"
                        , "\u53cc\u4ebaPK\u7a97");
            } else {
                StatisticManager.Instance().onEvent("Page_GroupPK"
                        , "\u591a\u4ebaPK\u7a97");
            }

            // Only the user whose uid matches the operator uid sees submitText.
            if (AccountUtils.toLong(pkInfo.getOperUid()) == AuthModel.get().getCurrentUid()) {
                mBinding.submitText.setVisibility(View.VISIBLE);
            } else {
                mBinding.submitText.setVisibility(View.GONE);
            }

            // Returning true consumes every touch, so the user cannot drag the bar; only
            // updateProgress moves it.
            mBinding.progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Widths are zero before the first layout, so the marker is placed once layout is
            // done, and the listener removes itself so it runs only once. With width 700, progress
            // 30 and max 100, startX is 210 and the image x is 203.
            mBinding.progressFrame.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mBinding.progressFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int startX = (mBinding.progressFrame.getWidth() * mBinding.progressBar.getProgress()) / mBinding.progressBar.getMax();
                            mBinding.animImage.setX(startX - 7);
                        }
                    });

            updatePkView(pkInfo, PkModel.getMax(pkInfo));
        }
    }

    public void setPkInfo(RoomPkInfo pkInfo) {
        this.pkInfo = pkInfo;

        if (pkInfo != null && !CollectionUtils.isEmpty(pkInfo.getPkTeams())) {
            updatePkView(pkInfo, PkModel.getMax(pkInfo));
        }
    }

    /**
     * Also publishes roomPkInfo to AvRoomDataManager as shared room state. The teams list must be
     * non-empty, which both callers check first.
     */
    private void updatePkView(RoomPkInfo roomPkInfo, int max) {
        AvRoomDataManager.get().roomPkInfo = roomPkInfo;
        mBinding.titleText.setText(roomPkInfo.getPkTopic());

        // The same progress and gap update is repeated in the not-ended branch below, where
        // progressFrame is also shown again.
        if (roomPkInfo.getPkTeams().size() == 2) {
            updateProgress(roomPkInfo, max);

            mBinding.gapText.setText(getScoreDiff(roomPkInfo) + "");
            mBinding.gapLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.gapLayout.setVisibility(View.INVISIBLE);
        }

        // A fresh adapter per call means the layout manager, the click listener and the data are
        // all rebound on every update.
        if (roomPkInfo.getPkTeams().size() == 2) {
            adapter = new PkTwoAdapter();
            mBinding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            mBinding.recyclerView.setAdapter(adapter);
            mBinding.progressFrame.setVisibility(View.VISIBLE);
            mBinding.recyclerCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        } else {
            mBinding.progressFrame.setVisibility(View.GONE);
            adapter = new PkAdapter();
            mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            mBinding.recyclerView.setAdapter(adapter);
            mBinding.recyclerCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // A tap does nothing if the team has no first member or that member is null. The call
        // button opens a gift dialog addressed to the first member's uid.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            RoomPkInfo.PkTeamsBean bean = adapter.getItem(position);
            if (bean == null || CollectionUtils.isEmpty(bean.getTeamMembers()) || bean.getTeamMembers().get(0) == null) {
                return;
            }

            // 	打call事件，送礼物打call；支持群PK、多人PK
            if (view.getId() == R.id.tv_call) {
                // 打call埋点
                if (roomPkInfo.getPkTeams().size() == 2) {
                    StatisticManager.Instance().onEvent("Btn_TwoPK_Call"
                            , "\u53cc\u4ebaPK\u7a97-\u70b9\u51fb\u6253CALL");
                } else {
                    StatisticManager.Instance().onEvent("Btn_GroupPK_Call"
                            , "\u591a\u4ebaPK\u7a97-\u70b9\u51fb\u6253CALL");
                }


                long uid = bean.getTeamMembers().get(0).getUid();
                // 不给自己打call
                if (uid == AuthModel.get().getCurrentUid()) {
                    return;
                }

                GiftDialog giftDialog = new GiftDialog(context, uid, true);
                if (giftCallback != null) {
                    giftDialog.setSendListener(giftCallback);
                }
                giftDialog.show();
            }
        });

        // The max comes from PkModel.getMax, the same value that scales the progress bar.
        adapter.setMaxScore(max);
        // At the end, the submit button is hidden and timeText gets fixed white text on a
        // transparent background.
        if (roomPkInfo.getPkStatus() == RoomPkInfo.END) {
            if (roomPkInfo.getPkTeams().size() == 2) {
                StatisticManager.Instance().onEvent("Page_TwoPK_Finish"
                        , "\u53cc\u4ebaPK\u7a97-PK\u7ed3\u675f");
            } else {
                StatisticManager.Instance().onEvent("Page_GroupPK_Finish"
                        , "\u591a\u4ebaPK\u7a97-PK\u7ed3\u675f");
            }


            mBinding.submitText.setVisibility(View.INVISIBLE);
            mBinding.timeText.setText("PK结束");
            mBinding.timeText.setTextColor(Color.WHITE);
            mBinding.timeText.setBackgroundResource(R.drawable.shape_transparent);
            // A max of 0 at the end means there is nothing to rank, so the list, the gap, submit
            // and the progress bar are hidden and the empty layout is shown instead.
            if (max == 0) {
                mBinding.recyclerCard.setVisibility(View.GONE);
                mBinding.emptyLayout.setVisibility(View.VISIBLE);
                mBinding.gapLayout.setVisibility(View.GONE);
                mBinding.submitText.setVisibility(View.GONE);
                mBinding.progressFrame.setVisibility(View.GONE);
            } else {
                showWinnerAnimation();
            }
        } else {
            // Visibility is reset here because setPkInfo can re-render a dialog that earlier
            // showed the empty state.
            mBinding.recyclerCard.setVisibility(View.VISIBLE);
            mBinding.emptyLayout.setVisibility(View.GONE);
            if (roomPkInfo.getPkTeams().size() == 2) {
                updateProgress(roomPkInfo, max);
                mBinding.gapText.setText(getScoreDiff(roomPkInfo) + "");
                mBinding.gapLayout.setVisibility(View.VISIBLE);
                mBinding.progressFrame.setVisibility(View.VISIBLE);
            } else {
                mBinding.gapLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Finished state and winner id are set before the data, so rows bind with both already
        // known.
        adapter.setFinished(roomPkInfo.getPkStatus() == RoomPkInfo.END);
        adapter.setWinnerId(roomPkInfo.getWinner());
        // The teams list is reordered in place, so the list held by roomPkInfo changes as well.
        adapter.setNewData(sortTeamsByScore(roomPkInfo.getPkTeams(), roomPkInfo.getPkStatus() == RoomPkInfo.END));

    }

    /**
     * Searches for the team whose teamId equals getWinner; if several match, the last one wins,
     * and if none match, the URL stays empty. The avatar load and the asset parse are chained so
     * that the animation plays once, and only after both have succeeded.
     */
    private void showWinnerAnimation() {
        try {
            String avatarUrl = "";
            for (RoomPkInfo.PkTeamsBean pkTeamsBean : pkInfo.getPkTeams()) {
                if (pkTeamsBean.getTeamId().equals(pkInfo.getWinner())) {
                    avatarUrl = pkTeamsBean.getTeamMembers().get(0).getAvatar();
                }
            }
            // Glide's blocking get inside loadAvatarBitmap must not run on the main thread; the
            // Single is composed with RxHelper.handleSchedulers before it is subscribed.
            loadAvatarBitmap(avatarUrl).compose(RxHelper.handleSchedulers()).subscribe(avatarBitmap -> {
                svgaParser.parse("SVGA/pkwin.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = buildSvgaDrawable(videoItem, avatarBitmap);
                        mBinding.svgaView.setImageDrawable(drawable);
                        mBinding.svgaView.setLoops(1);
                        mBinding.svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }, throwable -> {
            });
        } catch (Exception e) {
        }
    }


    /**
     * The bitmap replaces the image under key psd_42 in the animation; this key has to match an
     * image key in the parsed SVGA.
     */
    private SVGADrawable buildSvgaDrawable(SVGAVideoEntity videoItem, Bitmap bitmap) {
        // 2.通过取出的videoItem和生成的dynamicItem创建SVGADrawable对象
        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
        dynamicItem.setDynamicImage(bitmap, "psd_42");
        return new SVGADrawable(videoItem, dynamicItem);
    }


    private Single<Bitmap> loadAvatarBitmap(String avatarUrl) {
        // A fixed suffix carrying w/160 and h/160 is appended to the given URL before Glide loads
        // it with a circle crop.
        StringBuilder avatar = new StringBuilder(avatarUrl).append("|imageView2/1/w/160/h/160");
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            Drawable drawable = GlideApp.with(context).load(avatar.toString()).circleCrop()
                    .submit()
                    .get();

            // The drawable is converted to a Bitmap because SVGADynamicEntity takes a Bitmap for
            // the dynamic image.
            Bitmap bitmap = BlindSVGAView.drawableToBitmap(drawable);
            if (bitmap != null) {
                emitter.onSuccess(bitmap);
            } else {
                // A null bitmap becomes an error, so no winner animation is played.
                emitter.onError(new NullPointerException());
            }
        });
    }


    /**
     * For any count other than two, bubble-sorts by score in descending order, in place. Only
     * strictly lower scores are swapped, so teams with equal scores keep their order. For example,
     * scores [3, 8, 5] become [8, 5, 3]. Two-team lists come back untouched, keeping their fixed
     * left/right order.
     */
    private List<RoomPkInfo.PkTeamsBean> sortTeamsByScore(List<RoomPkInfo.PkTeamsBean> pkTeams, boolean isFinish) {
        int size = pkTeams.size();
        if (size == 2) {
            return pkTeams;
        }
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size - 1 - j; i++) {
                if (pkTeams.get(i).getScore() < pkTeams.get(i + 1).getScore()) {
                    RoomPkInfo.PkTeamsBean temp = pkTeams.get(i);
                    pkTeams.set(i, pkTeams.get(i + 1));
                    pkTeams.set(i + 1, temp);
                }
            }
        }
        return pkTeams;
    }

    /**
     * Absolute gap between the first two teams: 120 against 85 gives 35. Any exception, such as a
     * list with fewer than two teams, yields 0.
     */
    private int getScoreDiff(RoomPkInfo roomPkInfo) {
        try {
            return Math.abs(roomPkInfo.getPkTeams().get(0).getScore() - roomPkInfo.getPkTeams().get(1).getScore());
        } catch (Exception e) {
            return 0;
        }
    }

    private void updateProgress(RoomPkInfo roomPkInfo, int max) {

        // With a max of 0, the bar gets max 2 and progress 1 so that it sits in the middle.
        // Otherwise the first team's score is its progress measured against max.
        if (max != 0) {
            mBinding.progressBar.setMax(max);
            mBinding.progressBar.setProgress(roomPkInfo.getPkTeams().get(0).getScore());
        } else {
            mBinding.progressBar.setMax(2);
            mBinding.progressBar.setProgress(1);
        }
        mBinding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Computed from the current width, which is 0 during the first render from init, so the
        // marker starts at -7 until the layout listener repositions it. For max 0 on a width of
        // 600, startX is 300 and x is 293.
        int startX = (mBinding.progressFrame.getWidth() * mBinding.progressBar.getProgress()) / mBinding.progressBar.getMax();
        mBinding.animImage.setX(startX - 7);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.root) {
            if (actionListener != null) {
                actionListener.onClick();
            }
        } else if (id == R.id.tv_cancel) {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        }
    }

    /**
     * Implemented by the host: onClick covers close, root taps and dismissal, and onCancel covers
     * the cancel button.
     */
    public interface OnPkActionListener {
        void onClick();

        void onCancel();
    }
}
