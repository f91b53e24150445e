/*
 * Shared base for the PK team list adapters. A hosting view sets the max score, the finished flag
 * and the winner id before handing over data, and subclasses read them while binding rows. It also
 * provides compact score formatting.
 */
package com.dratavan.cutesound.avroom.pk;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.xchat_android_core.room.RoomPkInfo;

import java.util.Locale;

public class BasePkAdapter extends BaseAdapter<RoomPkInfo.PkTeamsBean> {
    boolean finished;
    protected String winnerId;

    protected int maxScore;

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    public BasePkAdapter(int layoutResId, int option) {
        super(layoutResId, option);
    }

    /**
     * Scores above 10000 are shown in units of 10000 with one decimal and a w suffix, so 25000
     * gives 2.5w. Exactly 10000 stays 10000 because the test is strict. The decimal separator
     * follows the default locale.
     */
    protected String formatScore(int score) {
        if (score > 10000) {
            return String.format(Locale.getDefault(), "%.1f", score / 10000.0) + "w";
        }
        return score + "";
    }
}
