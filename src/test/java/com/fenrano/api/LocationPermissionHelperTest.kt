/*
 * Opens the main page with GPS off and with location and audio permissions denied, then walks
 * through the prompts. First comes the GPS hint dialog. Next, a fine location request is denied,
 * which shows the location hint without calling back. Last, a request from the work button is
 * granted. answer returns a permission result through the activity result path, as the platform
 * does. The final step expects the recorder hint to be spoken, the backend driver status to become
 * 1 and a RecorderPermissionDialog to be shown.
 */
package com.fenrano.api

import android.Manifest.permission.*
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.widget.Button
import com.torsavio.module.business.*
import com.torsavio.module.business.presenters.closeMainPage
import com.torsavio.module.business.presenters.openMainPage
import com.torsavio.module.business.presenters.spokenTexts
import com.venus.library.recoder.ui.dialog.RecorderPermissionDialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Location permissions as the main page and its work button ask for them. */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionHelperTest {

    /**
     * GPS is granted and enabled here, and the test turns it off itself.
     */
    @Before fun setUp() { StandIns.start(); grantAndEnableGps() }
    @After fun tearDown() = closeMainPage()

    /**
     * Message of the most recent AlertDialog.
     */
    private fun dialogText() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** Answers the last request as the system does, granting only [granted]. */
    private fun answer(a: Activity, vararg granted: String) {
        val r = shadowOf(a).lastRequestedPermission
        // A permission is granted only if listed, so answer(a) with none listed denies every one.
        val res = r.requestedPermissions.map { if (it in granted) PERMISSION_GRANTED else PERMISSION_DENIED }
        // Prefix shared by the extras that carry the requested names and their results.
        val x = "android.content.pm.extra.REQUEST_PERMISSIONS_"
        // The requestPermissions who key makes Activity pass the result on to its permission
        // result callback.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK,
            Intent().putExtra(x + "NAMES", r.requestedPermissions).putExtra(x + "RESULTS", res.toIntArray()))
        waitUntil { true }
    }

    @Test
    fun gpsOffDenialAndRecorderHint() {
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS provider off, so opening the page shows the GPS hint first.
        lm.setProviderEnabled(GPS_PROVIDER, false)
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO)
        val a = openMainPage()
        assertEquals(app.getString(R.string.str_gps_per_hint), dialogText())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // GPS back on before the helper is called again.
        lm.setProviderEnabled(GPS_PROVIDER, true)

        // Set only by the helper's callback.
        var done = false
        LocationPermissionHelper.requestLocationPermission(a) { done = true }
        waitUntil { true }
        // Only fine location is requested, even though coarse location was denied as well.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
        answer(a)
        assertEquals(app.getString(R.string.str_location_per_hint), dialogText())
        // A denial shows the location hint and never reaches the callback.
        assertFalse(done)

        // The work button asks again.
        a.findViewById<Button>(R.id.btn_main_work).performClick()
        waitUntil { true }
        // Also granted in the shadow app, so later permission checks agree with the result sent
        // next.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        answer(a, ACCESS_FINE_LOCATION)
        // Passes once the recorder hint has been spoken and the backend records driver status 1.
        waitUntil { app.getString(R.string.str_desc_of_recorder_permission) in spokenTexts() && StandIns.backend.driverStatus == 1 }
        assertTrue(ShadowDialog.getShownDialogs().any { it is RecorderPermissionDialog })
    }
}
