/*
 * Shows every message of this kind as the same fixed line of text, whatever its attachment
 * carries.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A won lottery draw (custom 13). */
public class MsgViewHolderLottery extends MsgViewHolderText {

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return "恭喜您，获得抽奖机会";
    }
}
