/*
 * Two checks. The first opens MainActivity and expects the MapViewWrapper in the driving page
 * container to report each activity state as the activity is paused, stopped and destroyed. The
 * second registers Rec recorders in a LifeCycleComponentContainer observing a bare LifecycleOwner.
 * Each component must get create, start, stop and destroy in order, and refresh only when its own
 * tag is asked for.
 */
package com.torsavio.module.basecommon.lifecycle

import android.widget.FrameLayout
import androidx.lifecycle.*
import com.torsavio.library.dmap.MapViewWrapper
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.activity.MainActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

/** The container forwards lifecycle and refresh; the map view follows MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LifeCycleComponentContainerTest {
    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun mapViewFollowsTheMainPageLifecycle() {
        grantAndEnableGps()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The map view is the container's first child, and the cast fails if anything else is
        // there.
        val map = c.get().findViewById<FrameLayout>(R.id.main_driving_page).getChildAt(0) as MapViewWrapper
        assertEquals("resumed", map.state)
        // Showing the driving page must make the map visible while the activity is resumed.
        c.get().startDrivingPage()
        assertTrue(map.isShown)
        c.pause()
        assertEquals("paused", map.state)
        c.stop()
        assertEquals("stopped", map.state)
        c.destroy()
        assertEquals("destroyed", map.state)
    }

    // Logs the five callbacks it overrides, in the order they are called.
    private class Rec : LifeCycleComponent {
        val log = mutableListOf<String>()
        override fun onCreate(owner: LifecycleOwner) { log += "create" }
        override fun onStart(owner: LifecycleOwner) { log += "start" }
        override fun onStop(owner: LifecycleOwner) { log += "stop" }
        override fun onDestroy(owner: LifecycleOwner) { log += "destroy" }
        override fun onRefresh() { log += "refresh" }
    }

    @Test
    fun forwardsCreateStartStopDestroyAndRefreshByTag() {
        // A bare LifecycleRegistry lets the test set states directly.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        val (old, a, b) = List(3) { Rec() }
        val box = LifeCycleComponentContainer<Rec>()
        box.addComponent("a", old)
        // Adding under a tag already in use replaces the earlier component, so old receives
        // nothing.
        box.addComponents(mapOf("a" to a, "b" to b))
        owner.lifecycle.addObserver(box)
        // Jumping to RESUMED runs create and start before resume.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        box.refreshComponent("b")
        // An unknown tag is ignored without throwing.
        box.refreshComponent("x")
        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
        assertEquals(listOf<String>(), old.log)
        assertEquals(listOf("create", "start", "stop", "destroy"), a.log)
        // Only b logs refresh, between start and stop, because only its tag was refreshed while
        // resumed.
        assertEquals(listOf("create", "start", "refresh", "stop", "destroy"), b.log)
    }
}
