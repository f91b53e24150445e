/*
 * Abstract holder of one static attachView entry point that takes an OnlineMemberView.
 */
package com.dratavan.cutesound.avroom.callback;

public abstract class  ViewUtils {
    public static void attachView (OnlineMemberView iOnlineMemberView){

    }
}
