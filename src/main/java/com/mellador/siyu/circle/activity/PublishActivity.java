/*
 * Builds and sends a post made of text plus either images or one video. All draft state lives in
 * the MomentPublishViewModel singleton, so a draft comes back when the screen is reopened, and
 * ReciveOrderActivity can edit order fields on the same object. mediaList drives the image grid.
 * Its last entry is an empty string shown as the add cell: pickers insert before it, drag reorders
 * everything except it, and send strips it. onActivityResult routes picker, preview and topic
 * results by request code. setNextEnabled switches the cancelText button as text, images or a
 * video appear or disappear.
 */
package com.mellador.siyu.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.feiyan.duoduo.R;
import com.netease.nim.uikit.common.util.media.BitmapUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.cutesound.databinding.ItemPublishImageBinding;
import com.dratavan.cutesound.databinding.PublishFormBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.util.GlideMediaLoader;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;
import com.mellador.siyu.circle.widget.SingleChoiceDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@LayoutId(R.layout.cy)
public class PublishActivity extends BaseVmActivity {

    /**
     * Holds the picked image paths plus a trailing empty string for the add cell. After a pick or
     * a delete it is the same list object as the view model's attachmentUrls, so edits here change
     * the draft directly.
     */
    private ArrayList<String> mediaList = new ArrayList<>();
    private BaseAdapter<String> adapter;
    /**
     * Local copy of the view model's videoUrl. An empty string means no video is attached, which
     * the text watcher and confirmExit test.
     */
    private String videoPath = "";
    /**
     * Local copy of videoCoverUrl. In a video post it is uploaded ahead of videoPath.
     */
    private String thumbnailPath = "";

