package com.dratavan.xchat_android_core.noble;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads the user fields that a member brought into a chat room. The room model enters with the
 * extension {"&lt;uid&gt;": {field: value, ...}} (user, level, car, headwear and guest card
 * fields); the SDK hands it back on the member and, as the sender's extension, on each message
 * the member sends. Also loads headwear pictures.
 */
public class NobleUtil {

    private NobleUtil() {
    }

    public static String getAccount(ChatRoomMessage message) {
        return message == null ? null : message.getFromAccount();
    }

    /**
     * The fields of account in the sender extension of message, or null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
        if (message == null || account == null) {
            return null;
        }
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension == null || extension.getSenderExtension() == null) {
            return null;
        }
        Object fields = extension.getSenderExtension().get(account);
        return fields instanceof Map ? (Map<String, Object>) fields : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> getExtension(ChatRoomMember member) {
        if (member == null || member.getExtension() == null) {
            return null;
        }
        Object fields = member.getExtension().get(member.getAccount());
        return fields instanceof Map ? (Map<String, Object>) fields : null;
    }

    private static Object value(String key, ChatRoomMessage message) {
        Map<String, Object> fields = getExtension(message, getAccount(message));
        return fields == null ? null : fields.get(key);
    }

    private static Object value(String key, ChatRoomMember member) {
        Map<String, Object> fields = getExtension(member);
        return fields == null ? null : fields.get(key);
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean ? (Boolean) value : "true".equals(text(value));
    }

    public static String getLevel(String key, ChatRoomMessage message) {
        return text(value(key, message));
    }

    public static String getLevel(String key, ChatRoomMember member) {
        return text(value(key, member));
    }

    public static String getHeadResource(String key, ChatRoomMember member) {
        return text(value(key, member));
    }

    public static String getCarName(String key, ChatRoomMessage message) {
        return text(value(key, message));
    }

    public static boolean getBoolean(String key, ChatRoomMessage message) {
        return bool(value(key, message));
    }

    public static boolean getBoolean(String key, ChatRoomMember member) {
        return bool(value(key, member));
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        return bool(value(key, message));
    }

    public static boolean getIsOfficial(String key, ChatRoomMessage message) {
        return bool(value(key, message));
    }

    public static int getGender(ChatRoomMember member) {
        Object gender = value(UserInfo.GENDER, member);
        if (gender instanceof Number) {
            return ((Number) gender).intValue();
        }
        try {
            return gender == null ? 0 : Integer.parseInt(String.valueOf(gender));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static List<String> getUserTagList(ChatRoomMessage message) {
        Object tags = value(UserInfo.USER_TAG_LIST, message);
        if (!(tags instanceof Collection)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Object tag : (Collection<?>) tags) {
            list.add(String.valueOf(tag));
        }
        return list;
    }

    /**
     * Shows the headwear picture url on imageView (its frames are timed by the picture itself); the
     * url is kept under tagId so that a rebind with the same url doesn't load it again. An empty url
     * clears the view.
     */
    public static void loadHeadWear(int tagId, String url, int timeInterval, ImageView imageView) {
        loadPreviewHeadWear(tagId, url, imageView);
    }

    public static void loadPreviewHeadWear(int tagId, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setTag(tagId, null);
            imageView.setImageDrawable(null);
            return;
        }
        if (url.equals(imageView.getTag(tagId))) {
            return;
        }
        imageView.setTag(tagId, url);
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
