/*
 * Launches the app's start activity under Robolectric, grants every permission it asks for, then
 * builds whatever screen it opens next. For each of the two screens it prints the visible texts,
 * any dialog still showing and the latest toast. It goes no further than that second screen and
 * asserts nothing.
 */
package yh.cust.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity against the running stub server, grants what it asks for and prints
 * the texts (and toast) of each screen. The README's start command, not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher intent of the app's package names the first activity to build.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("yh.cust.android");
        Activity splash = show(launch);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A first screen that asks for no permission leaves no request to answer.
        if (request != null) {
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission counts as granted.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name, so any activity the first
        // screen starts can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A hundred rounds of idling with 20 ms sleeps give about two seconds of real time for
        // network answers to reach the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
        // The latest toast is not reset between screens, so a toast from the first screen can be
        // printed again under the next one.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    private static void print(View view) {
        // A view that is hidden or gone is skipped along with all its children; the rest are
        // printed depth-first, in layout order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
