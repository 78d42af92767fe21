package tw.solvetro.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog for the whole app. getInstance(null) returns the current one unchanged.
 */
public class ProgressDialogUtils {

    private static ProgressDialogUtils instance;
    private Context context;
    private ProgressDialog dialog;

    private ProgressDialogUtils() {
    }

    public static synchronized ProgressDialogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDialogUtils();
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Shows the dialog with msg, replacing one that is still shown.
     */
    public void show(String msg) {
        destory();
        if (context == null) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Closes the dialog; does nothing when none is shown.
     */
    public void destory() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window was already gone
            }
            dialog = null;
        }
    }
}
