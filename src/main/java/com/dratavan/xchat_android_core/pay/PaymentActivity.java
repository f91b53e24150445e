/*
 * Starts one payment for a chosen channel and returns the outcome to the calling Activity through
 * setResult. The static starters put the channel, type, product id, order flag and password into
 * the Intent. onCreate reads them and dispatches on type to the Alipay, WeChat or UnionPay path.
 * Each path subscribes to a model's Single and ends either in a bare finish() or in back(), which
 * attaches a PaymentResult under KEY_PAY_RESULT. UnionPay takes two launches: the order request
 * stores the order and the chosen card in UnionPayModel, and the later password launch reads them
 * back.
 */
package com.dratavan.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayResult;
import com.dratavan.xchat_android_core.pay.model.wechatpay.WeChatAppParam;
import com.dratavan.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.dratavan.xchat_android_core.pay.view.IPaymentView;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.TimeZone;

/**
 * 支付中转页：按支付方式发起支付，并把结果回传给调用方
 */
public class PaymentActivity extends Activity implements IWXAPIEventHandler, IPaymentView {

    //request code for start activityForResult
    public static final int REQUEST_CODE_PAY = 1000;

    //key for passed params
    public static final String KEY_CHANNEL = "key_channel";
    /**
     * Values dispatched by onCreate: 1 is Alipay, 2 is WeChat, 3 is UnionPay; any other value
     * starts no payment.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";
    public static final String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";


    //key for result params
    public static final String KEY_PAY_RESULT = "key_pay_result";

    private static final String TAG = "PaymentActivity";
    private String channel;
    private int type;
    private String chargeProdId;
    private String paymentPassword;
    /**
     * True makes the UnionPay path fetch an order first; false makes it pay the order already held
     * by UnionPayModel.
     */
    private boolean wannaGetOrder;

    /**
     * Set only in the WeChat branch, so onNewIntent and onResume forward intents only after that
     * branch has run.
     */
    private IWXAPI api;

