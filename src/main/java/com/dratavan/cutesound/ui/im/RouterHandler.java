/*
 * A single switch maps each RouterType code to an activity start, a dialog or nothing, and
 * bannerSkip simply forwards to it, so banners and messages share the same routes. Most routes
 * ignore the value. ROOM and PERSON parse it as a long, FAMILY passes the string through, H5 skips
 * an empty one, and TOPIC wraps it in a TopicSearchBean. A new route needs a new case here,
 * because unmatched codes fall into the empty default.
 */
package com.dratavan.cutesound.ui.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.goldbox.GoldBoxActivity;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.cutesound.user.UserInfoModifyActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.im.custom.bean.RouterType;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.mellador.bibi.redpachet.activity.RedRecordActivity;
import com.mellador.siyu.circle.activity.TopicDetailActivity;

/**
 * Follows a route (a RouterType code and its value) from a banner or a system message to the
 * screen it names: the value is the room owner's uid for a room, the address for a web page, the
 * user's uid for a profile, the family's id for a family and the topic's text for a topic; the
 * system messages are the chat with the system account. A code without a screen does nothing.
 */
public class RouterHandler {
    /** The account the system messages come from. */
    private static final String SYSTEM_ACCOUNT = "90000000";

    /**
     * The entry point for banners: skipType is a RouterType code and skipUri is its value, handled
     * exactly like a message route.
     */
    public static void bannerSkip(Context context, int skipType, String skipUri) {
        handle(context, skipType, skipUri);
    }

    public static void handle(Context context, int routerType, String routerValue) {
        switch (routerType) {
            case RouterType.ROOM:
                // The value is parsed to a long only here and at PERSON. The other routes pass it
                // on as a string or not at all.
                AVRoomActivity.start(context, AccountUtils.parseLong(routerValue));
                break;
            case RouterType.H5:
                if (!TextUtils.isEmpty(routerValue)) {
                    CommonWebViewActivity.start(context, routerValue);
                }
                break;
            case RouterType.WALLET:
                UserProfileNavigator.openWallet(context);
                break;
            case RouterType.RED:
                RedRecordActivity.start(context);
                break;
            case RouterType.RECHARGE:
                ChargeActivity.start(context);
                break;
            case RouterType.PERSON:
                UserProfileNavigator.openUserProfile(context, AccountUtils.parseLong(routerValue));
                break;
            case RouterType.CAR:
                // CAR and DECORATION both open MyDecorationActivity and differ only in the 0 or 1
                // passed to it.
                MyDecorationActivity.start(context, 0);
                break;
            case RouterType.DECORATION:
                MyDecorationActivity.start(context, 1);
                break;
            case RouterType.SYS_MSG:
                NimP2PMessageActivity.start(context, SYSTEM_ACCOUNT);
                break;
            case RouterType.FAMILY:
                FamilyHomeActivity.start(context, routerValue);
                break;
            case RouterType.BG:
                // Opens the store for the signed-in user's own uid and does not use the route
                // value.
                DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                break;
            case RouterType.INVITATION:
                InviteAwardActivity.start(context);
                break;
            case RouterType.PUBLIC_CHAT_HALL:
                PublicChatHallHomeActivity.start(context);
                break;
            case RouterType.BINDING_ALI_PAY_ACCOUNT:
                context.startActivity(new Intent(context, BinderAlipayActivity.class));
                break;
            case RouterType.BINDING_PHONE:
                BinderPhoneActivity.start(context, 1);
                break;
            case RouterType.SETTING_PAY_PWD:
                ModifyPwdActivity.start(context, ModifyPwdActivity.PAY_PWD);
                break;
            case RouterType.BOX:
                // Unlike the other routes, this one creates the box and shows it over the current
                // screen instead of starting an activity, so context must be one that can show a
                // window.
                new GoldBoxActivity(context, true).show();
                break;
            case RouterType.TOPIC:
                TopicSearchBean topic = new TopicSearchBean();
                // Only the text is set, and every other field of the bean keeps its default when
                // the topic screen receives it.
                topic.setText(routerValue);
                TopicDetailActivity.launch(context, topic);
                break;
            case RouterType.EDIT_INFO:
                UserInfoModifyActivity.start(context);
                break;
            default:
                break;
        }
    }
}
