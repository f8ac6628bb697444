/*
 * Runs the launch path end to end: the first SplashActivity start goes to SignInActivity, signing
 * in with a phone number leads back through SplashActivity to MainActivity, and the main page then
 * shows the backend's texts. Each hop builds the next activity from the intent the previous one
 * started. The TCP bind is checked to carry uid D10001.
 */
package com.torsavio.module.business

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.login.SignInActivity

/** The README's start command: launcher → sign-in → main page, printing the main screen; the TCP bind carries the signed-in driver. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun launcherSignsInAndOpensTheMainPageWithTheBackendsData() {
        grantAndEnableGps()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val toSignIn = shadowOf(app).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, toSignIn.component?.className)

        val signIn = Robolectric.buildActivity(SignInActivity::class.java, toSignIn).setup().get()
        // The form is the content view's first child; its first child takes the phone number and
        // its second submits it.
        val form = signIn.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (form.getChildAt(0) as EditText).setText("13800001234")
        (form.getChildAt(1) as Button).performClick()
        // Sign-in completes asynchronously, so the test waits for the activity to finish before
        // reading the intent it started.
        waitUntil { signIn.isFinishing }
        val toSplash = shadowOf(signIn).nextStartedActivity
        Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val controller = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val main = controller.get()
        // Page data and the TCP bind arrive on background threads, so the wait covers the three
        // texts, the 215.40 amount and a bound uid together.
        waitUntil { shownTexts(main).containsAll(listOf("我的钱包", "冲单奖励", "周末冲单活动")) && shownTexts(main).any { it.contains("215.40") } && StandIns.tcp.boundUid != null }
        val shown = shownTexts(main)
        println("Main screen shows:\n  " + shown.joinToString("\n  "))
        assertTrue(shown.any { it.contains("215.40") })
        assertEquals("D10001", StandIns.tcp.boundUid)
        controller.pause().stop().destroy()
    }
}
