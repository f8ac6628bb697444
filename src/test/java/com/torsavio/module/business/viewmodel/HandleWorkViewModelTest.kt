/*
 * Tests the work flow behind the main page's work button against the StandIns backend: a normal
 * start and stop, and starts that are turned aside by an ungranted protocol, an existing order, a
 * missing daily health report, or a driver without a plate. Each test grants GPS and turns on
 * location before opening the main page. Where a case needs other data, reseedBackend edits the
 * backend seed text before the page opens. Assertions read routes, dialogs, toasts, spoken texts
 * and the backend's driver status.
 */
package com.torsavio.module.business.viewmodel

import android.app.AlertDialog
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.fenrano.api.SessionManager
import com.torsavio.module.business.*
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.presenters.*
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.baselibrary.utils.JumpUtil.EXTRA_ROUTE_PATH
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Start and stop work from the main page's work button; the rules the start flow rests on. */
@RunWith(RobolectricTestRunner::class)
class HandleWorkViewModelTest {

    @Before fun setUp() { StandIns.start(); grantAndEnableGps() }
    @After fun tearDown() = closeMainPage()

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun dialogText() = shadowOf(dialog()).message.toString()
    /**
     * Waits until an activity start is queued and returns the route-path extra of the one it pops.
     * Callers clear the queue before the click, so this is the click's start.
     */
    private fun route(): String? {
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.getStringExtra(EXTRA_ROUTE_PATH)
    }
    private fun clickWork(a: android.app.Activity) =
        a.findViewById<Button>(R.id.btn_main_work).performClick()

    @Test
    fun workButtonStartsAndStopsWork() {
        val a = openMainPage()
        val b = a.findViewById<Button>(R.id.btn_main_work)
        b.performClick()
        // Start counts only once the backend status is 1, the button text has changed, and the
        // dispatch prompt has been spoken.
        waitUntil { StandIns.backend.driverStatus == 1 && b.text == "收车" && "系统正在为您加速派单" in spokenTexts() }
        assertTrue("听单中" in shownTexts(a))
        b.performClick()
        waitUntil { StandIns.backend.driverStatus == 0 && b.text == "出车" && "已收车" in spokenTexts() }
        assertTrue("收车中" in shownTexts(a))
    }

    @Test
    fun ungrantedProtocol101OpensTheProtocolInsteadOfStartingWork() {
        reseedBackend { it.replace("\"granted\": true", "\"granted\": false") }
        val a = openMainPage()
        // Drops the starts made while the page opened, so route() sees only the click's.
        shadowOf(app).clearNextStartedActivities()
        clickWork(a)
        assertEquals("/app/secure_protocol", route())
        assertEquals(0, StandIns.backend.driverStatus)
        assertFalse(HandleWorkViewModel.isWorking())
    }

    @Test
    fun existingOrderShowsTheRestoreDialogInsteadOfStartingWork() {
        val a = openMainPage()
        // The order is set after the page opens, so it is found only when the button is clicked.
        StandIns.backend.setCurrentOrder("O7")
        clickWork(a)
        waitUntil { driverState.currentOrder?.orderNo == "O7" && dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.str_restore_on_service), dialogText())
        // Clears the seeded order, then checks that work never started.
        StandIns.backend.setCurrentOrder(null)
        assertEquals(0, StandIns.backend.driverStatus)
    }

    @Test
    fun healthReportCodesShowTheDialogAndNoToastOthersToast() {
        reseedBackend { it.replace("\"reported\": true", "\"reported\": false") }
        val a = openMainPage()
        clickWork(a)
        waitUntil { dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.prompt_daily_health_report), dialogText())
        assertNull(ShadowToast.getTextOfLatestToast())
        // The work status stays UNKNOWN_PASSIVE, so the failed start changed nothing.
        assertEquals(UserEntity.WorkStatus.UNKNOWN_PASSIVE, driverState.workStatus)
        shadowOf(app).clearNextStartedActivities()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("/covid/report_edit", route())
        // Keyed on the activity, so this is the same ViewModel the page observes.
        val vm = ViewModelProvider(a)[HandleWorkViewModel::class.java]
        // Setting the value on the main thread reaches the page's observer at once. Codes 102007
        // and 102008 must give no toast, while 500 toasts its message "c".
        vm.resultData.value = ResultEntity(102007, "a")
        vm.resultData.value = ResultEntity(102008, "b")
        assertNull(ShadowToast.getTextOfLatestToast())
        vm.resultData.value = ResultEntity(500, "c")
        assertEquals("c", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startWithoutPlateReloadsTheDriverInfo() {
        val a = openMainPage()
        // A driver with no plate (carNo null) makes the start path reload the driver info from the
        // backend.
        driverState.saveDriver(UserEntity(), false)
        clickWork(a)
        waitUntil { driverState.getDriver().carNo == "京A·D1234" }
    }

    @Test
    fun startWithoutPlateSignsOutAnUnverifiedDriver() {
        // auditStatus 1 is AuthStatus.AUTH_PROCESSING, an unverified driver.
        reseedBackend { it.replace("\"auditStatus\": 0", "\"auditStatus\": 1") }
        val a = openMainPage()
        // Signs in first, so there is a session for the flow to end.
        SessionManager.instance.login("13800001234")
        driverState.saveDriver(UserEntity(), false)
        shadowOf(app).clearNextStartedActivities()
        clickWork(a)
        assertEquals("/login/mobile", route())
    }
}
