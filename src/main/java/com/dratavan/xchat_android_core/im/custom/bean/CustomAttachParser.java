/*
 * Turns the JSON body of a custom message attachment into a typed attachment object, and builds
 * that same envelope for sending. parse reads the integer fields "first" and "second", picks a
 * concrete CustomAttachment subclass from the pair, then passes the nested "data" object to that
 * instance's fromJson. packData writes the matching envelope with "first", "second" and an
 * optional "data", so both methods depend on the same three key names and must change together.
 * Pairs with no matching branch return null.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.circle.bean.ShareCircleAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_library.utils.log.LogHelper;

/**
 * Implements the NIM SDK attachment-parser hook, so parse receives the raw attachment string of a
 * custom message and must return either a MsgAttachment or null.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String json) {
        // The whole raw JSON is logged at error level on every call, before any parsing, so input
        // that later fails is still recorded.
        LogHelper.e(TAG, json);
        // Starting from null means any branch that assigns nothing returns null. An exception
        // thrown before a subclass is chosen also returns null.
        CustomAttachment attachment = null;
        try {
            // If the text cannot be parsed, or parsing yields no object, one of the next calls
            // throws and the catch block takes over.
            JSONObject object = JSON.parseObject(json);
            // getInteger returns a boxed Integer. Unboxing it into int throws NullPointerException
            // when the key is absent, so a missing "first" or "second" ends in the catch block
            // with a null result.
            int first = object.getInteger("first");
            int second = object.getInteger("second");
            // The switch selects on "first" as the category and often on "second" as the subtype.
            // The case labels are not in numeric order, and one class can serve several pairs:
            // FaceAttachment covers 9 and 25, LevelUpAttachment covers 24 and 53, and
            // MultiGiftAttachment covers 12/121 and 26/266. Check the whole switch before adding a
            // category, because a duplicate label will not compile.
            switch (first) {
                case 1:
                    attachment = new AuctionAttachment(first, second);
                    break;
                case 2:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case 3:
                    attachment = new GiftAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 8:
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 9:
                    //表情消息
                    attachment = new FaceAttachment(first, second);
                    break;
                case 16:
                    // Only subtypes 162 and 161 are handled here, and their constructors take no
                    // arguments, so any other second under 16 returns null.
                    if (second == 162){
                        //全麦魔法
                        attachment = new MagicAllMicAttachment();
                    }else if (second == 161){
                        //魔法表情
                        attachment = new MagicAttachment();
                    }
                    break;
                case 10:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 11:
                    attachment = new RedPacketAttachment(first, second);
                    break;
                case 12:
                    // Subtypes 121 and 122 map to different gift classes; any other second under
                    // category 12 returns null.
                    switch (second) {
                        case 121:
                            attachment = new MultiGiftAttachment(first, second);
                            break;
                        case 122:
                            attachment = new MultiLuckyGiftAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 27:
                    attachment = new MusicInfoAttachment(first, second);
                    break;
                case 23:
                    // Only the subtype is passed here, unlike most neighbouring branches, which
                    // pass both values.
                    attachment = new SysMsgAttachment(second);
                    break;
                case 15:
                    attachment = new CarAttachment(first, second);
                    break;
                case 14:
                    attachment = new NobleAttachment(first, second);
                    break;
                case 18:
                    if (second == 181) {
                        // The literals 18 and 181 equal first and second at this point, so this
                        // call matches the generic (first, second) form used elsewhere.
                        attachment = new RoomQueueMsgAttachment(18, 181);
                    } else if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                case 20:
                    // Any second other than 201 becomes 202. For example, second 205 creates
                    // RoomInfoAttachment(20, 202), so the stored subtype can differ from the one
                    // received.
                    attachment = second == 201 ? new RoomInfoAttachment(20, 201) : new RoomInfoAttachment(20, 202);
                    break;
                case 22:
                    switch (second) {
                        case 221:
                            attachment = new RoomInfoAttachment(first, second);
                            break;
                        case 222:
                            // The 222 to 225 sharing classes take no constructor arguments, so
                            // they receive no values from the envelope here.
                            attachment = new InAppSharingFamilyAttachment();
                            break;
                        case 223:
                            attachment = new InAppSharingTeamAttachment();
                            break;
                        case 224:
                            attachment = new InAppSharingVoiceAttachment();
                            break;
                        case 225:
                            attachment = new ShareCircleAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 44:
                    switch (second) {
                        case 441:
                        case 442:
                        case 443:
                            // The three subtypes share one class, which receives only the subtype.
                            attachment = new BoxCatActAttachment(second);
                            break;
                        default:

                            break;
                    }

                    break;
                case 45:
                    switch (second) {
                        case 451:
                            attachment = new BlindDateAttachment(second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 46:
                    attachment = new RoomSysMsgAttachment(first, second);
                    break;
                case 55:
                    attachment = new GiftPackageAttachment(first, second);
                    break;
                case 50:
                    if (second == 501) {

                        attachment = new RedPacket3Attachment(first, second);
                    } else if (second == 502) {
                        attachment = new OpenRedPacketAttachment();
                    }

                    break;
                case 19:
                    if (second == 191) {
                        attachment = new MonsterAwardAttachment();
                    }
                    break;
                case 26:
                    // The default branch catches every remaining second. For example, 260 gives
                    // RoomBoxPrizeAttachment(26, 260), so category 26 never returns null.
                    switch (second) {
                        case 265:
                            attachment = new RoomBoxGiftAttachment(first, second);
                            break;
                        case 266:
                            attachment = new MultiGiftAttachment(first, second);
                            break;
                        case 267:
                        case 268:
                        case 269:
                            attachment = new RoomBoxCritAttachment(first, second);
                            break;
                        default:
                            attachment = new RoomBoxPrizeAttachment(first, second);
                            break;
                    }
                    break;
                case 48:
                    switch (second) {
                        case 482:
                        case 483:
                        case 484:
                            // Category 48 splits its subtypes across three classes by number: 482
                            // to 484, then 481 and 485, then 486.
                            attachment = new RoomCritAttachment(second);
                            break;
                        case 481:
                        case 485:
                            attachment = new RoomTurnTableAttachment(second);
                            break;
                        case 486:
                            attachment = new RoomCritStopCountTimeAttachment(second);
                            break;
                        default:
                            break;
                    }
                    break;
                case 51:
                    // Every second under 51 creates a PkAttachment, with no subtype filtering.
                    attachment = new PkAttachment(second);
                    break;
                case 52:
                    if (second == 521) {
                        attachment = new HomeDynamicAttachment();
                    } else if (second == 522) {
                        attachment = new HomeGangUpAttachment();
                    }
                    break;
                case 38:
                    if (second == 381) {
                        attachment = new SysMsgMengShengCommunityAttachment(first, second);
                    } else if (second == 382) {
                        attachment = new SysMsgMengShengTopicAttachment(first, second);
                    } else if (second == 383) {
                        attachment = new SysMsgMengShengH5Attachment(first, second);
                    }
                    break;
                case 39:
                    attachment = new FCMsgCounterAttachment();
                    break;
                case 42:
                    if (second == 421) {
                        attachment = new RoomGiftValueAttachment();
                    }
                    break;
                case 43:
                    if (second == 431) {
                        attachment = new LeaveModeAttachment();
                    }
                    break;
                case 53:
                    // Only 535 is special-cased. Any other second, such as 531, falls to
                    // LevelUpAttachment(53, 531).
                    if (second == 535) {
                        attachment = new GuestCardAttachment();
                    } else {
                        attachment = new LevelUpAttachment(first, second);
                    }
                    break;
                case 24:
                    attachment = new LevelUpAttachment(first, second);
                    break;
                case 25:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 28:
                    // 281 reuses the ordinary gift class with subtype 281. 283 and other seconds
                    // under 28 return null.
                    if (second == 281) {
                        //首页发送礼物双方可见
                        attachment = new GiftAttachment(first, 281);
                    } else if (second == 282) {
                        //@好友消息
                        attachment = new AitFriendsAttachment();
                    } else if (second == 284) {
                        //@我的消息
                        attachment = new AitMeAttachment();
                    }
                    break;
                case 21:
                    switch (second) {
                        case 211:
                            attachment = new LuckyMoneyAttachment();
                            break;
                        case 212:
                            attachment = new LuckyMoneyTipsAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case 54:
                    attachment = new NameplateAttachment(first, second);
                    break;
                default:
                    // Only an unknown first is logged. Unknown seconds inside the nested switches
                    // fall through silently with null.
                    LogUtil.e("未知MsgAttachment,请检查是否在CustomAttachParser中加入该消息的Parser方式!!first=" + first + "&&second=" + second);
                    break;
            }

            // "data" is read even when no attachment was chosen. A missing key yields null, and
            // that null is what fromJson then receives, matching how packData omits the key.
            JSONObject data = object.getJSONObject("data");

            if (attachment != null) {
                // fromJson runs after construction, so each subclass already holds its first and
                // second values when it reads its own fields from data.
                attachment.fromJson(data);
            }

        } catch (Exception e) {
            // Every Exception is caught and only printed. If the failure happens inside fromJson,
            // the object created above is still returned with only some of its fields filled.
            e.printStackTrace();
            LogUtil.e("解析出差"+e.getMessage());
        }
        return attachment;
    }

    /**
     * Builds the envelope that parse reads back. For example, packData(3, 31, null) gives an
     * object with first 3, second 31 and no data key, and parse turns it into a GiftAttachment
     * whose fromJson receives null.
     */
    public static String packData(int first, int second, JSONObject object) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("first", first);
        jsonObject.put("second", second);
        // A null payload leaves the "data" key out instead of writing a JSON null.
        if (object != null) {
            jsonObject.put("data", object);
        }
        return jsonObject.toJSONString();
    }
}
