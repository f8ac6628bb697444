/*
 * Tests the floating window that WindowSuspendService adds. It checks that overlay permission is
 * needed, that taps show and toggle the driver's online status or bring the app task to the front,
 * that a drag snaps the window to the nearer edge, and that removing the window saves its place.
 * Windows are read from Robolectric's shadow window manager. show() starts the service with
 * permission granted and takes the single SuspendWindowLayout it added. tearDown destroys any
 * started service and releases DriverStatusManager before it stops StandIns.
 */
package com.torsavio.module.business.ui.window

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.*
import android.view.MotionEvent.*
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.fenrano.api.*
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.activity.AdvertisementActivity
import com.torsavio.module.business.ui.dialog.GrantPermissionDialog
import com.venus.library.util.storage.SPUtil
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.lang.reflect.Proxy
import java.time.Duration

/** The floating window through WindowSuspendService; the edge-snapping rule. */
@RunWith(RobolectricTestRunner::class)
class FloatingWindowManagerTest {
    private var svc: WindowSuspendService? = null
    private val wm get() = app.getSystemService(WindowManager::class.java)
    /**
     * Only views of type SuspendWindowLayout, so other windows are ignored.
     */
    private val views get() = Shadow.extract<ShadowWindowManagerImpl>(wm).views.filterIsInstance<SuspendWindowLayout>()

    private val dsm get() = DriverStatusManager.getInstance()
    /**
     * The gap, in pixels, that a snapped window keeps from the screen edge.
     */
    private val m get() = DisplayUtil.dp2px(10f)
    private val w get() = wm.defaultDisplay.width

    @Before fun setUp() {
        StandIns.start()
        dsm.setOffline()
    }

    @After fun tearDown() {
        svc?.onDestroy()
        dsm.release()
        StandIns.stop()
    }

    private lateinit var v: View
    private val lp get() = v.layoutParams as WindowManager.LayoutParams

    private fun show() {
        ShadowSettings.setCanDrawOverlays(true)
        svc = Robolectric.buildService(WindowSuspendService::class.java).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        v = views.single()
    }

    private fun ev(a: Int, x: Int, y: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x.toFloat(), y.toFloat(), 0))
    /**
     * With the defaults this is a tap: down and up at the same point. A move is sent only when x
     * differs from x0, and then one second of looper time runs so that pending posts finish.
     */
    private fun drag(x: Int, y: Int, x0: Int = x, y0: Int = y) {
        ev(ACTION_DOWN, x0, y0)
        if (x != x0) ev(ACTION_MOVE, x, y)
        ev(ACTION_UP, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun shows(s: Int) = v.findViewById<TextView>(R.id.tv_window_status).text == app.getString(s)

    @Test
    fun needsPermissionShowsStatusTogglesWorkSavesPlace() {
        // Without overlay permission, creating the service must show GrantPermissionDialog over
        // the host activity and stop the service itself.
        ShadowSettings.setCanDrawOverlays(false)
        val host = Robolectric.buildActivity(AdvertisementActivity::class.java).setup()
        val denied = Robolectric.buildService(WindowSuspendService::class.java).create()
        assertTrue(ShadowDialog.getLatestDialog().let { it is GrantPermissionDialog && it.isShowing })
        assertTrue(shadowOf(denied.get()).isStoppedBySelf)
        host.pause().stop().destroy()

        show()
        // Taps 4 px above the window's bottom. The lines below show that this toggles online and
        // offline, and with an order and an app task set it moves that task to the front.
        val y = v.measuredHeight - 4
        assertTrue(shows(R.string.screens_status_offline))
        drag(20, y)
        waitUntil { StandIns.backend.driverStatus == 1 && shows(R.string.screens_status_online) }
        drag(20, y)
        waitUntil { StandIns.backend.driverStatus == 0 && shows(R.string.screens_status_offline) }
        dsm.setCurrentOrder(OrderEntity("O1", 2))
        val task = ShadowAppTask.newInstance()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        drag(20, y)
        assertTrue(shadowOf(task).hasMovedToFront())

        // Down at (5,5) and up near the right edge, so the window must snap right to w - width -
        // m. For example w=480, width 100 and m=20 give x=360.
        drag(w - 20, 300, 5, 5)
        assertEquals(w - v.measuredWidth - m, lp.x)
        // Destroying the service must remove the window and save lp.x and lp.y under WINDOW_X and
        // WINDOW_Y; lp stays readable through the kept view.
        svc!!.onDestroy(); svc = null
        assertTrue(views.isEmpty())
        assertEquals(lp.x to lp.y, SPUtil.getInt("WINDOW_X", -1) to SPUtil.getInt("WINDOW_Y", -1))
    }

    @Test
    fun aRefusedAddLetsTheNextShowAddTheWindow() {
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(AdvertisementActivity::class.java).setup().get()
        // A WindowManager whose addView throws BadTokenException and which passes every other call
        // to the real one.
        val refusing = Proxy.newProxyInstance(WindowManager::class.java.classLoader, arrayOf(WindowManager::class.java)) { _, m, args ->
            if (m.name == "addView") throw WindowManager.BadTokenException("permission denied") else m.invoke(wm, *(args ?: emptyArray()))
        }
        // Wraps the host so it also serves as its LifecycleOwner and hands out the refusing
        // WindowManager for WINDOW_SERVICE.
        val refused = object : ContextWrapper(host), LifecycleOwner by host {
            override fun getSystemService(name: String): Any? = if (name == Context.WINDOW_SERVICE) refusing else super.getSystemService(name)
        }
        // Permission was granted above, so a refused add must not be reported as a denial.
        FloatingWindowManager.showWithPermission(refused, ApiClient.lxApi, object : FloatingWindowManager.OnPermissionListener {
            override fun onPermissionDenied() = fail()
        })
        // show() takes single(), so the refused add must leave nothing that stops this add.
        show()
    }

    @Test
    fun snapsToNearerEdgeAndTopTapWithNoTaskCloses() {
        show()
        // The x at which the window is centred. Drags whose offset from the down point is mid and
        // mid-1 are asserted to snap right and left, so a window that is exactly centred goes
        // right.
        val mid = w / 2 - v.measuredWidth / 2
        drag(mid + 5, 200, 5, 5)
        assertEquals(w - v.measuredWidth - m, lp.x)
        drag(mid + 4, 200, 5, 5)
        assertEquals(m, lp.x)
        // A tap at the top-left corner, with no app task registered, must close the window.
        drag(5, 5)
        assertTrue(views.isEmpty())
    }
}
