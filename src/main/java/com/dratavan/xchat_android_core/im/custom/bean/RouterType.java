/*
 * Plain integer codes, one for each routing destination, such as a room, an H5 page, the wallet or
 * a topic. The values are neither contiguous nor in source order: BOX is 21, EDIT_INFO is 31, and
 * no constant takes 19, 22 or 26 to 30.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

public class RouterType {
    /**
     * 房间页面
     */
    public static final int ROOM = 1;
    /**
     * H5
     */
    public static final int H5 = 2;
    /**
     * 钱包
     */
    public static final int WALLET = 3;
    /**
     * 开宝箱
     */
    public static final int BOX = 21;
    /**
     * 红包
     */
    public static final int RED = 4;
    /**
     * 充值
     */
    public static final int RECHARGE = 5;
    /**
     * 个人资料
     */
    public static final int PERSON = 6;
    /**
     * 我的座驾
     */
    public static final int CAR = 7;
    /**
     * 头饰装扮
     */
    public static final int DECORATION = 8;
    /**
     * 系统消息
     */
    public static final int SYS_MSG = 9;
    /**
     * 家族
     */
    public static final int FAMILY = 10;

    /**
     * 创建战队
     */
    public static final int TEAM = 11;

    /**
     * 背景
     */
    public static final int BG = 12;

    /**
     * 新手福利
     */
    public static final int NEW_USER = 13;
    /**
     * 我要邀请
     */
    public static final int INVITATION = 14;
    /**
     * 私信聊天公聊大厅
     */
    public static final int PUBLIC_CHAT_HALL = 15;
    /**
     * 绑定支付宝账号
     */
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    /**
     * 绑定手机号
     */
    public static final int BINDING_PHONE = 17;
    /**
     * 提现设置密码
     */
    public static final int SETTING_PAY_PWD = 18;
    /**
     * 我的推荐
     */
    public static final int MY_RECOMMEND = 20;

    /**
     * 编辑资料
     */
    public static final int EDIT_INFO = 31;

    /**
     * 声优
     */
    public static final int VOICE_IN_APP = 23;

    /**
     * 声优
     */
    public static final int VOICE = 24;

    /**
     * 话题
     */
    public static final int TOPIC = 25;
}
