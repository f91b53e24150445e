/*
 * Describes one guest-card level as a Realm object keyed by id, with Lombok generating the getters
 * and setters. toMap copies the level's sequence and three of its image fields into a string-keyed
 * map.
 */
package com.dratavan.xchat_android_core.user.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Getter
@Setter
public class GuestCardInfo extends RealmObject implements Serializable {
    @PrimaryKey
    private int id;
    private String levelName;// 等级名称
    private String signBoard;//标识
    private String smallImg;//小图标
    private String bigImg;
    private String backgroundImg;
    private String levelupBackgroundImg;//升级的详情图
    private int seq;// 等级
    private String levelGrp;// 等级(区间)
    private int amount;// 所需香草值
    private int status;// 状态
    private int broadcast;// 是否开启全服广播
    private int interaction;// 游戏互动权限
    private long createTime;

    /**
     * Fills the given map, or a new HashMap when null is passed, and returns that same map;
     * existing entries under the four keys are overwritten and all other entries are left as they
     * are.
     */
    public Map<String,Object> toMap(Map<String,Object> map){
        if (map == null){
            map = new HashMap<>();
        }
        map.put("guest_SEQ",getSeq());
        map.put("guest_URL",getSmallImg());
        map.put("guest_BG",getBackgroundImg());
        map.put("guest_URL_big",getBigImg());
        return map;
    }
}
