// Stand-in for the login module's sign-in screens (not rebuilt): sign in with a mobile number and
// keep the backend's driver, and the change-mobile submission used by the change-mobile screens.
package standin.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.dorrenor.widget.toast.ToastUtils
import com.fenrano.api.DriverStatusManager
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.login.UpdateMobileActivity
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.baselibrary.http.LxHttpUtil
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.entity.VenusHttpError

class SignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val mobile = EditText(this).apply {
            hint = "手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val signIn = Button(this).apply {
            text = "登录"
            setOnClickListener {
                SessionManager.instance.login(mobile.text.toString())
                LxHttpUtil.exec(ApiClient.lxApi.driverInfo, null, { user: UserEntity? ->
                    user?.let { DriverStatusManager.getInstance().saveDriver(it, true) }
                    startActivity(Intent(this@SignInActivity, SplashActivity::class.java))
                    finish()
                }, { e: VenusHttpError -> ToastUtils.show(this@SignInActivity, e.msg ?: "登录失败") },
                    { e: VenusApiException -> ToastUtils.show(this@SignInActivity, e.msg ?: "登录失败") })
            }
        }
        val changeMobile = Button(this).apply {
            text = "更换手机号"
            setOnClickListener {
                startActivity(Intent(this@SignInActivity, UpdateMobileActivity::class.java))
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(mobile)
            addView(signIn)
            addView(changeMobile)
        })
    }

    companion object {
        private val MOBILE = Regex("1\\d{10}")

        /**
         * Changes the session's mobile to an 11-digit number starting with 1 and confirms it with a
         * toast; any other number is refused (false), the caller telling the user.
         */
        @JvmStatic
        fun submitNewMobile(context: Context, mobile: String): Boolean {
            if (!MOBILE.matches(mobile)) {
                return false
            }
            SessionManager.instance.changeMobile(mobile)
            Toast.makeText(context, "手机号已更换", Toast.LENGTH_SHORT).show()
            return true
        }
    }
}
