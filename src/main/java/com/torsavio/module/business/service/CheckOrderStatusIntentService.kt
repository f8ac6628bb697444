package com.torsavio.module.business.service

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.fenrano.api.DriverStatusManager
import com.torsavio.module.basecommon.ApiClient
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.log.LogUtil

/**
 * Started once the TCP link is bound: asks the backend for the driver's current order and, when
 * there is one, restores it as the current order.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class CheckOrderStatusIntentService : IntentService("CheckOrderStatusIntentService") {

    companion object {
        @JvmStatic
        fun startCheck() {
            // The application context lets this start from anywhere, not only from a screen.
            val context = BaseApplication.appContext
            context.startService(Intent(context, CheckOrderStatusIntentService::class.java))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            // onHandleIntent runs on the service's worker thread, so blocking here keeps the main
            // thread free.
            val result = ApiClient.lxApi.currentOrders().blockingGet()
            val order = result.data
            // An empty orderNo means the driver has no order, so nothing is restored.
            if (result.isSuccess && order != null && order.orderNo.isNotEmpty()) {
                // The current order is set on the main thread.
                Handler(Looper.getMainLooper()).post {
                    DriverStatusManager.getInstance().setCurrentOrder(order)
                }
            }
        } catch (e: Exception) {
            // A failed check is only logged; it runs again when the next bind starts it.
            LogUtil.e(e)
        }
    }
}
