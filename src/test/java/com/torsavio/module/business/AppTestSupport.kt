package com.torsavio.module.business

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.BackendStandIn
import standin.server.TcpStandIn

/** Fresh backend and TCP stand-ins for each test, on the ports the app was pointed at first. */
object StandIns {
    private var backendPort = 0
    private var tcpPort = 0
    lateinit var backend: BackendStandIn
    lateinit var tcp: TcpStandIn

    fun start() {
        backend = BackendStandIn().apply { start(backendPort) }
        tcp = TcpStandIn().apply { start(tcpPort) }
        backendPort = backend.url().trimEnd('/').substringAfterLast(':').toInt()
        tcpPort = tcp.port()
        System.setProperty("build_info.BACKEND_URL", backend.url())
        System.setProperty("build_info.TCP_PORT", tcpPort.toString())
    }

    fun stop() {
        backend.stop()
        tcp.stop()
    }
}

val app: Application get() = RuntimeEnvironment.getApplication()

/** Grants what the app asks for and turns GPS on, as a driver's phone would have it. */
fun grantAndEnableGps() {
    // Without these grants and enabled providers the app would start from a phone with location
    // off.
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
}

/** Runs the main looper until [done] holds, while the app's background threads work. */
fun waitUntil(timeoutMs: Long = 8000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles the main looper each turn so results posted from background threads are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // done is checked before the deadline, so one last check runs even after the time is up.
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/** Every text the activity shows, in layout order. */
fun shownTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        // Hidden views and everything under them are left out.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}
