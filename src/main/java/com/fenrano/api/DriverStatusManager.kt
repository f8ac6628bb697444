package com.fenrano.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.baselibrary.http.LxHttpUtil
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.entity.VenusHttpError
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.util.storage.SPUtil

/**
 * The one holder of the driver's state: work status, current order, the signed-in driver, the
 * new-message flag, the health report rule, the navigation switch and the location timeout
 * monitor. The work status starts as UNKNOWN_PASSIVE, so the main page asks the server first.
 */
class DriverStatusManager private constructor() {

    /** True while the driver is at work, with or without an order. */
    private var online = false

    /**
     * Only the methods below change it. UNKNOWN_PASSIVE means it must be fetched from the server.
     */
    var workStatus: UserEntity.WorkStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
        private set

    var currentOrder: OrderEntity? = null
        private set

    val messageStatus = MessageStatus()

    var navigationEnabled = false
        private set

    var healthReportRule: String? = null
        private set

    private var driver: UserEntity? = null

    /**
     * Main looper, so the monitor always runs on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** While working, a fix older than the interval makes location tracking restart. */
    private val staleLocationCheck = object : Runnable {
        override fun run() {
            // Off work the restart is skipped, but the check still reposts itself every 30 s until
            // removed.
            if (workStatus == UserEntity.WorkStatus.ONLINE || workStatus == UserEntity.WorkStatus.ON_SERVICE) {
                LocationHelper.instance.restartIfStale(MONITOR_INTERVAL_MS)
            }
            handler.postDelayed(this, MONITOR_INTERVAL_MS)
        }
    }

    fun setOnline() {
        online = true
        // Going online drops any order; setCurrentOrder sets it again.
        currentOrder = null
        workStatus = UserEntity.WorkStatus.ONLINE
    }

    fun setOffline() {
        online = false
        currentOrder = null
        workStatus = UserEntity.WorkStatus.OFFLINE
    }

    fun onWorkStarted() = setOnline()

    fun onWorkStopped() = setOffline()

    fun setCurrentOrder(order: OrderEntity) {
        // An order implies being at work, so online is set too. After clearCurrentOrder,
        // refreshStatus gives ONLINE.
        online = true
        currentOrder = order
        workStatus = UserEntity.WorkStatus.ON_SERVICE
    }

    /** Drops the order only; refreshStatus then derives the status without it. */
    fun clearCurrentOrder() {
        currentOrder = null
    }

    fun refreshStatus() {
        // An order outranks online: an order with online false still reads ON_SERVICE.
        workStatus = when {
            currentOrder != null -> UserEntity.WorkStatus.ON_SERVICE
            online -> UserEntity.WorkStatus.ONLINE
            else -> UserEntity.WorkStatus.OFFLINE
        }
    }

    /** The status is unknown again, so the next main page resume asks the server. */
    fun clearStatus() {
        workStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
    }

    /** The main page is gone: stop the monitor and forget the work state. */
    fun release() {
        // Removing the callback ends the self-reposting chain; otherwise the check outlives the
        // page.
        handler.removeCallbacks(staleLocationCheck)
        online = false
        currentOrder = null
        workStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
    }

    fun setNavigationEnable(enable: Boolean) {
        navigationEnabled = enable
    }

    fun setRule(rule: String?) {
        healthReportRule = rule
    }

    fun getLastLocation(): VenusLocation? = CacheModel.instance.location

    /** Off while a start or stop request runs, on again after it. */
    fun setTimeoutMonitor(on: Boolean) {
        // Removed first, so repeated calls never leave two chains of the check running.
        handler.removeCallbacks(staleLocationCheck)
        if (on) {
            handler.postDelayed(staleLocationCheck, MONITOR_INTERVAL_MS)
        }
    }

    /** The saved driver (or an empty one), its state set to the current work status. */
    fun getDriver(): UserEntity {
        // Memory first, then storage (cached on a hit), then a new empty entity that is not
        // cached.
        val user = driver
            ?: SPUtil.getObject<UserEntity?>(Constant.StorageKeys.userKey, UserEntity::class.java)?.also { driver = it }
            ?: UserEntity()
        // The returned object is the cached one, so its state is overwritten on every call.
        user.state = workStatus.state
        return user
    }

    fun saveDriver(user: UserEntity, persist: Boolean) {
        driver = user
        if (persist) {
            // Without persist the driver lives only in memory and is gone after a process restart.
            SPUtil.saveObject(Constant.StorageKeys.userKey, user)
        }
    }

    internal fun clearDriver() {
        driver = null
        SPUtil.remove(Constant.StorageKeys.userKey)
    }

    /**
     * Loads the current order: when there is one it is stored and onSuccess runs, otherwise (no
     * order, or the request failed) onFailure runs.
     */
    fun fetchOrderInfo(api: LxApi, owner: LifecycleOwner, onSuccess: () -> Unit, onFailure: () -> Unit) {
        LxHttpUtil.exec(api.currentOrders(),
            owner,
            { order: OrderEntity? ->
                if (order != null && order.orderNo.isNotEmpty()) {
                    setCurrentOrder(order)
                    onSuccess()
                } else {
                    onFailure()
                }
            },
            { _: VenusHttpError -> onFailure() },
            { _: VenusApiException -> onFailure() })
    }

    class MessageStatus {
        var hasNewMessage = false
            private set

        fun setNewMessageType(newMessage: Boolean) {
            hasNewMessage = newMessage
        }
    }

    companion object {
        /**
         * Both the first delay and the repeat, and the age past which a fix counts as stale.
         */
        private const val MONITOR_INTERVAL_MS = 30_000L

        /**
         * Kotlin's lazy is synchronized by default, so one instance is made even across threads.
         */
        private val manager: DriverStatusManager by lazy { DriverStatusManager() }

        @JvmStatic
        fun getInstance(): DriverStatusManager = manager
    }
}
