/*
 * Drives LocationHelper through Robolectric's shadow LocationManager. Each simulated fix is
 * checked for caching in CacheModel, posting to DrawLiveData, upload to StandIns.tcp and a
 * gps-signal broadcast. The computation scheduler is a TestScheduler moved only by later(), while
 * tick() and idle() move the main looper, so delayed restarts and the minute check fire only when
 * the test advances them. A restart shows up as the location listener list going empty and then
 * filling again. setUp destroys any previous tracking, seeds a cached location with a city code,
 * then starts.
 */
package com.torsavio.module.basecommon.utils.location

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import com.fenrano.api.CacheModel
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.business.StandIns
import com.torsavio.module.business.app
import com.torsavio.module.business.grantAndEnableGps
import com.torsavio.module.business.waitUntil
import com.venus.library.location.common.entity.VenusLocation
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.SECONDS
import com.venus.library.location.amap.LocationManager as Venus

/** Location tracking through the provider; its gap, repeat, failure, stale and dialog rules. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.venus.library.location.", "com.venus.library.http.util."])
class LocationHelperTest {
    /**
     * Nothing scheduled on the computation scheduler runs until later() advances this clock.
     */
    private val ts = TestScheduler()
    private val lm get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    /**
     * Elapsed-realtime for fixes, raised by ten seconds per fix so each fix reads as newer than
     * the one before.
     */
    private var ert = 0L

    @Before fun setUp() {
        StandIns.start()
        grantAndEnableGps()
        // Only computation goes to the test scheduler; io work runs inline through trampoline.
        RxJavaPlugins.setComputationSchedulerHandler { ts }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        LocationHelper.instance.destroy()
        // Seeds a cached fix with cityCode 310100 and deviceTime -3,600,000 ms; the first test
        // expects that city code on the new fix.
        CacheModel.instance.location = VenusLocation().apply { cityCode = "310100"; deviceTime = -3_600_000 }
        LocationHelper.instance.start()
    }

    @After fun tearDown() {
        LocationHelper.instance.destroy()
        TcpUtil.getInstance().stop(app)
        RxJavaPlugins.reset()
        StandIns.stop()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun tick(s: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun listening() = lm.locationUpdateListeners.isNotEmpty()
    /**
     * Advances scheduler time, then drains the main looper, since the work that fires may post
     * back there.
     */
    private fun later(s: Long) { ts.advanceTimeBy(s, SECONDS); idle() }

    /**
     * Every fix shares time 1000 and longitude 121.4737; only latitude, accuracy and mock vary, so
     * the checks key on latitude.
     */
    private fun fix(lat: Double, acc: Float = 10f, mock: Boolean = false) {
        ert += 10_000_000_000L
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = 121.4737; time = 1000; accuracy = acc
            elapsedRealtimeNanos = ert; isMock = mock
        })
        idle()
    }

    @Test fun fixIsFilledCachedUploadedBroadcastAndPosted() {
        TcpUtil.getInstance().start(app)
        waitUntil { StandIns.tcp.received.any { it.type == TcpUtil.TYPE_BIND } }
        val sent = shadowOf(app).broadcastIntents.size
        fix(31.2304)
        val c = CacheModel.instance.location!!
        // The incoming Location carries no city code, so 310100 comes from the fix seeded in
        // setUp.
        assertEquals("310100" to 31.2304, c.cityCode to c.latitude)
        assertSame(c, DrawLiveData.instance.locationLiveData.value)
        waitUntil { StandIns.tcp.locations.any { it.points[0].lat == 31.2304 && it.points[0].lng == 121.4737 } }
        // Two seconds pass so the next fix is not dropped by the two-second gap rule.
        tick(2)
        fix(31.24, acc = 200f)
        val gps = shadowOf(app).broadcastIntents.drop(sent)
            .filter { it.action == "cn.skio.ldcx.driver.action.gps_signal_changed" }.map { it.getIntExtra("gps", 0) }
        // One broadcast per fix since the count was taken: accuracy 10 gives gps 3 and accuracy
        // 200 gives 4.
        assertEquals(listOf(3, 4), gps)
    }

    @Test fun fixesWithinTwoSecondsAreDroppedAndTheSixtyFirstRepeatRestarts() {
        fix(31.0)
        tick(1)
        fix(32.0)
        // The fix one second after the last is dropped, so the cache keeps 31.0.
        assertEquals(31.0, CacheModel.instance.location!!.latitude, 0.0)
        // Each round sends a fix two seconds after the last, which is accepted as a repeat, then
        // one a second later, which is dropped; listening is checked before each round, so it
        // holds through 60 repeats and stops after the 61st.
        repeat(61) {
            assertTrue(listening())
            tick(2)
            fix(31.0)
            tick(1)
            fix(31.0)
        }
        assertFalse(listening())
        // The restart comes three scheduler seconds later.
        later(3)
        assertTrue(listening())
    }

    @Test fun moreThanTwentyConsecutiveFailuresRestart() {
        fix(31.0)
        // Mock fixes count as failures.
        repeat(20) { fix(31.0, mock = true) }
        // A real fix ends the run of failures, so 20 and then 20 more do not restart.
        fix(31.0)
        repeat(20) { fix(31.0, mock = true) }
        assertTrue(listening())
        // The 21st failure in a row stops listening.
        fix(31.0, mock = true)
        assertFalse(listening())
        later(3)
        assertTrue(listening())
    }

    @Test fun staleFixRestartsOnTheMinuteCheckUntilDestroyed() {
        fix(31.0)
        // After 60 looper seconds the minute check does not restart; after 61 it does.
        tick(60)
        later(60)
        assertTrue(listening())
        tick(1)
        later(60)
        assertFalse(listening())
        later(3)
        assertTrue(listening())
        // After destroy, neither a pending minute check nor a restart turns listening back on.
        LocationHelper.instance.destroy()
        later(180)
        later(3)
        assertFalse(listening())
    }

    private fun report(code: Int) {
        // Reflection reaches the object in Venus's private current field and calls its private
        // report(Int, VenusLocation) with a null location, feeding the given provider code in.
        val v = Venus.getInstance()
        val r = v.javaClass.getDeclaredField("current").apply { isAccessible = true }.get(v)!!
        r.javaClass.getDeclaredMethod("report", Int::class.java, VenusLocation::class.java)
            .apply { isAccessible = true }.invoke(r, code, null)
    }

    /**
     * Checks the latest dialog's message and positive-button text, dismisses it, then checks that
     * start() leaves a listener list different from before, so tracking has started over.
     */
    private fun dialogThenRestart(text: Int, button: Int) {
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(text), shadowOf(d).message.toString())
        assertEquals(app.getString(button), d.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        d.dismiss()
        val old = lm.locationUpdateListeners
        LocationHelper.instance.start()
        assertTrue(listening() && lm.locationUpdateListeners != old)
    }

    @Test fun providerCodesShowTheirDialogAndLetTrackingStartAgain() {
        val a = Robolectric.buildActivity(Activity::class.java).setup()
        // Turning GPS off while an activity is on screen brings up the GPS dialog; GPS is turned
        // back on before start() is retried.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        idle()
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        dialogThenRestart(R.string.str_gps_per_hint, R.string.btn_go_setting)
        // Codes -2 and -3 show the same location text and differ only in the button text.
        report(-2)
        dialogThenRestart(R.string.str_location_per_hint, R.string.btn_open)
        report(-3)
        dialogThenRestart(R.string.str_location_per_hint, R.string.btn_go_setting)
        a.pause().stop().destroy()
    }
}
