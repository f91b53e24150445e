/*
 * Builds each dialog in code, with AlertDialog.Builder and hand-made LinearLayouts, and sends
 * every one through show(). show() dismisses the dialog held in the field, drops the new one if
 * its host activity is finishing, and otherwise keeps and shows it. The many public overloads only
 * fill in defaults and meet in showProgressDialog, okCancelBuilder and the private showOkDialog.
 * Button handlers call dismissDialog() before their listener, so a listener that opens another
 * dialog keeps it open. The outside-touch flag and the last checkbox are state kept between calls.
 */
package com.dratavan.cutesound.common.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.ButtonItem;

import java.util.List;

/**
 * The dialogs of a screen (BaseActivity.getDialogManager()): progress, OK, OK/Cancel, confirm,
 * button lists. One is shown at a time; showing another, or dismissDialog(), closes it. A button
 * closes the dialog before it calls the listener; Cancel reaches onCancel of a ConfirmDialogListener.
 */
public class ConfirmDialog {

    /**
     * Used for every dialog except the progress ones, which take their own context.
     */
    private final Context context;
    /**
     * The one dialog this manager treats as current; null when there is none.
     */
    private Dialog dialog;
    /**
     * Applied by showOkCancel when a dialog is shown; progress dialogs do not read it.
     */
    private boolean canceledOnClickOutside = true;
    /**
     * The box of the last showConfirm dialog; it is kept after that dialog closes.
     */
    private CheckBox checkBox;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /** Whether a touch outside later dialogs closes them. */
    public void setCanceledOnClickOutside(boolean canceledOnClickOutside) {
        // Changes only dialogs shown after this call; the current one keeps its setting.
        this.canceledOnClickOutside = canceledOnClickOutside;
    }

