// Stand-in for the app's API server (not available): wallets, charges, bean exchange, withdrawal and bills.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wallets (WalletInfo: goldNum, redDiamond, black beans diamondNum, silver beans gemNum) are kept per
 * uid in the "wallets" collection, shared with the areas that spend gold; a wallet starts from the
 * seed's "gold" and "beans". Gold is only bought through a payment: Alipay and WeChat orders wait
 * for a payment notice that never comes, and quick-pay orders are paid by {@link #bank}, which
 * declines. Pay passwords are read from the "payPasswords" collection (uid to the password as the
 * app sends it). Bills go to "bills" through {@link #addBill}, which other areas may call too.
 */
public final class WalletRoutes {

    /** The bank behind quick pay: whether it paid money yuan from the card. */
    public interface Bank {
        boolean pay(long uid, JsonObject card, double money);
    }

    /** Declines every payment; nothing is paid unless a test puts another bank here. */
    public static Bank bank = (uid, card, money) -> false;

    private WalletRoutes() {
    }

    public static void register(Router router, State state) {
        router.get("/purse/query", req -> wallet(state, state.ticketUid(req)));

        router.get("/chargeprod/list", req -> {
            JsonObject list = new JsonObject();
            list.addProperty("bannerUrl", "");
            list.addProperty("skipUrl", "");
            list.add("chargeProdVos", state.seedArray("chargeProds"));
            return list;
        });

        router.get("/charge/channel/list", req -> state.seedArray("payChannels"));

        router.post("/charge/apply", req -> {
            JsonObject order = newOrder(state, req);
            if ("wx".equals(order.get("channel").getAsString())) {
                JsonObject param = new JsonObject();
                param.addProperty("appId", state.seed.get("wxAppId").getAsString());
                param.addProperty("partnerId", "stand-in");
                param.addProperty("prepayId", order.get("orderNo").getAsString());
                param.addProperty("packageValue", "Sign=WXPay");
                param.addProperty("nonceStr", State.token());
                param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is a fresh random token, not a signature over the other fields made
                // with the merchant key as WeChat Pay requires, so the WeChat SDK cannot complete
                // a payment with these parameters.
                param.addProperty("sign", State.token());
                return param;
            }
            // An Alipay order string has to carry the app id and a signature, but this one holds
            // only the order number and the amount, so the Alipay SDK cannot pay it.
            return "out_trade_no=" + order.get("orderNo").getAsString() + "&total_amount=" + order.get("money").getAsInt();
        });

        router.post("/charge/unionpay/apply", req -> {
            long uid = state.ticketUid(req);
            if (cards(state, uid).isEmpty()) {
                throw new ApiError(30006, "请先绑定银行卡");
            }
            JsonObject order = newOrder(state, req);
            JsonObject result = new JsonObject();
            result.add("orderNo", order.get("orderNo"));
            result.add("cardInfos", Router.GSON.toJsonTree(cards(state, uid)));
            return result;
        });

        router.post("/charge/unionpay/pay", req -> {
            long uid = state.ticketUid(req);
            JsonObject order = order(state, uid, req.need("orderNo"));
            if (!"unpaid".equals(order.get("status").getAsString())) {
                throw new ApiError(400, "订单已处理");
            }
            JsonObject card = null;
            for (JsonObject c : cards(state, uid)) {
                if (c.get("recordId").getAsString().equals(req.need("recordId"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new ApiError(400, "银行卡不存在");
            }
            checkPayPassword(state, uid, req.need("payPwd"));
            if (bank.pay(uid, card, order.get("money").getAsDouble())) {
                order.addProperty("status", "paid");
                JsonObject wallet = wallet(state, uid);
                double gold = order.get("goldNum").getAsDouble();
                wallet.addProperty("goldNum", wallet.get("goldNum").getAsDouble() + gold);
                addBill(state, uid, 1, 3, bill("充值", gold, 0));
            } else {
                order.addProperty("status", "failed");
            }
            return null;
        });

        router.get("/charge/unionpay/result", req -> {
            JsonObject order = order(state, state.ticketUid(req), req.need("orderNo"));
            switch (order.get("status").getAsString()) {
                case "paid":
                    return null;
                case "failed":
                    throw new ApiError(30014, "银行卡支付失败");
                default:
                    throw new ApiError(30013, "支付处理中");
            }
        });

        router.post("/bankcard/add", req -> {
            long uid = state.ticketUid(req);
            String cardNo = req.need("bankCardNo");
            if (!cardNo.matches("\\d{12,19}")) {
                throw new ApiError(400, "请输入正确的银行卡号");
            }
            List<JsonObject> cards = cards(state, uid);
            JsonObject card = new JsonObject();
            card.addProperty("recordId", state.collection("bankCardIds", () -> new int[]{1})[0]++);
            card.addProperty("uid", uid);
            card.addProperty("bankCardNo", cardNo);
            JsonObject bins = state.seed.getAsJsonObject("bankBins");
            String bin = cardNo.substring(0, 6);
            card.addProperty("bankName", bins.has(bin) ? bins.get(bin).getAsString() : "银联卡");
            card.addProperty("bankLogo", "");
            card.addProperty("cardType", "储蓄卡");
            card.addProperty("defaultFlag", cards.isEmpty() ? 1 : 0);
            cards.add(card);
            return card;
        });

        router.get("/bankcard/list", req -> cards(state, state.ticketUid(req)));

        router.post("/purse/exchange", req -> {
            long uid = state.ticketUid(req);
            int beans = req.num("beanNum", 0);
            if (beans < 10 || beans % 10 != 0) {
                throw new ApiError(400, "兑换数量需为10的倍数");
            }
            if (payPassword(state, uid) == null) {
                throw new ApiError(400, "请先设置支付密码");
            }
            boolean silver = "4".equals(req.str("type"));
            String field = silver ? "gemNum" : "diamondNum";
            JsonObject wallet = wallet(state, uid);
            if (wallet.get(field).getAsDouble() < beans) {
                throw new ApiError(400, silver ? "银豆余额不足" : "黑豆余额不足");
            }
            double gold = beans * state.seed.getAsJsonObject("init").get("exchangeGoldRate").getAsDouble();
            wallet.addProperty(field, wallet.get(field).getAsDouble() - beans);
            wallet.addProperty("goldNum", wallet.get("goldNum").getAsDouble() + gold);
            String what = silver ? "银豆兑换金币" : "黑豆兑换金币";
            addBill(state, uid, 1, silver ? 1 : 2, bill(what, gold, beans));
            addBill(state, uid, 1, 4, bill(what, gold, beans));
            return wallet;
        });

        router.get("/withDraw/isWhite", req -> state.seedArray("cashWhite").contains(Router.GSON.toJsonTree(req.lng("uid", 0))));

        router.post("/sms/verify", req -> {
            checkCode(state, req.need("phone"), req.need("code"));
            return null;
        });

        router.post("/withDraw/phone", req -> {
            long uid = state.ticketUid(req);
            String phone = req.need("phone");
            Long owner = state.uidByPhone(phone);
            if (owner != null && owner != uid) {
                throw new ApiError(400, "该手机号已被绑定");
            }
            checkCode(state, phone, req.need("code"));
            JsonObject user = state.user(uid);
            user.addProperty("phone", phone);
            user.addProperty("isBindPhone", true);
            return null;
        });

        router.get("/withDraw/info", req -> withdrawInfo(state, state.ticketUid(req)));

        router.get("/withDraw/findList", req -> state.seedArray("withdrawProds"));

        router.post("/withDraw/bound", req -> {
            long uid = state.ticketUid(req);
            JsonObject account = new JsonObject();
            account.addProperty("alipayAccount", req.need("alipayAccount"));
            account.addProperty("alipayAccountName", req.need("alipayAccountName"));
            alipayAccounts(state).put(uid, account);
            state.user(uid).addProperty("isBindAlipay", true);
            return withdrawInfo(state, uid);
        });

        router.post("/withDraw/withDrawCash", req -> {
            long uid = state.ticketUid(req);
            JsonObject user = state.user(uid);
            if (!user.has("phone")) {
                throw new ApiError(400, "请先绑定手机号");
            }
            if (!user.has("isCertified") || !user.get("isCertified").getAsBoolean()) {
                throw new ApiError(10108, "请先完成实名认证");
            }
            JsonObject account = alipayAccounts(state).get(uid);
            if (account == null) {
                throw new ApiError(400, "请先绑定支付宝账号");
            }
            JsonObject prod = find(state.seedArray("withdrawProds"), "cashProdId", req.need("cashProdId"));
            if (prod == null) {
                throw new ApiError(400, "提现档位不存在");
            }
            checkPayPassword(state, uid, req.need("payPwd"));
            JsonObject wallet = wallet(state, uid);
            double beans = prod.get("diamondNum").getAsDouble();
            if (wallet.get("diamondNum").getAsDouble() < beans) {
                throw new ApiError(400, "黑豆余额不足");
            }
            wallet.addProperty("diamondNum", wallet.get("diamondNum").getAsDouble() - beans);
            JsonObject bill = bill("提现到支付宝 " + account.get("alipayAccount").getAsString(), 0, beans);
            bill.addProperty("rmb", prod.get("rmb").getAsDouble());
            addBill(state, uid, 3, 2, bill);
            JsonObject result = new JsonObject();
            result.add("diamondNum", wallet.get("diamondNum"));
            return result;
        });

        router.get("/billrecord/get", req -> {
            long uid = req.lng("uid", 0);
            if (uid != state.ticketUid(req)) {
                throw new ApiError(401, "登录已过期，请重新登录");
            }
            int queryType = req.num("queryType", 0);
            List<JsonObject> all = bills(state, uid, queryType, req.num("type", 0));
            int pageSize = Math.max(1, req.num("pageSize", 20));
            int from = (Math.max(1, req.num("pageNo", 1)) - 1) * pageSize;
            String amount = queryType == 1 ? "goldNum" : "gemNum";
            // One {day: {totalBill, billSearchVos}} per day of the page, newest first.
            Map<String, JsonObject> days = new LinkedHashMap<>();
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            double totalRmb = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject bill = all.get(i);
                if (bill.has("rmb")) {
                    totalRmb += bill.get("rmb").getAsDouble();
                }
                int index = all.size() - 1 - i;
                if (index < from || index >= from + pageSize) {
                    continue;
                }
                JsonObject day = days.computeIfAbsent(dayFormat.format(new Date(bill.get("recordTime").getAsLong())), d -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("totalBill", 0);
                    item.add("billSearchVos", new JsonArray());
                    return item;
                });
                day.addProperty("totalBill", day.get("totalBill").getAsDouble() + bill.get(amount).getAsDouble());
                day.getAsJsonArray("billSearchVos").add(bill);
            }
            JsonArray billList = new JsonArray();
            for (Map.Entry<String, JsonObject> day : days.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.add(day.getKey(), day.getValue());
                billList.add(entry);
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalRmb", totalRmb);
            result.add("billList", billList);
            return result;
        });
    }

    /** The uid's wallet, made from the seed on first use; fields another area left out start from the seed. */
    public static JsonObject wallet(State state, long uid) {
        Map<Long, JsonObject> wallets = state.collection("wallets", HashMap::new);
        JsonObject wallet = wallets.computeIfAbsent(uid, u -> new JsonObject());
        String key = String.valueOf(uid);
        JsonObject gold = state.seed.getAsJsonObject("gold");
        JsonObject beans = state.seed.has("beans") && state.seed.getAsJsonObject("beans").has(key)
                ? state.seed.getAsJsonObject("beans").getAsJsonObject(key) : new JsonObject();
        wallet.addProperty("uid", uid);
        if (!wallet.has("goldNum")) {
            wallet.addProperty("goldNum", gold != null && gold.has(key) ? gold.get(key).getAsDouble() : 0);
        }
        for (String field : new String[]{"redDiamond", "diamondNum", "gemNum"}) {
            if (!wallet.has(field)) {
                wallet.addProperty(field, beans.has(field) ? beans.get(field).getAsDouble() : 0);
            }
        }
        return wallet;
    }

    /**
     * Keeps a bill of the uid. queryType/type as the app's BillVm asks for them: 1 gold (1 silver
     * exchange, 2 black exchange, 3 gold bill, 4 gold record), 2 silver (1 room, 2 chat, 3 moments,
     * 4 settled, 5 red packet), 3 black (1 income, 2 withdrawn).
     */
    public static void addBill(State state, long uid, int queryType, int type, JsonObject bill) {
        Map<String, List<JsonObject>> bills = state.collection("bills", HashMap::new);
        bills.computeIfAbsent(uid + ":" + queryType + ":" + type, k -> new ArrayList<>()).add(bill);
    }

    /** A bill of now: showStr, its gold and bean amounts. */
    public static JsonObject bill(String showStr, double goldNum, double gemNum) {
        JsonObject bill = new JsonObject();
        bill.addProperty("showStr", showStr);
        bill.addProperty("goldNum", goldNum);
        bill.addProperty("gemNum", gemNum);
        bill.addProperty("recordTime", System.currentTimeMillis());
        return bill;
    }

    private static List<JsonObject> bills(State state, long uid, int queryType, int type) {
        Map<String, List<JsonObject>> bills = state.collection("bills", HashMap::new);
        return bills.getOrDefault(uid + ":" + queryType + ":" + type, new ArrayList<>());
    }

    /** A pending charge order of the product through the channel; refused with 10108 before real-name certification. */
    private static JsonObject newOrder(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        JsonObject prod = find(state.seedArray("chargeProds"), "chargeProdId", req.need("chargeProdId"));
        if (prod == null) {
            throw new ApiError(400, "充值档位不存在");
        }
        JsonObject user = state.user(uid);
        if (!user.has("isCertified") || !user.get("isCertified").getAsBoolean()) {
            throw new ApiError(10108, "根据相关规定，充值前需完成实名认证");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", State.token());
        order.addProperty("uid", uid);
        order.addProperty("channel", req.str("payChannel") == null ? "fast_pay" : req.str("payChannel"));
        order.add("money", prod.get("money"));
        order.add("goldNum", prod.get("goldNum"));
        order.addProperty("status", "unpaid");
        Map<String, JsonObject> orders = state.collection("chargeOrders", HashMap::new);
        orders.put(order.get("orderNo").getAsString(), order);
        return order;
    }

    private static JsonObject order(State state, long uid, String orderNo) throws ApiError {
        Map<String, JsonObject> orders = state.collection("chargeOrders", HashMap::new);
        JsonObject order = orders.get(orderNo);
        if (order == null || order.get("uid").getAsLong() != uid) {
            throw new ApiError(400, "订单不存在");
        }
        return order;
    }

    private static List<JsonObject> cards(State state, long uid) {
        Map<Long, List<JsonObject>> cards = state.collection("bankCards", HashMap::new);
        return cards.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private static Map<Long, JsonObject> alipayAccounts(State state) {
        return state.collection("alipayAccounts", HashMap::new);
    }

    private static JsonObject withdrawInfo(State state, long uid) throws ApiError {
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        JsonObject account = alipayAccounts(state).get(uid);
        if (account != null) {
            info.add("alipayAccount", account.get("alipayAccount"));
            info.add("alipayAccountName", account.get("alipayAccountName"));
        }
        info.add("diamondNum", wallet(state, uid).get("diamondNum"));
        info.addProperty("isNotBoundPhone", !state.user(uid).has("phone"));
        return info;
    }

    private static String payPassword(State state, long uid) {
        Map<Long, String> passwords = state.collection("payPasswords", HashMap::new);
        return passwords.get(uid);
    }

    private static void checkPayPassword(State state, long uid, String payPwd) throws ApiError {
        String password = payPassword(state, uid);
        if (password == null) {
            throw new ApiError(400, "请先设置支付密码");
        }
        if (!password.equals(payPwd)) {
            throw new ApiError(400, "支付密码错误");
        }
    }

    /** A code is good for one use. */
    private static void checkCode(State state, String phone, String code) throws ApiError {
        if (!code.equals(state.smsCodes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        state.smsCodes.remove(phone);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
