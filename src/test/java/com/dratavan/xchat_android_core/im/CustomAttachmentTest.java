/*
 * Sends a GiftAttachment as user 10002 and checks that signed-in user 10001 receives it rebuilt as
 * a GiftAttachment with the same fields. The receive observer is registered before the send and
 * removed after the main looper is drained, so exactly the messages delivered in between are
 * collected.
 */
package com.dratavan.xchat_android_core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A custom message from another user reaches the signed-in user parsed by the app's parser. */
public class CustomAttachmentTest extends StandInServerTest {

    @Test
    public void giftFromAnotherUserArrivesAsTheAppsAttachment() throws Exception {
        // IM is logged out first so that the login below performs a fresh IM login.
        NIMClient.getService(AuthService.class).logout();
        await(AuthModel.get().login("13800000001", "123456")).assertNoErrors();
        List<IMMessage> received = new ArrayList<>();
        // The method reference is kept in a variable because removing the observer later needs the
        // same instance.
        Observer<List<IMMessage>> observer = received::addAll;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);

        GiftReceiveInfo gift = new GiftReceiveInfo();
        gift.setUid(10002);
        gift.setTargetUid(10001);
        gift.setGiftId(7);
        gift.setGiftNum(3);
        // 3 and 31 are the attachment's first and second codes; the received copy must report 31
        // as its second code.
        GiftAttachment sent = new GiftAttachment(3, 31);
        sent.setUid("10002");
        sent.setGiftReceiveInfo(gift);
        // actAs makes account 10002 the sender of this P2P message to 10001.
        Cloud.get().actAs("10002", () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, sent), false));
        // Delivery to the observer is posted to the main looper; draining it delivers the message
        // before the observer is removed.
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);

        assertEquals(1, received.size());
        assertEquals("10002", received.get(0).getFromAccount());
        assertTrue(received.get(0).getAttachment() instanceof GiftAttachment);
        GiftAttachment got = (GiftAttachment) received.get(0).getAttachment();
        // A different object shows the attachment was rebuilt by parsing, not handed over by
        // reference.
        assertNotSame(sent, got);
        assertEquals(31, got.getSecond());
        assertEquals("10002", got.getUid());
        assertEquals(7, got.getGiftReceiveInfo().getGiftId());
        assertEquals(3, got.getGiftReceiveInfo().getGiftNum());
    }
}
