/*
 * Holds the text and the mentioned uids and names of a custom attachment of type 28/282, turning
 * them to and from a JSON object with the keys content, aitUids and aitNames.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A public hall message that mentions friends (28/282): the typed text and the uids and nicks of
 * the friends it names.
 */
public class AitFriendsAttachment extends CustomAttachment {
    private String content;
    /**
     * Start empty so a message never parsed, or parsed without these arrays, still returns lists
     * rather than null.
     */
    private List<String> aitUids = new ArrayList<>();
    private List<String> aitNames = new ArrayList<>();

    public AitFriendsAttachment() {
        super(28, 282);
    }

    public AitFriendsAttachment(String content, List<String> aitUids, List<String> aitNames) {
        // Sets the type pair first; the given lists are then stored as they are, including null.
        this();
        this.content = content;
        this.aitUids = aitUids;
        this.aitNames = aitNames;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAitUids() {
        return aitUids;
    }

    public List<String> getAitNames() {
        return aitNames;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) return;
        content = data.getString("content");
        JSONArray uids = data.getJSONArray("aitUids");
        JSONArray names = data.getJSONArray("aitNames");
        // A missing array leaves the list as it was, while a missing content key sets content to
        // null.
        if (uids != null) aitUids = uids.toJavaList(String.class);
        if (names != null) aitNames = names.toJavaList(String.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("aitUids", aitUids);
        data.put("aitNames", aitNames);
        return data;
    }
}
