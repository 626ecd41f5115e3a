/*
 * Exercises MarkAbsentActivity under Robolectric. Each test starts an ErpServer in setUp, stops it
 * in tearDown, and checks what reaches erp.records. open builds the activity from an intent
 * carrying the customer code, contract, previous reading and one more extra, then stores it in
 * screen. submitAndWait and the tests read screen, so open must run before them. deviceAt feeds a
 * GPS fix through the shadowed LocationManager, and submitAndWait taps submit and blocks until the
 * server's answer replaces the progress dialog.
 */
package consumption;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import erp.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarkAbsentActivityTest {
    /**
     * Granted as a pair through the shadow application; the same array is passed back in the
     * simulated permission result.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    ErpServer erp;
    MarkAbsentActivity screen;
    LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        erp = Screens.startErp(0);
        // GPS is enabled by default so that open does not divert to the location settings; the
        // settings test turns it and the network provider off.
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        erp.stop();
    }

    ActivityController<MarkAbsentActivity> open(String contract) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkAbsentActivity.class)
                .putExtra("cc", "C0001").putExtra("cn", contract).putExtra("pd", "20261101").putExtra("pr", "1410.15");
        // setup() takes the activity through create, start and resume, so the location request and
        // any permission prompt already happen inside open.
        ActivityController<MarkAbsentActivity> controller = Robolectric.buildActivity(MarkAbsentActivity.class, intent).setup();
        screen = controller.get();
        return controller;
    }

    void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time and handed to the shadow, which passes it to
        // the screen's location listener.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    String submitAndWait() throws Exception {
        screen.submit.performClick();
        // While the request runs, the progress dialog is itself the latest AlertDialog. The wait
        // therefore also requires a different dialog and the progress one hidden, so the message
        // read is the server's answer.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != screen.progressDialog && !screen.progressDialog.isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void marksTheCustomerAbsentWhereTheDeviceIsAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        deviceAt(25.2048, 55.2708);
        open("CN-1001");
        // The location arrives asynchronously; waiting for the latitude text keeps the submit from
        // going out before it is filled.
        Screens.waitFor(() -> screen.latitudeTextView.getText().length() > 0);
        assertEquals("55.2708", screen.longitTextView.getText().toString());
        assertEquals("C0001", screen.edtCustomerCode.getText().toString());
        assertEquals("1410.15", screen.edtPreviousReading.getText().toString());
        screen.edtComments.setText("Gate locked");

        // The stored record carries the latitude in I_ZGEOX, "COLLECTOR" in I_ZAPPUSR and the
        // comment typed above in I_ZCOMMENTS.
        assertEquals("Customer C0001 marked absent on contract CN-1001", submitAndWait());
        assertEquals("25.2048", erp.records.get(0).getString("I_ZGEOX"));
        assertEquals("COLLECTOR", erp.records.get(0).getString("I_ZAPPUSR"));
        assertEquals("Gate locked", erp.records.get(0).getString("I_ZCOMMENTS"));
        // Confirming the result dialog and draining the main looper lets the posted handling run,
        // after which the activity is finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void asksForContractLocationAndCommentsInTurn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        open("CN-1001");
        // There is no fix and no comment yet, and the location message comes first, so location is
        // checked before comments.
        screen.submit.performClick();
        assertEquals("Location cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        deviceAt(25.1, 55.3);
        Screens.waitFor(() -> screen.latitudeTextView.getText().toString().equals("25.1"));
        screen.submit.performClick();
        assertEquals("Enter Comments", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Comments are still empty, but with the contract cleared the contract message wins, so
        // the contract is checked before comments too; none of the three rejected taps sends a
        // record.
        screen.edtContractNumber.setText("");
        screen.submit.performClick();
        assertEquals("Contract number cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(erp.records.isEmpty());
    }

    @Test
    public void withoutPermissionItAsksAndFillsTheLocationOnceGranted() throws Exception {
        deviceAt(24.5, 54.4);
        open("CN-1001");
        // Without the permission, opening asks for it; index 1 of that request is the
        // fine-location permission, and no latitude is shown.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals("", screen.latitudeTextView.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Robolectric does not answer the permission prompt. The grant is made on the shadow and
        // the callback invoked directly with both results granted, and the fix simulated before
        // open then fills the latitude.
        screen.onRequestPermissionsResult(44, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> screen.latitudeTextView.getText().toString().equals("24.5"));
    }

    @Test
    public void withLocationOffItOpensTheSettingsOnceAndLetsTheUserComeBackWithoutIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MarkAbsentActivity> controller = open("CN-1001");
        // With both providers off, opening starts the location settings screen;
        // getNextStartedActivity consumes that intent, so the next read is null.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A pause and resume, as on returning from settings, must not start the settings screen
        // again.
        controller.pause().resume();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aContractThatIsNotFoundIsSaidAndTheScreenStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        deviceAt(25.2, 55.2);
        open("CN-9");
        Screens.waitFor(() -> screen.latitudeTextView.getText().length() > 0);
        screen.edtComments.setText("No one home");
        // The server answers CN-9 as not found; the screen stays open and nothing is stored.
        assertEquals("Contract CN-9 not found", submitAndWait());
        assertFalse(screen.isFinishing());
        assertTrue(erp.records.isEmpty());
    }
}
