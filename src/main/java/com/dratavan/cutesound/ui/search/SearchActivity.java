/*
 * Searches users by keyword and either just lists them, lets the user pick one to share a work
 * with, or lets the user give one a decoration (headwear, car or background). The start overloads
 * and startToShare choose the mode through intent extras, which initView reads into type, the item
 * fields and isShare. A query from the search button, the keyboard search key or a history label
 * runs startSearch. startSearch records the query in SearchLabelLayout and calls searchRoom, whose
 * result switches the screen from history labels to the result list or a status view. A row tap
 * goes to showSureDialog, which either ends the share flow with a result or confirms and sends the
 * gift through sendHim.
 */
package com.dratavan.cutesound.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.StatusLayout;
import com.dratavan.cutesound.common.widget.dialog.DialogManager;
import com.dratavan.cutesound.decoration.store.DecorationSender;
import com.dratavan.cutesound.ui.widget.SearchLabelLayout;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String CAR_INFO = "carInfo";
    // 赠送类型：1 头饰，2 座驾，3 背景
    private static final String MARK = "isCar";
    private static final String SHARE = "share";
    private static final String WEAR_INFO = "wearInfo";

    private ImageView ivBack;
    private EditText searchEdit;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    private StatusLayout statusLayout;
    private SearchLabelLayout searchLabelLayout;
    /**
     * Stays 0 unless the activity is opened with isSend true, in which case it defaults to 1; a
     * value of 0 makes showSureDialog skip every gift branch.
     */
    private int type;
    private CarInfo carInfo;
    private HeadWearInfo wearInfo;
    private BgInfo bgInfo;
    /**
     * True only when opened through startToShare; a confirmed pick is then returned as the
     * activity result.
     */
    private boolean isShare;

    /**
     * The flag is stored as "isSend" whatever the parameter is called, and initView reads type and
     * the three items only when it is true.
     */
    public static void start(Context context, boolean isCart, int type, CarInfo carInfo, HeadWearInfo wearInfo, BgInfo bgInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSend", isCart);
        intent.putExtra(MARK, type);
        intent.putExtra(CAR_INFO, carInfo);
        intent.putExtra(WEAR_INFO, wearInfo);
        intent.putExtra("bgInfo", bgInfo);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Once the user confirms a pick, the caller receives EXTRA_TARGET_UID with RESULT_OK for
     * requestCode.
     */
    public static void startToShare(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SHARE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        StatisticManager.Instance().onEvent("Page_Home_Search", "首页-搜索");
    }

    private void initView() {
        // Gift extras are ignored unless isSend is set, which leaves type at 0 and the items null
        // in the plain and share modes.
        if (getIntent().getBooleanExtra("isSend", false)) {
            type = getIntent().getIntExtra(MARK, 1);
            carInfo = (CarInfo) getIntent().getSerializableExtra(CAR_INFO);
            wearInfo = (HeadWearInfo) getIntent().getSerializableExtra(WEAR_INFO);
            bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        }
        isShare = getIntent().getBooleanExtra(SHARE, false);
        ivBack = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.search_edit);
        tvSearch = findViewById(R.id.tv_search);
        searchLabelLayout = findViewById(R.id.labelLayout);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.recycler_view);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // Tapping a history label copies its text into the box, moves the cursor to the end and
        // searches for it at once.
        searchLabelLayout.setOnTabClickListener(view -> {
            String text = ((TextView) view).getText().toString();
            searchEdit.setText(text);
            searchEdit.requestFocus();
            searchEdit.setSelection(searchEdit.getText().length());
            startSearch(text);
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString().trim();
                    startSearch(keyword);
                    StatisticManager.Instance().onEvent("Btn_Home_Search", "首页-搜索-搜索");
                }
                // Returning false lets the default editor action handling still run after the
                // search.
                return false;
            }
        });

        searchAdapter = new SearchAdapter(SearchActivity.this, null);
        // A tap hands the user to showSureDialog in gift mode (type set) as in share mode.
        searchAdapter.setShare(isShare || type != 0);
        searchAdapter.setOnSendClickListener(item -> showSureDialog(String.valueOf(item.getUid()), item.getNick(), item.getAvatar()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);

        // History labels are kept per current uid; if isHas reports any, they replace the status
        // view until a search is made.
        searchLabelLayout.setSearchName(String.valueOf(AuthModel.get().getCurrentUid()));
        if (searchLabelLayout.isHas()) {
            statusLayout.setVisibility(View.GONE);
            searchLabelLayout.setVisibility(View.VISIBLE);
            searchLabelLayout.refreshHistory(String.valueOf(AuthModel.get().getCurrentUid()));
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            searchLabelLayout.setVisibility(View.GONE);
        }
    }


    // region 搜索房间

    private void searchRoom(String keyword) {
        // The request is bound to the activity lifecycle and reports through one callback in which
        // only one of list or throwable is set.
        AvRoomModel.get()
                .roomSearch(keyword)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (throwable != null) {
                        onSearchRoomFail(throwable.getMessage());
                    } else {
                        onSearchRoomSuccess(list);
                    }
                });
    }

    public void onSearchRoomSuccess(List<UserInfo> list) {
        statusLayout.setVisibility(View.VISIBLE);
        searchLabelLayout.setVisibility(View.GONE);
        // An empty or null result still replaces the adapter's list with an empty one, so earlier
        // results disappear, and then shows the no-data view.
        if (!CollectionUtils.isEmpty(list)) {
            hideStatus();
            searchAdapter.setUserInfoList(list);
            searchAdapter.notifyDataSetChanged();
        } else {
            List<UserInfo> infos = new ArrayList<>();
            searchAdapter.setUserInfoList(infos);
            searchAdapter.notifyDataSetChanged();
            showNoData();
        }
    }

    public void onSearchRoomFail(String error) {
        statusLayout.setVisibility(View.VISIBLE);
        searchLabelLayout.setVisibility(View.GONE);
        // Without a network, only the network error view is shown; with a network, the server
        // message is toasted and the no-data view is shown.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showNetworkErr();
        } else {
            toast(error);
            showNoData();
        }
    }

    @Override
    public void showNoData() {
        // Overrides the base no-data view to use the search-specific message.
        showNoData(getString(R.string.search_no_data));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                StatisticManager.Instance().onEvent("Btn_Home_SearchCannel", "首页-搜索-取消");
                break;
            case R.id.tv_search:
                String searchText = searchEdit.getText().toString().trim();
                startSearch(searchText);
                StatisticManager.Instance().onEvent("Btn_Home_Search", "首页-搜索-搜索");
                break;
        }
    }

    private void startSearch(String keyword) {
        // When UserHelper.checkBindPhone returns true, the search is dropped before anything on
        // screen changes.
        if (UserHelper.checkBindPhone(this)) return;
        // An empty keyword brings back the history labels instead of searching.
        if (StringUtil.isEmpty(keyword)) {
            statusLayout.setVisibility(View.GONE);
            searchLabelLayout.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            // Apostrophes are stripped, so "a'b" is searched for and stored as "ab".
            if (keyword.contains("'")) {
                keyword = keyword.replace("'", "");
            }
            // The keyword is added to history only if the current uid's history does not already
            // hold it, which avoids duplicate labels.
            if (!searchLabelLayout.hasData(String.valueOf(AuthModel.get().getCurrentUid()), keyword))
                searchLabelLayout.insertData(keyword);
            searchRoom(keyword);
        }
    }

    // endregion

    public void showSureDialog(final String targetId, String nickName, String avatar) {
        // A message is built only when type matches an item that is present: 2 with carInfo, 1
        // with wearInfo, or 3 with bgInfo. Any other case, including a gift type whose item is
        // null, falls to the else branch. That branch shows a share confirmation in share mode and
        // otherwise does nothing.
        String message = "";
        if (type == 2 && carInfo != null) {
            message = "您将赠送给" + nickName + "“" + carInfo.getName() + "”\n有效期" + carInfo.getDays() + "天";
        } else if (type == 1 && wearInfo != null) {
            message = "您将赠送给" + nickName + "“" + wearInfo.getName() + "”\n有效期" + wearInfo.getDays() + "天";
        } else if (type == 3 && bgInfo != null) {
            message = "您将赠送给" + nickName + "“" + bgInfo.getName() + "”\n有效期" + bgInfo.getDays() + "天";
        } else {
            if (isShare) {
                getDialogManager().showConfirmDialog(avatar, nickName, "是否分享该作品？", () -> {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", targetId);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }

            return;
        }
        // The nickname starts at index 5 because the fixed prefix before it is five characters;
        // for the nickname "Amy", the spans cover 5 to 8, enlarging it 1.2 times and coloring it
        // #333333.
        SpannableString spannableString = new SpannableString(message);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(sizeSpan, 5, 5 + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 5, 5 + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showConfirmDialog("购买提示", spannableString, "确定", "取消", new DialogManager.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                // The confirm dialog is closed first so the loading dialog can take its place
                // while sendHim runs.
                getDialogManager().dismissDialog();
                getDialogManager().showLoadingDialog(SearchActivity.this, "加载中...");
                sendHim(targetId);
            }
        });
    }

    private void sendHim(String targetId) {
        // Sends the item chosen by the current type to targetId; success shows a confirmation
        // message through the dialog manager, and failure only dismisses the dialog.
        DecorationSender.getInstance().sendDecoration(type, wearInfo, carInfo, bgInfo, targetId)
                .compose(bindToLifecycle())
                .doOnSuccess(list -> {
                    getDialogManager().showMessage("赠送成功");
                }).subscribe(list -> {
                }, throwable -> getDialogManager().dismissDialog());
    }
}
