/*
 * Pages the current user's bill records from the billrecord/get endpoint and flattens the server's
 * date-grouped response into one list row per bill. Callers set queryType and type before a page
 * loads. getSingle reads them along with the page and pageSize kept by BaseListViewModel. When
 * queryType BLACK is loaded with type BLACK_OUT, the reported total is also posted on RxBus as
 * BlackSettleTotal.
 */
package com.dratavan.cutesound.ui.income.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.ui.income.event.BlackSettleTotal;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.bills.bean.BillItemInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BillVm extends BaseListViewModel<BillRecordItemInfo> {
    /**
     * These are plain codes sent to the server, and several share a number. For example, 2 is
     * SILVER, GOLD_BLACK, SILVER_MSG and BLACK_OUT, so a value's meaning depends on the field it
     * is put in. Only BLACK and BLACK_OUT are tested in this class.
     */
    public static final int GOLD = 1;

    public static final int SILVER = 2;
    /**
     * 金币账单
     */
    public static final int GOLD_BILL = 3;
    /**
     * 金币银币
     */
    public static final int GOLD_SILVER = 1;
    /**
     * 金币黑钻
     */
    public static final int GOLD_BLACK = 2;

    /**
     * 金币流水
     */
    public static final int GOLD_RECORD = 4;

    /**
     * 银币陪聊收益
     */
    public static final int SILVER_MSG = 2;
    /**
     * 银币房间收益
     */
    public static final int SILVER_ROOM = 1;

    /**
     * 私聊收益圈钻
     */
    public static final int SILVER_CIRCLE = 3;


    /**
     * 聊天室结算收益
     */
    public static final int SILVER_SETTLEMENT = 4;

    /**
     * 红包提成
     */
    public static final int SILVER_RED_PACKAGE = 5;

    /**
     * 黑钻收益
     */
    public static final int BLACK_INCOME = 1;
    /**
     * 黑钻支出
     */
    public static final int BLACK_OUT = 2;
    /**
     * 提现记录
     */
    public static final int BLACK = 3;


    /**
     * Both are read again on every getSingle call, so they must be set before the page they apply
     * to is requested.
     */
    public int type;
    public int queryType;


    private BillVm.Api api;

    public BillVm() {
        // Retrofit proxy for Api, built once per instance.
        api = ApiServiceFactory.create(Api.class);
    }


    /**
     * queryType 的数字是账单的分类
     * type 每个分类的类型
     */
    @Override
    public Single<ServiceResult<List<BillRecordItemInfo>>> getSingle() {
        // The ticket from AuthModel goes in the query string along with uid, category, type and
        // paging values.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), queryType, type, page, pageSize)
                .flatMap((Function<ServiceResult<BillRecordInfo>, SingleSource<? extends ServiceResult<List<BillRecordItemInfo>>>>) serviceResult -> {
                    // A failed result is passed through unchanged, cast to the list type, so the
                    // server's code and message still reach the caller and its data is never read.
                    if (!serviceResult.isSuccess()) {
                        return Single.just((ServiceResult) serviceResult);
                    }
                    // The total is posted only for this category and type pair, and only when it
                    // is above zero, so a zero total sends no event.
                    if (queryType == BLACK && BillVm.this.type == BillVm.BLACK_OUT) {
                        double totalRmb = serviceResult.getData().getTotalRmb();
                        if (totalRmb > 0) {
                            RxBus.get().post(new BlackSettleTotal(totalRmb));
                        }

                    }
                    // Each map in billList groups bills under date keys. A map with key d1 holding
                    // two bills and d2 holding one yields three rows: two carrying time d1 and
                    // d1's totalBill, and one carrying d2 and d2's. A null entry is skipped, and a
                    // null or empty billList gives an empty list.
                    List<BillRecordItemInfo> billRecordItemInfos = new ArrayList<>();
                    List<Map<String, BillItemInfo>> billListInfos = serviceResult.getData().getBillList();
                    if (billListInfos != null && !billListInfos.isEmpty()) {
                        for (int i = 0; i < billListInfos.size(); i++) {
                            Map<String, BillItemInfo> billRecordInfoMap = billListInfos.get(i);
                            Set<String> dates = billRecordInfoMap.keySet();
                            for (String date : dates) {
                                BillItemInfo billItem = billRecordInfoMap.get(date);
                                if (billItem == null) {
                                    continue;
                                }
                                List<BillInfo> billInfos = billItem.getBillSearchVos();
                                for (BillInfo billInfo : billInfos) {
                                    BillRecordItemInfo billRecordItemInfo = new BillRecordItemInfo();
                                    billRecordItemInfo.setBillInfo(billInfo);
                                    billRecordItemInfo.setTotalBill(billItem.getTotalBill());
                                    billRecordItemInfo.setTime(date);
                                    billRecordItemInfos.add(billRecordItemInfo);
                                }
                            }
                        }
                    }


                    // On success, callers get a new result with code 200 and the flattened list. The server's
                    // own code and message are not carried over.
                    ServiceResult serviceResult1 = new ServiceResult();
                    serviceResult1.setCode(200);
                    serviceResult1.setData(billRecordItemInfos);
                    return Single.just(serviceResult1);
                });
    }

    /**
     * Package-private Retrofit interface; pageNo receives the inherited page value.
     */
    interface Api {
        /**
         * 账单接口
         */
        @GET("billrecord/get")
        Single<ServiceResult<BillRecordInfo>> getBillRecord(@Query("uid") String uid,
                                                       @Query("ticket") String key,
                                                       @Query("queryType") int queryType,
                                                       @Query("type") int type,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);
    }
}
