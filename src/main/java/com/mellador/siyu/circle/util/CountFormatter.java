/*
 * Formats counts for display, switching to units of ten thousand with a trailing W from 10000 up.
 */
package com.mellador.siyu.circle.util;

import java.math.BigDecimal;

/**
 * @描述:计数格式化工具
 */
public class CountFormatter {

  /**
   *  格式化计数显示
   *  <=0 => 0
   *  <10000 => x
   *  >=10000 => xx.xW
   */
  public static String formatCount(long count, int scale) {
    if (count <= 0) return "0";
    String value;
    if (count < 10000) value = "" + count;
    else value = new BigDecimal(count/10000d).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue() + "W";
    return value;
  }

  /**
   * 浏览数显示
   */
  public static String formatBrowseCount(long count, int scale) {
    String value = "";
    // Zero or negative counts leave value empty, so the result is the label prefix alone.
    if (count <= 0) value = "";
    else if (count < 10000) value = "" + count;
    else value = new BigDecimal(count/10000d).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue() + "W";

    return "浏览数："+value;
  }

}
