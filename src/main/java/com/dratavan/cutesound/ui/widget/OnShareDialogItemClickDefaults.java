/*
 * Holds the empty fallbacks that the default methods of ShareDialog.OnShareDialogItemClick
 * delegate to, so a listener only has to implement onSharePlatformClick.
 */
package com.dratavan.cutesound.ui.widget;

public abstract class OnShareDialogItemClickDefaults {

    public static void onInShareHomeClick(ShareDialog.OnShareDialogItemClick click) {}

    public static void onInAppSharingItemClick(ShareDialog.OnShareDialogItemClick click) {
    }

    public static void onDeleteItemClick(ShareDialog.OnShareDialogItemClick click) {
    }

    public static void onReportItemClick(ShareDialog.OnShareDialogItemClick click) {
    }
}
