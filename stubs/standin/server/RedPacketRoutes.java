// Stand-in for the app's API server (not available): room and server-wide red packets, invite rewards, team red packets.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A red packet (redPacketId) holds gold taken from the sender's wallet, split at random over its
 * count of packets as they are grabbed (each at least 1); a grab adds the share to the grabber's
 * silver beans. A room packet (type 6) is announced to its room's chat room, a server-wide one
 * (type 7) to every other user in a private message from the system account 90000000; both as
 * the app's 50/501 attachment (RedPacketInfoV3). Limits per the app's send form: type 6 at most
 * 100 packets and at least 500 gold (a licence room, isPermitRoom 1: 200 and 1000), type 7 at most
 * 300 and at least 20000, the gold a multiple of 100; a room with roomRedPacketClose takes no
 * room packets. A packet can be grabbed for 30 minutes (the app's chat cell shows it expired then).
 * Refusals: 7018 grabbed already, 7019 all taken, 7022 expired, 2103 not enough gold.
 * Team red packets ("lucky money", paid in the family's coin) come from {@link #sendLuckyMoney}
 * (no screen of the app sends one); they keep for a day.
 * The invite code is the user's erbanNo; invite rewards are the seed's "invitePackets" (uid to
 * packetNum and inviteNum), the withdrawal ticker its "redDrawList".
 */
public final class RedPacketRoutes {
    static final long VALID_MS = 30 * 60 * 1000L;
    static final long LUCKY_VALID_MS = 24 * 60 * 60 * 1000L;
    static final String SYSTEM_ACCOUNT = "90000000";
    private static final Random RANDOM = new Random();

    /** A red packet or a team red packet: what is left of it and who got what (uid to share, in order). */
    static final class Packet {
        long id;
        long sender;
        long roomUid;
        int type;
        String tid;
        String text;
        long amount;
        int count;
        long createTime;
        long leftAmount;
        int leftCount;
        final Map<Long, long[]> grabs = new LinkedHashMap<>();

        boolean expired(long validMs) {
            return System.currentTimeMillis() - createTime > validMs;
        }

        /** 1 valid, 2 all taken, 4 expired (RedPacketStatus). */
        int status(long validMs) {
            return leftCount == 0 ? 2 : expired(validMs) ? 4 : 1;
        }

        /** Takes the next share for uid, or refuses as the app's codes tell. */
        long grab(long uid, long validMs) throws ApiError {
            if (grabs.containsKey(uid)) {
                throw new ApiError(7018, "您已领取过该红包");
            }
            if (leftCount == 0) {
                throw new ApiError(7019, "红包已抢完");
            }
            if (expired(validMs)) {
                throw new ApiError(7022, "红包已过期");
            }
            long share = leftCount == 1 ? leftAmount
                    : Math.min(1 + RANDOM.nextInt((int) Math.max(1, 2 * (leftAmount / leftCount) - 1)), leftAmount - (leftCount - 1));
            leftAmount -= share;
            leftCount--;
            grabs.put(uid, new long[]{share, System.currentTimeMillis()});
            return share;
        }
    }

    private RedPacketRoutes() {
    }

    public static void register(Router router, State state) {
        router.post("/redpacket/send", req -> send(state, req));
        router.post("/redpacket/grab", req -> {
            long uid = state.ticketUid(req);
            long share = packet(packets(state), req.need("redPacketId")).grab(uid, VALID_MS);
            JsonObject wallet = WalletRoutes.wallet(state, uid);
            wallet.addProperty("gemNum", wallet.get("gemNum").getAsDouble() + share);
            WalletRoutes.addBill(state, uid, 2, 5, WalletRoutes.bill("抢到红包", 0, share));
            return share;
        });
        router.post("/redpacket/detail", req -> {
            state.ticketUid(req);
            return detail(state, packet(packets(state), req.need("redPacketId")), req);
        });
        router.post("/redpacket/record/send", req -> sendRecords(state, state.ticketUid(req), req));
        router.post("/redpacket/record/receive", req -> receiveRecords(state, state.ticketUid(req), req));
        router.post("/user/shareCode", req -> state.user(req.lng("uid", 0)).get("erbanNo").getAsString());
        router.get("/redpacket/invite/get", req -> {
            String uid = String.valueOf(state.ticketUid(req));
            JsonObject all = state.seed.has("invitePackets") ? state.seed.getAsJsonObject("invitePackets") : new JsonObject();
            JsonObject info = all.has(uid) ? all.getAsJsonObject(uid).deepCopy() : new JsonObject();
            info.addProperty("packetNum", info.has("packetNum") ? info.get("packetNum").getAsDouble() : 0);
            info.addProperty("inviteNum", info.has("inviteNum") ? info.get("inviteNum").getAsInt() : 0);
            return info;
        });
        router.get("/redpacket/invite/drawlist", req -> state.seedArray("redDrawList"));
        router.post("/luckymoney/open", req -> {
            long uid = state.ticketUid(req);
            Packet lucky = packet(luckyMoney(state), req.need("id"));
            long share = lucky.grab(uid, LUCKY_VALID_MS);
            JsonObject result = new JsonObject();
            result.addProperty("id", lucky.id);
            result.addProperty("claimStatus", 2);
            result.addProperty("amount", share);
            return result;
        });
        router.get("/luckymoney/detail", req -> luckyInfo(state, packet(luckyMoney(state), req.need("id")), state.ticketUid(req), true));
    }

    /** The room's packets that uid can still grab, as the room-in answer lists them (redPacketList). */
    public static JsonArray roomPackets(State state, long roomUid, long uid) throws ApiError {
        JsonArray list = new JsonArray();
        for (Packet p : packets(state).values()) {
            if (p.roomUid == roomUid && p.status(VALID_MS) == 1 && !p.grabs.containsKey(uid)) {
                list.add(info(state, p));
            }
        }
        return list;
    }

    /**
     * Set-up hook (no screen of the app sends one): senderUid sends a team red packet of amount
     * coins in num packets to team tid; the team gets it as the app's 21/211 attachment
     * (LuckyMoneyInfo). Returns the packet's id.
     */
    public static long sendLuckyMoney(State state, long senderUid, String tid, long amount, int num, String message) throws ApiError {
        JsonObject attach = new JsonObject();
        long id;
        synchronized (state) {
            Map<Long, Packet> all = luckyMoney(state);
            Packet p = new Packet();
            p.id = id = all.size() + 1;
            p.sender = senderUid;
            p.tid = tid;
            p.text = message;
            p.amount = p.leftAmount = amount;
            p.count = p.leftCount = num;
            p.createTime = System.currentTimeMillis();
            all.put(p.id, p);
            attach.addProperty("first", 21);
            attach.addProperty("second", 211);
            attach.add("data", luckyInfo(state, p, 0, false));
        }
        Cloud cloud = Cloud.get();
        synchronized (cloud) {
            if (cloud.parser != null) {
                cloud.actAs(String.valueOf(senderUid), () -> cloud.send(
                        MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, cloud.parser.parse(attach.toString()))));
            }
        }
        return id;
    }

    private static Object send(State state, Req req) throws ApiError {
        long uid = state.ticketUid(req);
        int type = req.num("type", 0);
        JsonObject room = RoomRoutes.rooms(state).get(req.lng("roomUid", 0));
        if (room == null) {
            throw new ApiError(404, "房间不存在");
        }
        if (type != 6 && type != 7) {
            throw new ApiError(400, "红包类型错误");
        }
        if (type == 6 && room.has("roomRedPacketClose") && room.get("roomRedPacketClose").getAsBoolean()) {
            throw new ApiError(400, "本房间已关闭厅内红包");
        }
        boolean licence = room.has("isPermitRoom") && room.get("isPermitRoom").getAsInt() == 1;
        int maxCount = type == 7 ? 300 : licence ? 200 : 100;
        long minAmount = type == 7 ? 20000 : licence ? 1000 : 500;
        int count = req.num("count", 0);
        long amount = req.lng("amount", 0);
        if (count < 1 || count > maxCount) {
            throw new ApiError(400, "红包个数不能多于" + maxCount);
        }
        if (amount < minAmount) {
            throw new ApiError(400, "红包金豆不能少于" + minAmount);
        }
        if (amount % 100 != 0) {
            throw new ApiError(400, "红包金豆必须是100的倍数");
        }
        String text = req.need("text");
        JsonObject wallet = WalletRoutes.wallet(state, uid);
        if (wallet.get("goldNum").getAsDouble() < amount) {
            throw new ApiError(2103, "余额不足");
        }
        wallet.addProperty("goldNum", wallet.get("goldNum").getAsDouble() - amount);
        WalletRoutes.addBill(state, uid, 1, 4, WalletRoutes.bill(type == 6 ? "发厅内红包" : "发全服红包", -amount, 0));

        Map<Long, Packet> packets = packets(state);
        Packet p = new Packet();
        p.id = packets.size() + 1;
        p.sender = uid;
        p.roomUid = room.get("uid").getAsLong();
        p.type = type;
        p.text = text;
        p.amount = p.leftAmount = amount;
        p.count = p.leftCount = count;
        p.createTime = System.currentTimeMillis();
        packets.put(p.id, p);
        announce(state, p, room);
        return String.valueOf(p.id);
    }

    /** The packet as the 50/501 attachment carries it, to the room's chat room or to every other user. */
    private static void announce(State state, Packet p, JsonObject room) throws ApiError {
        JsonObject attach = new JsonObject();
        attach.addProperty("first", 50);
        attach.addProperty("second", 501);
        attach.add("data", info(state, p));
        Cloud cloud = Cloud.get();
        synchronized (cloud) {
            if (cloud.parser == null) {
                return;
            }
            if (p.type == 6) {
                Room chatRoom = cloud.room(room.get("roomId").getAsString(), false);
                if (chatRoom != null && chatRoom.valid) {
                    RoomRoutes.tell(chatRoom, String.valueOf(p.sender), 50, 501, attach.get("data"));
                }
                return;
            }
            for (long to : state.users.keySet()) {
                if (to != p.sender) {
                    cloud.actAs(SYSTEM_ACCOUNT, () -> cloud.send(MessageBuilder.createCustomMessage(String.valueOf(to),
                            SessionTypeEnum.P2P, cloud.parser.parse(attach.toString()))));
                }
            }
        }
    }

    /** RedPacketInfoV3: the sender's profile, the packet's id, room, type and text. */
    private static JsonObject info(State state, Packet p) throws ApiError {
        JsonObject info = new JsonObject();
        info.add("sender", state.user(p.sender).deepCopy());
        info.addProperty("redPacketId", String.valueOf(p.id));
        info.addProperty("roomUid", p.roomUid);
        info.addProperty("type", p.type);
        info.addProperty("text", p.text);
        return info;
    }

    /** RedPacketDetail: the packet and a page (pageNum, pageSize) of who got what. */
    private static JsonObject detail(State state, Packet p, Req req) throws ApiError {
        JsonObject packet = new JsonObject();
        packet.addProperty("id", String.valueOf(p.id));
        packet.addProperty("amount", p.amount);
        packet.addProperty("count", p.count);
        packet.addProperty("text", p.text);
        packet.addProperty("sender", p.sender);
        packet.addProperty("roomUid", String.valueOf(p.roomUid));
        packet.addProperty("type", p.type);
        packet.addProperty("receiveAmount", p.amount - p.leftAmount);
        packet.addProperty("receiveCount", p.count - p.leftCount);
        packet.addProperty("status", p.status(VALID_MS));
        packet.addProperty("createTime", String.valueOf(p.createTime));
        JsonArray records = new JsonArray();
        for (Map.Entry<Long, long[]> grab : p.grabs.entrySet()) {
            JsonObject record = new JsonObject();
            record.addProperty("redPacketId", String.valueOf(p.id));
            record.addProperty("uid", grab.getKey());
            record.addProperty("receiveAmount", grab.getValue()[0]);
            record.addProperty("createTime", String.valueOf(grab.getValue()[1]));
            record.add("receiver", state.user(grab.getKey()).deepCopy());
            records.add(record);
        }
        JsonObject detail = new JsonObject();
        detail.add("redPacket", packet);
        detail.add("recordList", page(records, req));
        return detail;
    }

    /** RedSendInfo: the totals of uid's packets and a page of them, newest first. */
    private static JsonObject sendRecords(State state, long uid, Req req) throws ApiError {
        long total = 0;
        JsonArray list = new JsonArray();
        for (Packet p : newestFirst(packets(state))) {
            if (p.sender != uid) {
                continue;
            }
            total += p.amount;
            JsonObject item = new JsonObject();
            item.addProperty("redPacketId", String.valueOf(p.id));
            item.addProperty("typeName", p.type == 6 ? "厅内红包" : "全服红包");
            item.addProperty("originAmount", p.amount);
            item.addProperty("count", p.count);
            item.addProperty("receiveCount", p.count - p.leftCount);
            int status = p.status(VALID_MS);
            item.addProperty("status", status == 1 ? "领取中" : status == 2 ? "已领完" : "已过期");
            item.addProperty("createTime", p.createTime);
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalSendAmount", total);
        info.addProperty("totalSendCount", list.size());
        info.add("sendRecordList", page(list, req));
        return info;
    }

    /** RedReceiveInfo: the totals of what uid grabbed and a page of it, newest first; luckiest is the top share of a packet all taken. */
    private static JsonObject receiveRecords(State state, long uid, Req req) throws ApiError {
        long total = 0;
        int luckiest = 0;
        JsonArray list = new JsonArray();
        for (Packet p : newestFirst(packets(state))) {
            long[] mine = p.grabs.get(uid);
            if (mine == null) {
                continue;
            }
            long top = -1;
            long topUid = 0;
            for (Map.Entry<Long, long[]> grab : p.grabs.entrySet()) {
                if (grab.getValue()[0] > top) {
                    top = grab.getValue()[0];
                    topUid = grab.getKey();
                }
            }
            boolean luck = p.leftCount == 0 && topUid == uid;
            total += mine[0];
            luckiest += luck ? 1 : 0;
            JsonObject sender = state.user(p.sender);
            JsonObject item = new JsonObject();
            item.addProperty("redPacketId", String.valueOf(p.id));
            item.addProperty("receiveAmount", mine[0]);
            item.addProperty("luckiest", luck);
            item.addProperty("createTime", mine[1]);
            item.addProperty("sender", p.sender);
            item.add("senderNick", sender.get("nick"));
            item.add("avatar", sender.get("avatar"));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalReceiveAmount", total);
        info.addProperty("totalReceiveCount", list.size());
        info.addProperty("totalLuckiestCount", luckiest);
        info.add("receiveRecordList", page(list, req));
        return info;
    }

    /** LuckyMoneyInfo of a team red packet for uid; the detail adds its packets and who got what. */
    private static JsonObject luckyInfo(State state, Packet p, long uid, boolean withReceivers) throws ApiError {
        JsonObject sender = state.user(p.sender);
        JsonObject info = new JsonObject();
        info.addProperty("id", p.id);
        info.addProperty("senderUid", p.sender);
        info.add("nick", sender.get("nick"));
        info.add("avatar", sender.get("avatar"));
        info.addProperty("tId", p.tid);
        info.addProperty("message", p.text);
        info.addProperty("status", p.status(LUCKY_VALID_MS) == 4 ? 3 : p.status(LUCKY_VALID_MS) == 2 ? 4 : 1);
        long[] mine = p.grabs.get(uid);
        info.addProperty("claimStatus", mine != null ? 2 : info.get("status").getAsInt());
        info.addProperty("amount", mine != null ? mine[0] : 0);
        if (withReceivers) {
            info.addProperty("num", p.count);
            JsonArray receivers = new JsonArray();
            for (Map.Entry<Long, long[]> grab : p.grabs.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("receiveUid", String.valueOf(grab.getKey()));
                item.add("receiveNick", state.user(grab.getKey()).get("nick"));
                item.addProperty("amount", grab.getValue()[0]);
                receivers.add(item);
            }
            info.add("receiveList", receivers);
        }
        return info;
    }

    private static Map<Long, Packet> packets(State state) {
        return state.collection("redPackets", LinkedHashMap::new);
    }

    private static Map<Long, Packet> luckyMoney(State state) {
        return state.collection("luckyMoney", LinkedHashMap::new);
    }

    private static Packet packet(Map<Long, Packet> all, String id) throws ApiError {
        Packet p = null;
        try {
            p = all.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (p == null) {
            throw new ApiError(404, "红包不存在");
        }
        return p;
    }

    private static List<Packet> newestFirst(Map<Long, Packet> all) {
        List<Packet> list = new ArrayList<>(all.values());
        java.util.Collections.reverse(list);
        return list;
    }

    private static JsonArray page(JsonArray all, Req req) throws ApiError {
        int size = Math.max(1, req.num("pageSize", 20));
        int from = (Math.max(1, req.num("pageNum", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
