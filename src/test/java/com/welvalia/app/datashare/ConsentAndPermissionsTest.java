/*
 * Walks the data share's entry screens in order. The splash hands off to consent and finishes.
 * Agreeing with the box ticked opens the permission screen, and granting storage and then location
 * opens the main screen on a cleared task. A second splash start goes straight to the main screen,
 * so the earlier answers must be stored. Each next screen is built fresh once assertStarted
 * confirms the previous one asked for it. Two short tests cover a device with everything already
 * granted and a consent tapped without the box.
 */
package com.welvalia.app.datashare;

import static com.welvalia.app.host.HostDevice.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welvalia.app.datashare.ui.main_screen.MainActivity;
import com.welvalia.app.datashare.ui.permission_screen.PermissionScreenActivity;
import com.welvalia.app.datashare.ui.splash.SplashActivity;
import com.welvalia.app.datashare.ui.user_consennt.UserConsentActivity;
import com.welvalia.app.R;
import com.welvalia.app.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The way into the data share, as ActivityMain's transfer item starts it: splash, consent,
 * permissions, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndPermissionsTest {

    @Test
    public void splashLeadsThroughConsentAndPermissionsToMainScreen() {
        // idle() runs the splash's posted work before the started screen is checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HostDevice.idle();
        assertStarted(UserConsentActivity.class);
        assertTrue(splash.isFinishing());

        UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        // The box is ticked before the button; the last test shows the button finishing the screen
        // without it.
        consent.findViewById(R.id.cb_agree).performClick();
        consent.findViewById(R.id.btnAgree).performClick();
        assertStarted(PermissionScreenActivity.class);

        // All-files access is granted in the system settings; location is asked for at runtime.
        DeviceHost.prepareStorage();
        // Only all-files access is granted up front, so the screen still has to ask for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PermissionScreenActivity permissions =
                Robolectric.buildActivity(PermissionScreenActivity.class).setup().get();
        permissions.findViewById(R.id.btnAllowPermissions).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The system's answer is delivered by hand with request code 304, the code the screen's
        // result handler is expected to match.
        permissions.onRequestPermissionsResult(304, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent main = assertStarted(MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK clears the task first, so back cannot lead to the consent or
        // permission screens.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Consent and permissions are stored: the next start goes straight to the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        HostDevice.idle();
        assertStarted(MainActivity.class);
    }

    @Test
    public void permissionsGrantedEarlierGoStraightToMainScreen() {
        // Every permission the screen asks for is granted first, so the button starts the main
        // screen without a runtime request.
        DeviceHost.preparedDevice();
        PermissionScreenActivity permissions =
                Robolectric.buildActivity(PermissionScreenActivity.class).setup().get();
        permissions.findViewById(R.id.btnAllowPermissions).performClick();
        assertStarted(MainActivity.class);
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void decliningConsentFinishesWithoutGoingOn() {
        UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        // The button is clicked without ticking cb_agree.
        consent.findViewById(R.id.btnAgree).performClick();
        assertTrue(consent.isFinishing());
        // No further screen is started.
        assertNull(shadowOf(consent).getNextStartedActivity());
    }
}
