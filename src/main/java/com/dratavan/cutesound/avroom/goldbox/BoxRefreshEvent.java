package com.dratavan.cutesound.avroom.goldbox;

/**
 * <p> 宝箱刷新事件 </p>
 */

public class BoxRefreshEvent {



}
