/*
 * Parses a noble-related notice and, whenever the data is non-null, republishes its fields as a
 * NobleProtocol event on RxBus, so every parse has that side effect. Keys are read only when
 * present, so a missing key leaves its field at its current value. nobleInfo is decoded by a Gson
 * instance with a lenient integer adapter. packData sends back only nobleInfo, nick and uid.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import java.io.IOException;

/**
 * <p> 贵族提示 </p>
 */
public class NobleAttachment extends CustomAttachment {

    public NobleAttachment(int first, int second) {
        super(first, second);
        // mSecond keeps a copy of the second code in a public field of this class.
        mSecond = second;
    }

    public int mSecond;
    public NobleInfo nobleInfo;
    public String nick;
    public String msg;
    public String avatar;
    public int type;
    public long uid;

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (null != data) {

            Logger.i("收到贵族相关信息:%s", data.toJSONString());

            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            // getLong and getInteger results are unboxed into primitives, so a key that is present
            // with a JSON null value throws NullPointerException.
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.containsKey("type")) {
                type = data.getInteger("type");
            }
            if (data.containsKey("nobleInfo")) {
                JSONObject jsonObject = data.getJSONObject("nobleInfo");
                if (null != jsonObject) {
                    // The adapter is registered for both Integer and int, so every integer field
                    // of NobleInfo accepts a number, a boolean or a numeric string.
                    nobleInfo = new GsonBuilder()
                            .registerTypeAdapter(Integer.class, intAsBooleanAdapter)
                            .registerTypeAdapter(int.class, intAsBooleanAdapter)
                            .create()
                            .fromJson(jsonObject.toJSONString(), NobleInfo.class);
                }
            }
            // msg is read above but not copied into the event. The event carries the first and
            // second codes plus type, avatar, nick, uid and nobleInfo.
            NobleProtocol protocol = new NobleProtocol();
            protocol.setFirst(first);
            protocol.setSecond(second);

            NobleProtocol.DataBean dataBean = new NobleProtocol.DataBean();
            dataBean.setType(type);
            dataBean.setAvatar(avatar);
            dataBean.setNick(nick);
            dataBean.setUid(uid);
            dataBean.setNobleInfo(nobleInfo);
            protocol.setData(dataBean);

            RxBus.get().post(protocol);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("nobleInfo", nobleInfo);
        json.put("nick", nick);
        json.put("uid", uid);
        return json;
    }

    /**
     * read turns a number into its int value, a boolean into 1 for true and 0 for false, and a
     * string such as "12" into 12. A non-numeric string throws NumberFormatException, and arrays
     * or objects throw IllegalStateException. write emits the number or JSON null.
     */
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt();
                case BOOLEAN:
                    return in.nextBoolean() ? 1 : 0;
                case STRING:
                    return Integer.parseInt(in.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };
}
