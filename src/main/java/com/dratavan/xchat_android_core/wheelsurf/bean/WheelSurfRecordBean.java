/*
 * Holds one magic wheel spin record with its list of prizes. Each level formats its count and
 * timestamp for display.
 */
package com.dratavan.xchat_android_core.wheelsurf.bean;

import java.text.SimpleDateFormat;
import java.util.List;

public class WheelSurfRecordBean {
    public int turnNum;

    public long turnTableTime;

    public String getTurnNumFormat(){
        return "魔力转盘" + turnNum + "次";
    }

    public String getTime() {
        // Formats turnTableTime as epoch milliseconds in the default locale and time zone, to
        // minute precision. A new formatter is built on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(turnTableTime);
    }

    public List<TurnTablePrizeVoBean> turnTablePrizeVo;


    public static class TurnTablePrizeVoBean{
        public String prizeName;

        public String prizePoolType;

        public String prizeImgUrl;

        public int platformValue;

        public int prizeLevel;

        public int prizeId;

        public int prizeNum;

        public int prizeType;

        public long turnTableTime;

        public String getPrizeNumFormat(){
            return "X" + prizeNum;
        }

        public String getTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(turnTableTime);
        }
    }
}