    public boolean isDialogShowing() {
        // False after dismissDialog(), because that clears the field.
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The host was destroyed and its windows, this one too, already removed.
                }
            }
            // Cleared even when the dialog was no longer showing, so the next show() finds nothing
            // to close.
            dialog = null;
        }
    }

    // ---- progress ----

    public void showProgressDialog(Context context) {
        // An empty message leaves out the text, which gives a bare spinner.
        showProgressDialog(context, "");
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, false);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // One flag governs both the back key and touches outside.
        showProgressDialog(context, message, cancelable, cancelable, null);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnDismissListener dismissListener) {
        // Built with the given context: a spinner and, when the message is not empty, a text
        // beside it, all padded by 20dp.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        AlertDialog progress = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The dismiss listener also runs when a later dialog or dismissDialog() closes this one,
        // because show() dismisses the current dialog first.
        progress.setOnDismissListener(dismissListener);
        // Goes straight to show(), so canceledOnClickOutside does not apply here.
        show(progress);
    }

    public void showLoadingDialog(Context context, String message) {
        // Same as showProgressDialog with a message, so it is not cancelable.
        showProgressDialog(context, message);
    }

    // ---- OK / Cancel ----

    public void showOkCancelDialog(CharSequence message, OnOkListener listener) {
        // No title, default OK and Cancel texts, and cancelable by the back key.
        showOkCancelDialog(null, message, null, null, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, OnOkListener listener) {
        showOkCancelDialog(null, message, null, null, cancelable, listener);
    }

    /**
     * Same as showOkCancelDialog(message, cancelable, listener).
     */
    public void show(CharSequence message, boolean cancelable, OnOkListener listener) {
        showOkCancelDialog(null, message, null, null, cancelable, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, OnOkListener listener) {
        showOkCancelDialog(null, message, okText, null, true, listener);
    }

    public void showOkCancelDialogWithOkText(CharSequence message, String okText, OnOkListener listener) {
        showOkCancelDialog(null, message, okText, null, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, String cancelText, OnOkListener listener) {
        showOkCancelDialog(null, message, okText, cancelText, true, listener);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText, OnOkListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, true, listener);
    }

    public void showConfirmDialog(CharSequence message, String okText, OnOkListener listener) {
        showOkCancelDialog(null, message, okText, null, true, listener);
    }

    public void showConfirmDialog(CharSequence message, boolean cancelable, OnOkListener listener) {
        showOkCancelDialog(null, message, null, null, cancelable, listener);
    }

    public void showConfirmDialog(String title, CharSequence message, String okText, String cancelText, OnOkListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, true, listener);
    }

    /** A confirm dialog that shows the user it concerns: avatar and nick above the message. */
    public void showConfirmDialog(String avatar, String nick, CharSequence message, OnOkListener listener) {
        showUserConfirmDialog(avatar, nick, message, listener);
    }

    public void showUserConfirmDialog(String avatar, String nick, CharSequence message, OnOkListener listener) {
        LinearLayout layout = column();
        CircleImageView avatarView = new CircleImageView(context);
        // A 56dp square avatar, for example 168px at density 3; loading the image is left to
        // ImageLoadUtils.loadAvatar.
        int size = dp(context, 56);
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoadUtils.loadAvatar(context, avatar, avatarView);
        layout.addView(centredText(nick));
        layout.addView(centredText(message));
        // The nick and message sit in the view rather than being set with setMessage, and the
        // buttons get the default texts.
        showOkCancel(okCancelBuilder(null, null, null, true, listener).setView(layout).create());
    }

    /** An OK/Cancel dialog with a "don't remind again" box, read through isChecked(). */
    public void showConfirm(CharSequence message, OnOkListener listener) {
        LinearLayout layout = column();
        layout.addView(centredText(message));
        // Each call replaces the box, so isChecked() reads the most recent one.
        checkBox = new CheckBox(context);
        checkBox.setText(R.string.dialog_no_remind);
        layout.addView(checkBox);
        showOkCancel(okCancelBuilder(null, null, null, true, listener).setView(layout).create());
    }

    public boolean isChecked() {
        // False before any showConfirm; after one, it still reads the box once the dialog has
        // closed.
        return checkBox != null && checkBox.isChecked();
    }

    private void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                    boolean cancelable, OnOkListener listener) {
        showOkCancel(okCancelBuilder(title, okText, cancelText, cancelable, listener).setMessage(message).create());
    }

    private AlertDialog.Builder okCancelBuilder(String title, String okText, String cancelText, boolean cancelable,
                                                final OnOkListener listener) {
        // A null title shows no title; a null or empty okText or cancelText falls back to the
        // shared strings.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okText) ? context.getString(R.string.dialog_ok) : okText, (d, which) -> {
                    // Dismissing before the listener runs matters: a listener that shows another
                    // dialog stores it in the field, and a dismissDialog() after the call would
                    // close that new dialog.
                    dismissDialog();
                    if (listener != null) {
                        listener.onOk();
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.dialog_cancel) : cancelText, (d, which) -> {
                    dismissDialog();
                    // Only a ConfirmDialogListener hears Cancel; a plain OnOkListener gets
                    // nothing, and no listener hears the back key or an outside touch.
                    if (listener instanceof ConfirmDialogListener) {
                        ((ConfirmDialogListener) listener).onCancel();
                    }
                });
    }

    private void showOkCancel(AlertDialog alertDialog) {
        // The outside-touch flag is read now, at show time.
        alertDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        show(alertDialog);
    }

    // ---- OK only ----

    public void showOkDialog(CharSequence message) {
        showOkDialog(message, null, true, null);
    }

    public void showOkDialog(CharSequence message, OnOkListener listener) {
        showOkDialog(message, null, true, listener);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, OnOkListener listener) {
        showOkDialog(message, null, cancelable, listener);
    }

    public void showOkDialog(CharSequence message, String okText, OnOkListener listener) {
        showOkDialog(message, okText, true, listener);
    }

    /**
     * An OK dialog with a title. cancelable: the back key closes it; canceledOnTouchOutside: a
     * touch outside does. The two flags after them are taken and not used here.
     */
    public void showOkDialog(CharSequence message, String title, boolean cancelable, boolean canceledOnTouchOutside,
                             boolean unused1, boolean unused2, OnOkListener listener) {
        // This path goes through showOkCancel, which applies canceledOnClickOutside; the argument
        // then overrides it.
        showOkDialog(title, message, null, cancelable, listener);
        // Null when show() refused the dialog because the host was finishing.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showTipDialog(CharSequence message) {
        showOkDialog(message, null, true, null);
    }

    public void showTipDialog(String title, CharSequence message, boolean cancelable, OnOkListener listener) {
        showOkDialog(title, message, null, cancelable, listener);
    }

    /** A message with an OK button. */
    public void showMessage(CharSequence message) {
        showOkDialog(message);
    }

    private void showOkDialog(CharSequence message, String okText, boolean cancelable, OnOkListener listener) {
        showOkDialog(null, message, okText, cancelable, listener);
    }

    /**
     * Same path as the OK/Cancel dialogs without the negative button; the OK handler dismisses
     * before calling the listener, for the same reason.
     */
    private void showOkDialog(String title, CharSequence message, String okText, boolean cancelable, final OnOkListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okText) ? context.getString(R.string.dialog_ok) : okText, (d, which) -> {
                    dismissDialog();
                    if (listener != null) {
                        listener.onOk();
                    }
                })
                .create();
        showOkCancel(alertDialog);
    }

    /** The level-up notice: the user's avatar and nick, and the new level's badge image. */
    public void showLevelUpDialog(int type, String avatar, String nick, String levelUrl) {
        LinearLayout layout = column();
        CircleImageView avatarView = new CircleImageView(context);
        int size = dp(context, 56);
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoadUtils.loadAvatar(context, avatar, avatarView);
        // The nick goes into the formatted level-up string.
        layout.addView(centredText(context.getString(R.string.dialog_level_up, nick)));
        ImageView level = new ImageView(context);
        // The badge is 30dp tall and takes its width from the image.
        layout.addView(level, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(context, 30)));
        ImageLoadUtils.loadImage(context, levelUrl, level);
        // OK only closes the dialog; there is no listener to call.
        showOkCancel(new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(R.string.dialog_ok, (d, which) -> dismissDialog()).create());
    }

    // ---- button lists ----

    public void showCommonPopupDialog(List<ButtonItem> buttonItems, String cancelText) {
        // Cancelable by the back key by default.
        showButtonItemsDialog(buttonItems, cancelText, true);
    }

    public void showCommonPopupDialog(List<ButtonItem> buttonItems, String cancelText, boolean cancelable) {
        showButtonItemsDialog(buttonItems, cancelText, cancelable);
    }

    public void showButtonItemsDialog(List<ButtonItem> buttonItems, String cancelText) {
        showButtonItemsDialog(buttonItems, cancelText, true);
    }

    /** The items as a list; a tap closes the dialog and runs the item. */
    public void showButtonItemsDialog(final List<ButtonItem> buttonItems, String cancelText, boolean cancelable) {
        // The titles are copied now, but a tap reads the item from the list by position, so the
        // list must keep its order while the dialog is open.
        String[] titles = new String[buttonItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = buttonItems.get(i).title;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> {
                    dismissDialog();
                    ButtonItem item = buttonItems.get(which);
                    if (item.listener != null) {
                        item.listener.onClick();
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.dialog_cancel) : cancelText,
                        (d, which) -> dismissDialog())
                .setCancelable(cancelable)
                .create();
        showOkCancel(alertDialog);
    }

    // ---- helpers ----

    private void show(Dialog newDialog) {
        // The old dialog closes even when the new one is refused, so a finishing host is left with
        // no dialog.
        dismissDialog();
        // The new dialog's own context is checked; for progress dialogs it is built on the context
        // passed in, not the field.
        if (!isHostValid(newDialog.getContext())) {
            return;
        }
        dialog = newDialog;
        dialog.show();
    }

    private static boolean isHostValid(Context context) {
        Context host = context;
        // Unwraps context wrappers until it reaches an Activity or a context that is not a
        // wrapper; for example, a theme wrapper around the activity is peeled once.
        while (host instanceof android.content.ContextWrapper && !(host instanceof Activity)) {
            host = ((android.content.ContextWrapper) host).getBaseContext();
        }
        // A context that leads to no Activity, such as the application, counts as valid.
        return !(host instanceof Activity) || !((Activity) host).isFinishing();
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 20);
        // No bottom padding; the dialog's buttons sit below the column.
        layout.setPadding(padding, padding, padding, 0);
        return layout;
    }

    private TextView centredText(CharSequence text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // 8dp above each text spaces it from the view before it.
        view.setPadding(0, dp(context, 8), 0, 0);
        return view;
    }

    private static int dp(Context context, int value) {
        // Rounds to whole pixels: 20dp at density 2.75 gives 55.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** What the OK button does. */
    public interface OnOkListener {
        /**
         * Runs after the dialog has been dismissed.
         */
        void onOk();
    }

    /** OK and Cancel; Cancel does nothing unless overridden. */
    public interface ConfirmDialogListener extends OnOkListener {
        default void onCancel() {
        }
    }

    /**
     * Adds nothing to OnOkListener, so Cancel buttons do not reach it.
     */
    public interface OkDialogListener extends OnOkListener {
    }

    /**
     * A ConfirmDialogListener, so Cancel reaches onCancel.
     */
    public interface OkCancelDialogListener extends ConfirmDialogListener {
    }

    public interface Listener extends ConfirmDialogListener {
        /**
         * Keeps the same empty default as ConfirmDialogListener.
         */
        @Override
        default void onCancel() {
        }
    }
}
