/*
 * Decides whether a confirmation tip should appear for four room actions, and shows it. Each stype
 * from 1 to 4 maps to one shared-preference flag and one string resource. isNeedDialog reads the
 * flag, defaulting to true, and showTipDialog shows the matching text; on OK, if the dialog's
 * checkbox is ticked, it writes false to that flag, so later isNeedDialog calls for that stype
 * return false. One instance is shared through a lazily loaded holder class.
 */
package com.dratavan.cutesound.avroom.prompt;

import android.content.Context;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

public class TipDialogManager {
    /**
     * The instance is created when SingletonHolder is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static TipDialogManager getInstance(){
        return TipDialogManager.SingletonHolder.INSTANCE;
    }

    /**
     * Any stype other than 1 to 4 returns true. A null stored value returns false through the null
     * check instead of failing on unboxing; e.g. stype 2 after the user ticked the box and pressed
     * OK reads false and returns false.
     */
    public boolean isNeedDialog(int stype){
        if(stype == 1){
            Boolean b = (Boolean) SharedPreferenceUtils.get("need_dialog_when_close_gift_value_model", true);
            return b != null && b;
        }else if(stype == 2){
            Boolean b = (Boolean) SharedPreferenceUtils.get("down_mic_need_dialog_tips", true);
            return b != null && b;
        }else if(stype == 3){
            Boolean b = (Boolean) SharedPreferenceUtils.get("kick_down_mic_need_dialog_tips", true);
            return b != null && b;
        }else if(stype == 4){
            Boolean b = (Boolean) SharedPreferenceUtils.get("change_mic_need_dialog_tips", true);
            return b != null && b;
        }
        return true;
    }

    public void showTipDialog(Context context, ConfirmDialog dialog, int stype, final ConfirmDialog.ConfirmDialogListener listener){
        // Returns without showing anything when ActivityUtil reports the context as not valid.
        if(!ActivityUtil.isValidContext(context)){
            return;
        }
        // A null dialog is replaced with a new ConfirmDialog, so callers may pass null.
        if(dialog == null){
            dialog = new ConfirmDialog(context);
        }
        // An stype outside 1 to 4 keeps this initial value as the message.
        String msg = "";
        if(stype == 1){
            msg = context.getString(R.string.close_show_gift_value_tips);
        }else if(stype == 2){
            msg = context.getString(R.string.down_mic_tips);
        }else if(stype == 3){
            msg = context.getString(R.string.kick_down_mic_tips);
        }else if(stype == 4){
            msg = context.getString(R.string.change_mic_tips);
        }
        // Copied into final locals so the anonymous listener can capture them; stype is captured
        // as effectively final.
        final ConfirmDialog.ConfirmDialogListener dialogListener = listener;
        final ConfirmDialog confirmDialog = dialog;
        confirmDialog.showConfirm(msg, new ConfirmDialog.ConfirmDialogListener() {
            // Cancel does nothing: the caller's listener gets no onCancel and the flag is kept, so
            // the tip appears again next time.
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // The caller's onOk runs before the flag is written, whether or not the box is
                // ticked.
                if (dialogListener != null) {
                    dialogListener.onOk();
                }
                // remember "don't show again" only when the dialog's checkbox is ticked
                if(confirmDialog.isChecked()){
                    if(stype == 1){
                        SharedPreferenceUtils.put("need_dialog_when_close_gift_value_model", false);
                    }else if(stype == 2){
                        SharedPreferenceUtils.put("down_mic_need_dialog_tips", false);
                    }else if(stype == 3){
                        SharedPreferenceUtils.put("kick_down_mic_need_dialog_tips", false);
                    }else if(stype == 4){
                        SharedPreferenceUtils.put("change_mic_need_dialog_tips", false);
                    }
                }
            }
        });
    }

    private static final class SingletonHolder {
        public static final TipDialogManager INSTANCE = new TipDialogManager();
    }

}
