package com.dratavan.xchat_android_core.room.face;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The room faces on offer, as the init answer sends them: a JSON array of {@link FaceInfo}.
 */
public class DynamicFaceModel {

    private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();

    private volatile List<FaceInfo> faceInfos = new ArrayList<>();

    public static DynamicFaceModel get() {
        return INSTANCE;
    }

    public void onReceiveOnlineFaceJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        List<FaceInfo> list = JSON.parseArray(json, FaceInfo.class);
        if (list != null) {
            faceInfos = list;
        }
    }

    /** The faces on offer, in the server's order. */
    public List<FaceInfo> getFaceInfos() {
        return faceInfos;
    }

    public FaceInfo findFaceInfoById(int faceId) {
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == faceId) {
                return faceInfo;
            }
        }
        return null;
    }
}
