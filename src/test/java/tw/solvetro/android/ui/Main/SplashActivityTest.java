/*
 * A Robolectric test for SplashActivity's permission step before the main screen opens, run
 * without the TestEnv rule. The launch intent is resolved from the package manager, and its
 * request asks only for permissions not yet granted. MainActivity opens once the request is
 * answered, whether it was denied or not, and at once when every permission is already held.
 */
package tw.solvetro.android.ui.Main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherAsksForMissingPermissionsThenOpensMain() {
        // The package's launch intent must resolve to SplashActivity, which the assertion below
        // confirms.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("yh.cust.android");
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Camera and storage are granted beforehand, so only the two location permissions are left
        // to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(location), Arrays.asList(request.requestedPermissions));
        assertFalse(activity.isFinishing());
        // Started activities are cleared, so next sees only what the permission answer starts.
        shadowOf(activity).clearNextStartedActivities();
        // Denied or not, the answer leads on to the main screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(MainActivity.class.getName(), next(activity));

        // With every permission granted, the main screen opens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // No permission request at all confirms that nothing was left to ask.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