    /**
     * Returns the shared singleton rather than a new model, so draft state outlives this activity.
     */
    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * Opens the screen prefilled from an existing post; the bean travels in the "bean" extra that
     * init reads.
     */
    public static void startWithBean(Context context, MeCircleBean bean){
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a topic name in the "topic" extra. init puts it into the text only
     * when the draft text is empty.
     */
    public static void startWithTopic(Context context, String topicName){
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("topic", topicName);
        context.startActivity(intent);
    }

    protected MomentPublishViewModel createViewModel() {
        return MomentPublishViewModel.getInstance();
    }

    @Override
    protected void init() {
        // A passed bean is loaded into the singleton before anything below reads it, so the text,
        // attachment and video checks see its values.
        MeCircleBean bean = (MeCircleBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            MomentPublishViewModel.getInstance().loadFromBean(bean);
        }
        String topic = getIntent().getStringExtra("topic");
        // Text already in the draft takes priority over the topic extra. Either way, non-empty
        // text leads to setNextEnabled(false).
        if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).text.get())){
            if (!TextUtils.isEmpty(topic)){
                MomentPublishViewModel.getInstance().text.set(topic);
                setNextEnabled(false);
            }
        }else {
            setNextEnabled(false);
        }
        // A fresh draft starts with only the add-cell placeholder; a saved draft reuses the view
        // model's list object itself.
        if (CollectionUtils.isEmpty(MomentPublishViewModel.getInstance().attachmentUrls)) {
            mediaList.add("");
        } else {
            mediaList = MomentPublishViewModel.getInstance().attachmentUrls;
            setNextEnabled(false);
        }
        // Null or empty view model values become "", so later isEmpty checks and the send list see
        // one empty value.
        videoPath = TextUtils.isEmpty(MomentPublishViewModel.getInstance().videoUrl) ? "" : MomentPublishViewModel.getInstance().videoUrl;
        thumbnailPath = TextUtils.isEmpty(MomentPublishViewModel.getInstance().videoCoverUrl) ? "" : MomentPublishViewModel.getInstance().videoCoverUrl;
        ((PublishFormBinding) getBinding()).contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an image or a video attached, the button state is left alone. Size 1 means
                // only the placeholder is present, and only then does the text length decide it.
                if (mediaList.size() > 1 || !TextUtils.isEmpty(videoPath)){
                    return;
                }
                setNextEnabled(s.length() == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Restores the video preview for a saved video draft. Delete resets the video fields, and
        // play opens the preview with request code 100.
        if (MomentPublishViewModel.getInstance().fileType != null && MomentPublishViewModel.getInstance().fileType.equals("file_type_video")){
            ((PublishFormBinding) mBinding).videoFrame.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadKtvRoundBackground(context, thumbnailPath, ((PublishFormBinding) mBinding).videoCover);
            ((PublishFormBinding) mBinding).deleteVideoIcon.setOnClickListener(view -> {
                resetMedia();
            });
            ((PublishFormBinding) mBinding).playVideoIcon.setOnClickListener(view -> {
                PreviewVideoActivity.start(this, 100, videoPath);
            });
        }
        initRecyclerView();
        StatisticManager.Instance().onEvent("Page_SendDynamic","进入动态发布");
    }

    private void initRecyclerView() {
        // Uses three columns, with vertical scrolling of the grid itself turned off through
        // MyGridLayoutManager.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
        gridLayoutManager.setScrollEnabled(false);
        ((PublishFormBinding) mBinding).imageRecycler.setLayoutManager(gridLayoutManager);
        // Items use layout ow; bind then adjusts the look of each cell by its position.
        adapter = new BaseAdapter<String>(R.layout.ow, 55) {
            @Override
            protected void convert(BindingViewHolder helper, String item) {
                bind(helper, item);
            }

            protected void bind(BindingViewHolder helper, String item) {
                super.convert(helper, item);
                // Registers child view xx so taps on it reach the child-click listener below,
                // which deletes that item.
                helper.addOnClickListener(R.id.xx);
                // The add-cell look depends on adapter position. After a drag or delete, cells
                // must be rebound for the add icon and hidden delete icon to sit on the last cell;
                // clearView does this.
                ItemPublishImageBinding binding = (ItemPublishImageBinding) helper.getBinding();
                // the last cell is the "add" button
                if (helper.getAdapterPosition() == getItemCount() - 1) {
                    binding.imageView.setImageResource(R.drawable.ag5);
                    binding.deleteIcon.setVisibility(View.GONE);
                } else {
                    binding.deleteIcon.setVisibility(View.VISIBLE);
                }
            }
        };
        adapter.setNewData(mediaList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // An empty path marks the add cell. With images already present, only more images may
            // be added (request 23). Otherwise the user chooses between images (23) and video
            // (101).
            if (TextUtils.isEmpty((String)adapter.getItem(position))){
                if (adapter.getItemCount() > 1){
                    openPicker(23);
                }else {
                    ArrayList<ButtonItem> buttonItems = new ArrayList<>();
                    ButtonItem pictureButtonItem = new ButtonItem("图片", () -> {
                        openPicker(23);
                    });
                    ButtonItem videoButtonItem = new ButtonItem("视频", () -> {
                        openPicker(101);
                    });
                    buttonItems.add(pictureButtonItem);
                    buttonItems.add(videoButtonItem);
                    getDialogManager().showButtonItemsDialog(buttonItems, "取消", false);
                }
            }else {
                View imageView = view.findViewById(R.id.tz);
                // Preview works on a copy with the trailing empty entry removed by value.
                // Positions of real images therefore match their grid positions.
                ArrayList<String> previewList = new ArrayList<>(mediaList);
                previewList.remove(previewList.get(previewList.size() - 1));
                PreviewPhotoActivity.start(this, imageView, previewList, position);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.xx){
                // Removes from the same list the view model holds. If only the placeholder remains
                // (size 1) and there is no text, setNextEnabled(true) is called.
                mediaList.remove(position);
                MomentPublishViewModel.getInstance().attachmentUrls = mediaList;
                adapter.notifyItemRemoved(position);
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).text.get())) {
                    setNextEnabled(mediaList.size() == 1);
                }
            }
        });
        ((PublishFormBinding) mBinding).imageRecycler.setAdapter(adapter);
        // Enables long-press drag reordering as defined by dragHelper below.
        dragHelper.attachToRecyclerView(((PublishFormBinding) mBinding).imageRecycler);
    }

    /**
     * Only 23 (images) and 101 (video) open a picker; any other code does nothing.
     */
    private void openPicker(int requestCode){
        if (requestCode == 23) {
            // Caps images so the total stays at nine. getItemCount includes the add cell, so with
            // three images (count 4) at most 10 - 4 = 6 more can be picked.
            Matisse
                    .from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .theme(R.style.f5)
                    .capture(false)
                    .maxSelectable(10 - adapter.getItemCount())
                    .c(true)
                    .c(10)
                    .imageEngine(new GlideMediaLoader())
                    .forResult(23);
            return;
        }
        if (requestCode == 101) {
            // Allows a single video pick, limited to the types in VideoMimeTypes and passed
            // through the size and length check below.
            Matisse
                    .from(this)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .theme(R.style.f5)
                    .capture(false)
                    .maxSelectable(1)
                    .c(true)
                    .c(10)
                    .imageEngine(new GlideMediaLoader())
                    .addFilter(new Filter() {
                        @Override
                        protected Set<MimeType> constraintTypes() {
                            return new VideoMimeTypes();
                        }

                        @Override
                        public IncapableCause filter(Context context, Item item) {
                            // item.size >> 10 is the size in KiB, so the limit of 256000 KiB is
                            // 250 MiB. 2 * 60 * 1000 is 120000 ms, two minutes. A non-null cause
                            // blocks the item and shows that message.
                            if (item.size >> 10 > 256000L || 2 * 60 * 1000 < item.duration) {
                                return new IncapableCause("视频时长需小于2分钟，文件小于250M");
                            }
                            return null;
                        }
                    })
                    .forResult(101);
            return;
        }
    }

    /**
     * A true argument disables cancelText with background p8; false enables it with p7. Callers
     * pass true when they find no text and no media attached.
     */
    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            ((PublishFormBinding) mBinding).cancelText.setEnabled(false);
            ((PublishFormBinding) mBinding).cancelText.setBackgroundResource(R.drawable.p8);
        } else {
            ((PublishFormBinding) mBinding).cancelText.setEnabled(true);
            ((PublishFormBinding) mBinding).cancelText.setBackgroundResource(R.drawable.p7);
        }
    }

    /**
     * Adds long-press drag to the image grid. The add cell can neither be dragged nor act as a
     * drop target, and swiping is off.
     */
    ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The last position is the add cell; returning 0 gives it no movement.
            if (viewHolder.getAdapterPosition() == mediaList.size() - 1){
                return 0;
            }
            int dragFlags = 0;
            int swipeFlags = 0;
            // MyGridLayoutManager is a GridLayoutManager, so this grid takes the four-direction
            // branch.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            }else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();
            // A move from or onto the add cell is refused, so the placeholder stays last.
            if (fromPosition == mediaList.size() - 1 || toPosition == mediaList.size() - 1){
                return false;
            }else {
                // Adjacent swaps shift the dragged item along. Moving from 0 to 2 in [A, B, C, +]
                // swaps 0/1 and then 1/2, giving [B, C, A, +].
                if (fromPosition < toPosition){
                    for (int i = fromPosition; i < toPosition; i++){
                        Collections.swap(mediaList, i, i + 1);
                    }
                }else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaList, i, i - 1);
                    }
                }
                // Returning true tells ItemTouchHelper the move was applied, so it keeps
                // delivering moves as the drag continues.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds all cells after the drop, because bind picks the add-cell look and the
            // delete icon by adapter position.
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    });

    /**
     * A GridLayoutManager whose vertical scrolling can be switched off: canScrollVertically
     * returns false while scrollEnabled is false.
     */
    public class MyGridLayoutManager extends GridLayoutManager {
        private boolean scrollEnabled = true;

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public void setScrollEnabled(boolean enable) {
            scrollEnabled = enable;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 23 for images, 101 for video and 100 for a result carrying a "topic"
        // extra. Result code 32 from any request clears the video.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // first_select_picture defaults to true, so the drag hint shows once and the flag is
            // then stored as false.
            Boolean first = (Boolean) SharedPreferenceUtils.get("first_select_picture", true);
            if (first != null && first){
                toast("长按可拖动排序哦");
                SharedPreferenceUtils.put("first_select_picture", false);
            }
            MomentPublishViewModel.getInstance().fileType = "file_type_image";
            setNextEnabled(false);
            // New paths go before the placeholder: [a, ""] plus [b, c] becomes [a, b, c, ""].
            mediaList.addAll(mediaList.size() - 1, Matisse.obtainPathResult(data));
            MomentPublishViewModel.getInstance().attachmentUrls = mediaList;
            adapter.setNewData(mediaList);
        }else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Only the first picked path is used. The singleton's video fields and the local
            // copies are set together so send and confirmExit agree.
            if (Matisse.obtainPathResult(data).size() > 0) {
                String filePath = Matisse.obtainPathResult(data).get(0);
                MomentPublishViewModel.getInstance().fileType = "file_type_video";
                MomentPublishViewModel.getInstance().videoUrl = (filePath);
                videoPath = filePath;
                // The thumbnail is written to a file named after the current time in milliseconds.
                // If that yields no path, the previous thumbnailPath and videoCoverUrl stay as
                // they were.
                Bitmap bitmap = BitmapUtil.createVideoThumbnail(filePath, 1);
                String thumbPath = BitmapUtil.bitmap2File(bitmap, System.currentTimeMillis() + ".png");
                if (!TextUtils.isEmpty(thumbPath)) {
                    thumbnailPath = thumbPath;
                    MomentPublishViewModel.getInstance().videoCoverUrl = thumbPath;
                }
                ((PublishFormBinding) mBinding).videoFrame.setVisibility(View.VISIBLE);
                // The cover view is loaded from the video path itself, while the saved thumbnail
                // path is what goes into the upload list.
                ImageLoadUtils.loadKtvRoundBackground(context, filePath, ((PublishFormBinding) mBinding).videoCover);
                setNextEnabled(false);
                ((PublishFormBinding) mBinding).deleteVideoIcon.setOnClickListener(view -> {
                    resetMedia();
                });
                ((PublishFormBinding) mBinding).playVideoIcon.setOnClickListener(view -> {
                    PreviewVideoActivity.start(this, 100, filePath);
                });
            }
        }else if (requestCode == 100 && resultCode == RESULT_OK){
            // Request 100 with OK is read as a topic result, and the name is passed to the
            // editor's setObject.
            String topicName = data.getStringExtra("topic");
            ((PublishFormBinding) mBinding).contentEdit.setObject(topicName);
        }else if (resultCode == 32){
            resetMedia();
        }
    }

    /**
     * Clears the video in the view, the singleton and the local fields, and sets fileType back to
     * images. The image list is left untouched, and the button state is reset only when there is
     * no text.
     */
    private void resetMedia() {
        ((PublishFormBinding) mBinding).videoFrame.setVisibility(View.GONE);
        MomentPublishViewModel.getInstance().fileType = "file_type_image";
        MomentPublishViewModel.getInstance().videoUrl = "";
        MomentPublishViewModel.getInstance().videoCoverUrl = "";
        videoPath = "";
        thumbnailPath = "";
        if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).text.get())) {
            setNextEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.azi:          // 取消
                confirmExit();
                StatisticManager.Instance().onEvent("Btn_Dynamic_Cannel","动态发布-取消");
                break;

            case R.id.b7_:          // 发送
                // Stops before any progress dialog when there is no network.
                if (!NetworkUtil.isNetAvailable(this)) {
                    toast("网络错误，请稍后再试");
                    return;
                }
                getDialogManager().showProgressDialog(this, "请稍后...");
                List<String> fileList = new ArrayList<>();
                // A video post uploads the thumbnail first and then the video. An image post
                // uploads the grid paths with the trailing placeholder removed.
                if (MomentPublishViewModel.getInstance().fileType != null && MomentPublishViewModel.getInstance().fileType.equals("file_type_video")){
                    fileList.add(thumbnailPath);
                    fileList.add(videoPath);
                }else {
                    fileList.addAll(mediaList);
                    fileList.remove(fileList.size() - 1);
                }
                ((MomentPublishViewModel) getViewModel()).publish(fileList).subscribe(result -> {
                    toast("发布成功");
                    MomentPublishViewModel.getInstance().clearInstance();
                    finish();
                });
                // An empty receOrderGender, the price text set in ReciveOrderActivity, marks a
                // plain post; otherwise the order-taking send event is logged.
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).receOrderGender.get())){
                    StatisticManager.Instance().onEvent("Btn_Dynamic_Send","动态发布-发送");
                }else {
                    StatisticManager.Instance().onEvent("Btn_Dynamic_OrderSend","动态发布（接单）-发送");
                }
                break;

            // Calls clearFields on the shared singleton, the same call ReciveOrderActivity makes
            // on back.
            case R.id.qg:
                ((MomentPublishViewModel) getViewModel()).clearFields();
                break;

            case R.id.baw:          // 话题
                TopicSearchActivity.launchForResult(this);
                break;

            case R.id.bby:
                // The current privacy value preselects an entry. A choice writes both the shown
                // text and the view model's privacy index.
                SingleChoiceDialog dialog = new SingleChoiceDialog(this);
                dialog.setSelectedId(((MomentPublishViewModel) getViewModel()).privacy);
                dialog.setOnSelectListener(new SingleChoiceDialog.OnWhoCanSeeSelectedListener() {
                    @Override
                    public void onSelected(int which, String choice) {
                        ((PublishFormBinding) mBinding).maxLengthText.setText(choice);
                        ((MomentPublishViewModel) getViewModel()).privacy = which;
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;

            case R.id.qr:
                // Order settings are edited on the shared singleton, so nothing needs to be passed
                // back here.
                startActivity(new Intent(this, ReciveOrderActivity.class));
                break;
        }
    }

    /**
     * 返回提示框
     */
    private void confirmExit() {
        // Nothing was entered (no text, only the add cell, no video), so the screen closes with no prompt
        // and nothing to keep.
        if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).text.get()) && adapter.getData().size() == 1 && TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        // Keep leaves the singleton as it is, so init reloads the draft next time; discard calls
        // clearInstance before finishing. Both log the same event, with IsRetain set to Yes or No.
        getDialogManager().showOkCancelDialog("保留此次编辑？", "保留", "不保留",  new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                Map<String, String> params = new HashMap<>(1);
                params.put("IsRetain", "Yes");
                StatisticManager.Instance().onEvent("QQ-IsSave", "发布新圈圈-保留此次编辑", params);
                finish();
            }

            @Override
            public void onCancel() {
                Map<String, String> params = new HashMap<>(1);
                params.put("IsRetain", "No");
                StatisticManager.Instance().onEvent("QQ-IsSave", "发布新圈圈-保留此次编辑", params);
                MomentPublishViewModel.getInstance().clearInstance();
                finish();
            }
        });
    }
}
