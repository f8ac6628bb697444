/*
 * Shared helpers open MainActivity from reset driver state, finish TextToSpeech init and reseed
 * the backend on its port. The tests post events on EventBus and check speech, started and stopped
 * services, views, driver status and the current order. Cancellation must clear the current order
 * only when the number matches and the status lies outside 1 to 4. Other steps cover going to the
 * background and back, a TCP message push, unread counts, a summary refresh, the order check after
 * a TCP bind, and an update check made after the work status has settled.
 */
package com.torsavio.module.business.presenters

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import com.fenrano.api.DriverStatusManager
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.event.*
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.*
import com.torsavio.module.business.service.CheckOrderStatusIntentService
import com.torsavio.module.business.toptip.AppLifecycleMonitor.FrontBackstage
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.window.WindowSuspendService
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.venus.library.baselibrary.entity.UserEntity.WorkStatus
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog as dialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import standin.server.BackendStandIn

val driverState: DriverStatusManager get() = DriverStatusManager.getInstance()

/**
 * The page last opened, so closeMainPage can end its lifecycle; null when none is open.
 */
private var opened: org.robolectric.android.controller.ActivityController<MainActivity>? = null

/** Opens the main page, waits for its work status and TTS, and readies the TTS engine. */
fun openMainPage(): MainActivity {
    // Resets state left by earlier pages; the wait below needs the work status to move off
    // UNKNOWN_PASSIVE.
    driverState.release()
    HandleWorkViewModel.setWorking(false)
    val c = Robolectric.buildActivity(MainActivity::class.java).setup()
    opened = c
    waitUntil { driverState.workStatus != WorkStatus.UNKNOWN_PASSIVE && ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
    // The test reports SUCCESS through the listener stored on the TTS shadow so the page can begin
    // speaking.
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    // A condition that is true at once still idles the main looper once, running whatever onInit
    // posted.
    waitUntil { true }
    return c.get()
}

/** Stops the stand-ins and destroys the main page, if open. */
fun closeMainPage() {
    opened?.pause()?.stop()?.destroy()
    opened = null
    StandIns.stop()
}

/**
 * Reads from the latest TTS instance, the one the page created.
 */
fun spokenTexts(): List<String> = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

/** Restarts the backend stand-in on its port with the seed data edited by [edit]. */
fun reseedBackend(edit: (String) -> String) {
    // Keeps the current port, since the app is already pointed at it.
    val port = StandIns.backend.url().trimEnd('/').substringAfterLast(':').toInt()
    val seed = BackendStandIn::class.java.getResourceAsStream("/standin/backend-seed.json")!!.reader().readText()
    StandIns.backend.stop()
    StandIns.backend = BackendStandIn(edit(seed)).apply { start(port) }
}

/** Main page events on EventBus; the order statuses 1-4 rule. */
@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {

    @Before fun setUp() { StandIns.start(); grantAndEnableGps() }
    @After fun tearDown() = closeMainPage()

    /**
     * waitUntil { true } idles the main looper once so posted handler work has run before the next
     * check.
     */
    private fun post(e: Any) { EventBus.getDefault().post(e); waitUntil { true } }

    @Test
    fun mainPageEvents() {
        val a = openMainPage()
        fun tv(id: Int) = a.findViewById<TextView>(id)
        driverState.setCurrentOrder(OrderEntity("O1", 2))
        // Status 6 for the current order clears it, puts the driver back online (backend status 1)
        // and speaks the tip with its digits spaced out.
        post(OrderCancelledEvent("O1", "尾号1234乘客已取消", 6))
        waitUntil { StandIns.backend.driverStatus == 1 && driverState.workStatus == WorkStatus.ONLINE }
        assertNull(driverState.currentOrder)
        assertEquals("尾号1 2 3 4乘客已取消", spokenTexts().first())

        // Drains services started while opening, so the next check sees the one started by going
        // to the background.
        while (shadowOf(app).nextStartedService != null) Unit
        post(FrontBackstage(false))
        waitUntil { "应用已切到后台，您仍在听单中" in spokenTexts() }
        assertEquals(WindowSuspendService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        post(FrontBackstage(true))
        assertEquals(WindowSuspendService::class.java.name, shadowOf(app).nextStoppedService.component?.className)

        ApiClient.lxApi.deleteTcpMsg(MessageNoRequest("S1")).blockingGet()
        // Waits until the client has sent something over TCP, so the push below has a connection
        // to travel on.
        waitUntil { StandIns.tcp.received.isNotEmpty() }
        StandIns.tcp.pushSystemMessage("新消息")
        waitUntil { tv(R.id.tv_main_latest_message).text == "系统升级通知" }
        ApiClient.lxApi.updateAllReadMsg().blockingGet()
        post(UnreadMsgUpdateEvent())
        waitUntil { tv(R.id.tv_main_unread).visibility == View.GONE }
        // Changes the amount in the seed so the refresh driven by HomePageDataEvent can be seen.
        reseedBackend { it.replace("215.40", "88.00") }
        post(HomePageDataEvent())
        waitUntil { tv(R.id.tv_main_summary).text.contains("88.00") }

        StandIns.backend.setCurrentOrder("O9")
        post(TcpBindSuccessEvent())
        // generateSequence stops at the first null, so first throws if
        // CheckOrderStatusIntentService was never started.
        val check = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == CheckOrderStatusIntentService::class.java.name }
        Robolectric.buildIntentService(CheckOrderStatusIntentService::class.java, check).create().handleIntent()
        waitUntil { driverState.currentOrder?.orderNo == "O9" }
    }

    @Test
    fun updateCheckRunsWhenTheStatusSettledBeforeItWaits() {
        StandIns.backend.setLatestVersion(11005, "1.10.5", force = true)
        val a = openMainPage()
        waitUntil { dialog()?.isShowing == true }
        dialog().dismiss()
        val p = MainPresenter(a, ApiClient.lxApi)
        // Counts ErrorCheck log lines ending in "getCurrentOrders empty", the sign that the order
        // check has finished.
        val settled = { ShadowLog.getLogsForTag("ErrorCheck").count { it.msg.endsWith("getCurrentOrders empty") } }
        val before = settled()
        p.resumeMainPage()
        waitUntil { settled() > before }
        // Called only after resumeMainPage's order check has logged, and the update dialog must
        // still appear.
        p.checkAppUpdate()
        waitUntil { dialog()?.isShowing == true }
    }

    @Test
    fun cancelKeepsTheOrderForStatusesOneToFourOrAnotherOrder() {
        openMainPage()
        driverState.setCurrentOrder(OrderEntity("O2", 2))
        // Statuses 1 to 4 for O2 and status 6 for another order both leave O2 in place.
        for (s in 1..4) post(OrderCancelledEvent("O2", null, s))
        post(OrderCancelledEvent("O3", null, 6))
        assertEquals("O2", driverState.currentOrder?.orderNo)
        // Status 5 for the same order clears it.
        post(OrderCancelledEvent("O2", null, 5))
        assertNull(driverState.currentOrder)
    }
}
