/*
 * IM attachment of main type 45 whose payload is a list of ShowLoverInfo under the key "data".
 * parseData reads that array into the list with fastjson. packData wraps the list back into the
 * same shape, so the two methods mirror each other.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.room.bean.ShowLoverInfo;

import java.util.ArrayList;
import java.util.List;

public class BlindDateAttachment extends CustomAttachment {
    List<ShowLoverInfo> showLoverInfoList;

    public List<ShowLoverInfo> getShowLoverInfoList() {
        return showLoverInfoList;
    }

    public void setShowLoverInfoList(List<ShowLoverInfo> showLoverInfoList) {
        this.showLoverInfoList = showLoverInfoList;
    }

    /**
     * The main type is fixed at 45, so only the sub type varies.
     */
    public BlindDateAttachment(int sub) {
        super(45, sub);
    }

    @Override
    protected void parseData(JSONObject data) {
        LogUtil.e(("parseData" + data.toJSONString()));
        showLoverInfoList = new ArrayList<>();
        // Expects a "data" array in the payload. The parsed result replaces the empty list made on
        // the line above.
        showLoverInfoList = JSONObject.parseArray(data.getJSONArray("data").toString(), ShowLoverInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Serializes the list to a string and parses it back to get a fastjson JSONArray.
        JSONArray array =  JSON.parseArray(JSON.toJSONString(showLoverInfoList));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", array);
        return jsonObject;
    }
}
