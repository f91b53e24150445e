package com.dratavan.xchat_android_core.msg.sys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * The data of a system message (custom 23): its layout (the JSON of an {@link ErbanSysMsgLayout}),
 * where a tap on it leads, and, for one that asks for an answer, the url to answer at with its
 * params and the state of the answer (1 waiting, 2 agreed, 3 rejected, 4 out of date). The state
 * is kept in the message's local extension, in the form of {@link #convertToMap}.
 */
@Data
public class ErbanSysMsgInfo implements Serializable {
    private static final Gson GSON = new Gson();

    private String layout;
    private int state;
    private int routerType;
    private int routerValue;
    private String url;
    private Map<String, String> params;

    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        return GSON.fromJson(GSON.toJson(info), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static ErbanSysMsgInfo convertMapToObject(Map<String, Object> map) {
        return GSON.fromJson(GSON.toJson(map), ErbanSysMsgInfo.class);
    }
}
