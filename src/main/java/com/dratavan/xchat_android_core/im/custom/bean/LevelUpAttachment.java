/*
 * Holds seven string fields of a level-up notice, each read from one key of the data object and
 * written back under the same key, so a round trip keeps every value; the caller chooses the first
 * and second codes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class LevelUpAttachment extends CustomAttachment{
    public String levelSeq;
    public String levelName;
    public String levelNotice;
    public String levelLarge;
    public String levelUrl;
    public String nick;
    public String avatar;

    public LevelUpAttachment( int first, int second) {
        super(first, second);
    }
    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // getString yields null for a missing key, so any absent field ends up null instead of
        // failing the parse.
        levelSeq = data.getString("levelSeq");
        levelName = data.getString("levelName");
        levelNotice = data.getString("levelNotice");
        levelLarge = data.getString("levelLarge");
        levelUrl = data.getString("levelUrl");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelSeq", levelSeq);
        data.put("levelName", levelName);
        data.put("levelNotice", levelNotice);
        data.put("levelLarge", levelLarge);
        data.put("levelUrl", levelUrl);
        data.put("nick", nick);
        data.put("avatar", avatar);
        return data;
    }
}