    /**
     * Second UnionPay step: type is fixed to 3 and the order flag to false, so onCreate calls
     * requestUnionPay with the password. It needs an earlier start(..., 3) run to have stored an
     * order and a card, and it passes no product id.
     */
    public static void startToPay(Activity context, String channel, String password) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PaymentActivity.KEY_CHANNEL, channel);
        intent.putExtra(PaymentActivity.KEY_WANNA_GET_ORDER, false);
        intent.putExtra(PaymentActivity.KEY_PAYMENT_PASSWORD, password);
        intent.putExtra(PaymentActivity.KEY_TYPE, 3);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        context.overridePendingTransition(0, 0);
    }

    /**
     * First step for every channel; the order flag is true, so a type of 3 fetches a UnionPay
     * order rather than paying.
     */
    public static void start(Activity context, String channel, String chargeProdId, int payChannelType) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PaymentActivity.KEY_CHANNEL, channel);
        intent.putExtra(PaymentActivity.KEY_CHARGE_PRODUCT_ID, chargeProdId);
        intent.putExtra(PaymentActivity.KEY_WANNA_GET_ORDER, true);
        intent.putExtra(PaymentActivity.KEY_TYPE, payChannelType);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            type = getIntent().getIntExtra(KEY_TYPE, 0);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            // Defaults to true, so an Intent without this extra behaves like one built by start().
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER, true);
            paymentPassword = getIntent().getStringExtra(KEY_PAYMENT_PASSWORD);
        }
        // Without a channel, onCreate returns before the plugin listener is set and before any
        // payment starts.
        if (channel == null) return;
        //init
        UnifyPayPlugin.getInstance(getApplicationContext()).setListener((code, errorMsg) -> ToastUtils.show(errorMsg));

        switch (type) {
            case 1:
                //进支付宝处理
                requestAliPay(this, chargeProdId);
                break;
            case 2:
                //进微信支付处理
                requestWeChatPay(this, chargeProdId);
                break;
            case 3:
                //进银联支付处理
                if (wannaGetOrder) {
                    requestUnionPayOrder(chargeProdId);
                } else {
                    requestUnionPay(paymentPassword);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null) {
            // The WeChat SDK reports back through a new Intent; handleIntent routes it to onReq or
            // onResp, and an Intent it cannot handle closes the screen.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (api != null) {
            // Runs the same check on every resume once api exists, including the first resume
            // after returning from the WeChat app.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        }
    }

    /**
     * 申请银联支付订单
     */
    @SuppressLint("CheckResult")
    public void requestUnionPayOrder(String chargeProdId) {
        // flatMap turns a null order or an empty card list into an error, so the success branch
        // below always sees at least one card.
        UnionPayModel.getInstance()
                .requestUnionPay(chargeProdId)
                .flatMap(order -> {
                    if (order == null) {
                        return Single.error(new Throwable("data is null"));
                    }
                    List<BankCardBean> cardInfos = order.getCardInfos();
                    if (cardInfos != null && cardInfos.size() > 0) {
                        return Single.just(order);
                    } else {
                        return Single.error(new Throwable("card info is null"));
                    }
                })
                .subscribe((order, throwable) -> {
                    if (throwable == null) {
                        UnionPayModel.getInstance().setUnionPayOrder(order);
                        //设置默认的银行卡
                        if (!CollectionUtils.isEmpty(order.getCardInfos())) {
                            // The loop does not break, so when several cards are flagged default
                            // the last one is selected.
                            for (BankCardBean item : order.getCardInfos()) {
                                if (item.isDefaultPaymentCard()) {
                                    UnionPayModel.getInstance().setSelectedBankInfo(item);
                                }
                            }
                            // The first card is used only when no card is flagged default and the
                            // model holds no earlier selection.
                            if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                                UnionPayModel.getInstance().setSelectedBankInfo(order.getCardInfos().get(0));
                            }
                        }
                        // -100 tells the caller the order and card are stored but nothing has been
                        // paid yet.
                        back(String.valueOf(-100), "");
                    } else if (throwable instanceof FailReasonException) {
                        FailReasonException exception = (FailReasonException) throwable;
                        back(String.valueOf(exception.getCode()), exception.getMessage());
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 申请银联支付
     */
    @SuppressLint("CheckResult")
    public void requestUnionPay(String password) {
        // With no stored order or card, the method returns without calling back(), so no result is
        // set.
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            return;
        }
        BankCardBean selectedBankCard = UnionPayModel.getInstance().getSelectedBankInfo();
        if (selectedBankCard == null) {
            return;
        }

        UnionPayModel.getInstance()
                .unionPay(unionPayOrder.getOrderNo(), String.valueOf(selectedBankCard.getRecordId()), password)
                .subscribe((unionPayResult, throwable) -> {
                    if (throwable == null) {
                        // -101 is returned when the payment call completes without an error.
                        back(String.valueOf(-101), "");
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                });
    }


    /**
     * 申请微信支付
     */
    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity baseActivity, String chargeProdId) {
        // The Single yields whether the request was handed off (to the WeChat SDK or to
        // UnifyPayPlugin), not whether the payment succeeded.
        WeChatPayModel.get()
                .requestWeChatPay(baseActivity, chargeProdId, channel)
                .flatMap(serviceResult -> {
                    //网络请求失败
                    if (serviceResult == null) {
                        return Single.error(new Throwable());
                    }
                    //请求成功
                    if (serviceResult.isSuccess()) {
                        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
                        // This changes the default time zone for the whole process, not only for
                        // this request.
                        TimeZone.setDefault(timeZone);

                        WeChatAppParam wchatPayParams = (WeChatAppParam) serviceResult.getData();
                        // An empty appPayRequest means a native WeChat payment built from the
                        // returned fields; a non-empty one is sent to UnifyPayPlugin as payData.
                        if (TextUtils.isEmpty(wchatPayParams.getAppPayRequest())) {
                            //微信的支付
                            api = WXAPIFactory.createWXAPI(baseActivity, wchatPayParams.getAppId());
                            api.registerApp(wchatPayParams.getAppId());
                            api.handleIntent(getIntent(), this);

                            // The installed WeChat app's API level is compared with a fixed
                            // minimum; below it, the flow fails with the unsupported-version
                            // message.
                            if ((api.getWXAppSupportAPI() >= 570425345)) {
                                PayReq req = new PayReq();
                                req.appId = wchatPayParams.getAppId();
                                req.partnerId = wchatPayParams.getPartnerId();
                                req.prepayId = wchatPayParams.getPrepayId();
                                req.packageValue = wchatPayParams.getPackageValue();
                                req.nonceStr = wchatPayParams.getNonceStr();
                                req.timeStamp = wchatPayParams.getTimestamp();
                                req.sign = wchatPayParams.getSign();
                                LogUtil.e("getAppPayRequest");
                                // sendReq returns false when the request could not be handed to
                                // WeChat; the subscriber then reports a failure with an empty
                                // message.
                                return Single.just(api.sendReq(req));
                            } else {
                                return Single.error(new Throwable("不支持的微信版本"));
                            }
                        } else {
                            /**返回了appPayRequest时，
                             * 拉起银联支付插件*/
                            UnifyPayRequest model = new UnifyPayRequest();
                            model.payChannel = "01";
                            model.payData = wchatPayParams.getAppPayRequest();//通过后台请求获取的tn
                            UnifyPayPlugin.getInstance(baseActivity).sendPayRequest(model);
                            return Single.just(true);
                        }
                    } else {
                        // This server code becomes a NotRealNameYetException, so the caller
                        // receives that code through back() instead of "-1".
                        if (serviceResult.getCode() == 10108) {
                            NotRealNameYetException notRealNameYetException = new NotRealNameYetException(serviceResult.getMessage(), serviceResult.getCode());
                            return Single.error(notRealNameYetException);
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .subscribe((isWeChatSuccess, throwable) -> {
                    // && binds tighter than ||, so this branch runs when the result is false or
                    // when any throwable is present.
                    if (isWeChatSuccess != null && !isWeChatSuccess || throwable != null) {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException exception = (NotRealNameYetException) throwable;
                            back(String.valueOf(exception.getCode()), exception.getMessage());
                        } else if (throwable != null) {
                            throwable.printStackTrace();
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        } else {
                            // 发送支付请求失败，没有异常信息
                            getChargeOrOrderInfoFail("");
                        }
                    } else {
                        // finish() without setResult gives the caller RESULT_CANCELED and no
                        // PaymentResult.
                        finish();
                    }
                });
    }

    /**
     * 申请支付宝支付
     */
    @SuppressLint("CheckResult")
    public void requestAliPay(Activity baseActivity, String chargeProdId) {
        AliPayModel.get()
                .requestAliPay(baseActivity, chargeProdId, channel)
                .subscribe((aliPayResult, throwable) -> {
                    if (throwable == null) {
                        // A result map containing the key "pppay" finishes with no result; any
                        // other map is parsed as an AliPayResult.
                        if (aliPayResult.containsKey("pppay")) {
                            finish();
                        } else {
                            AliPayResult payResult = new AliPayResult(aliPayResult);
                            requestAliPaySuccess(payResult);
                        }
                    } else {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException exception = (NotRealNameYetException) throwable;
                            back(String.valueOf(exception.getCode()), exception.getMessage());
                        } else {
                            throwable.printStackTrace();
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getChargeOrOrderInfoFail(String content) {
        // Shows the fixed prefix followed by the message, then returns code "-1" with the bare
        // message.
        Toast.makeText(this, "发起充值失败" + content, Toast.LENGTH_SHORT).show();
        back("-1", content);
    }

    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        String resultInfo = result.getResult(); //同步返回需要验证的信息
        String resultStatus = result.getResultStatus();
        // resultToast is null for a status missing from resultStatusMap, and back() still passes
        // it on as the message.
        String resultToast = AliPayResult.resultStatusMap.get(resultStatus);
        // 判断resultStatus 为9000则代表支付成功
        switch (resultStatus) {
            // "9000" shows its mapped text; any other status shows its mapped text or, if it has
            // none, the generic failure text.
            case "9000":
                ToastUtils.show(resultToast);
                break;
            default:
                if (resultToast != null) {
                    ToastUtils.show(resultToast);
                } else {
                    ToastUtils.show("充值失败~");
                }
                break;
        }
        back(resultStatus, resultToast);
    }

    private void back(String code, String resultToast) {
        // The result rides on the Activity's current Intent (replaced in onNewIntent), which is
        // returned as the result data.
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(code, resultToast));
        setResult(Activity.RESULT_OK, getIntent());
        this.finish();
    }

    @Override
    public void requestWeChatPaySuccess(boolean success) {
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // noop
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 set a result, with errCode as a string code and errStr as the
        // message; any other type closes without one.
        if (baseResp.getType() == 5) {
            // 是支付的结果
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        } else {
            finish();
        }
    }

}
