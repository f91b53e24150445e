package com.dratavan.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A face one user sent in a room, with the indexes of the results it came out with.
 */
@Data
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;
}
