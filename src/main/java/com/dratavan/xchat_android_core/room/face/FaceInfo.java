package com.dratavan.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A room face (sticker): its picture and, for faces with a random result (dice and the like), the
 * picture of each possible result.
 */
@Data
public class FaceInfo implements Serializable {
    private int id;
    private String name;
    private String image;
    private List<String> resultImages;

    /**
     * The picture of result index, or the face's own picture when it has no such result.
     */
    public String getFacePath(Integer index) {
        if (index != null && resultImages != null && index >= 0 && index < resultImages.size()) {
            return resultImages.get(index);
        }
        return image;
    }
}
