/*
 * Coordinates the main screen of a driver app. It ties the HandleWorkViewModel, server calls
 * through LxHttpUtil, EventBus events and the DriverStatusManager singleton into a single flow.
 * onCreate starts location, TCP, ads, tools and settings loading, then registers for events and
 * initialises TTS on a background thread. resumeMainPage reloads the driver's work status or
 * current order, and those callbacks release the waiting checkAppUpdate task through a
 * lock-guarded flag. The restore-on-service dialog held in alertDialog is shared state: while it
 * is non-null, several load paths skip the location permission request.
 */
package com.torsavio.module.business.presenters

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.GuardedBy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenrano.api.AppStateNotifier
import com.fenrano.api.DriverStatusManager
import com.fenrano.api.LocationPermissionHelper
import com.fenrano.api.OrderConverter
import com.fenrano.api.RecorderController
import com.fenrano.api.TextUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.constant.ResponseCodes.ResponseCodeValues
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.event.GetuiClientIdEvent
import com.torsavio.module.basecommon.event.HomePageDataEvent
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.event.SystemMsgEvent
import com.torsavio.module.basecommon.event.TcpBindSuccessEvent
import com.torsavio.module.basecommon.event.UnreadMsgUpdateEvent
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.tasks.AudioRecorderMonitor
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.service.CheckOrderStatusIntentService
import com.torsavio.module.business.service.ForegroundService
import com.torsavio.module.business.toptip.AppLifecycleMonitor
import com.torsavio.module.business.toptip.TopTipManager
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.window.FloatingWindowManager
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.dorrenor.widget.toast.ToastCompat
import com.dorrenor.widget.toast.ToastUtils
import com.venus.library.appupdate.AppUpdate
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.baselibrary.config.EnvConfigManager
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.baselibrary.event.NoticeDriveEvent
import com.venus.library.baselibrary.http.LxHttpUtil
import com.venus.library.baselibrary.log.ErrorCheckUtil
import com.venus.library.baselibrary.utils.GlobalTool
import com.venus.library.baselibrary.utils.JumpUtil
import com.venus.library.baselibrary.utils.UmengUtil
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.entity.VenusHttpError
import com.venus.library.log.LogUtil
import com.venus.library.recoder.AudioRecorderManager
import com.venus.library.tts.SpeechManager
import com.venus.library.tts.config.Scene
import com.venus.library.tts.config.TtsConfig
import com.venus.library.util.app.ActivityLifecycleManager
import com.venus.library.util.concurrent.GlobalExecutor
import com.venus.library.util.storage.SPUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainPresenter(activity: MainActivity, api: LxApi) {
    /**
     * Set by showRestoreOnServiceDialog and reset to null only in confirmRestoreOnService, so
     * dismissing it elsewhere leaves it non-null and keeps the permission requests gated on it
     * skipped.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Assigned in observeViewModel; until then every call through viewModel?. does nothing, so
     * startWork or refreshWorkState before onCreate has no effect.
     */
    private var viewModel: HandleWorkViewModel? = null
    val api: LxApi

    private var inBackground = false

    /**
     * Set once by uploadAllAudioOf and never cleared, so only the first status or order load
     * triggers the bulk audio upload.
     */
    private var audioUploaded = false

    /**
     * Monitor shared by notifyAppUpdate and the waiting task in checkAppUpdate; appUpdateNotified
     * is read and written only while holding it.
     */
    private val mLock = Any()
    /**
     * Latched flag that is never reset, so after the first notify every later checkAppUpdate call
     * passes its wait loop at once.
     */
    @GuardedBy("mLock") private var appUpdateNotified = false
    /**
     * Allows one full checkUpdate per presenter; later checks fall back to checkForceUpdate.
     */
    private var shouldCheckUpdate = true
    var activity: MainActivity = activity

    companion object {
        private var TAG = "MainPresenter"
    }

    init {
        this.api = api
    }

    /**
     * Called from every success and failure callback of the status and order loads, so the update
     * check waits until the first of those answers arrives.
     */
    @GuardedBy("mLock") private fun notifyAppUpdate(from: String) {
        synchronized(mLock) {
            ErrorCheckUtil.check(TAG + "-notifyAppUpdate", from)

            // The flag is set before notify so that a waiter which has not yet reached wait()
            // still sees it and skips waiting.
            appUpdateNotified = true
            (mLock as Object).notify()
        }
    }

    /**
     * Pushes a work status into DriverStatusManager; UNKNOWN and other values are ignored.
     */
    private fun updateSts(workStatus: UserEntity.WorkStatus, entity: OrderEntity? = null) {
        when (workStatus) {
            UserEntity.WorkStatus.ONLINE -> DriverStatusManager.getInstance().setOnline()
            UserEntity.WorkStatus.OFFLINE -> DriverStatusManager.getInstance().setOffline()
            // ON_SERVICE needs an order; the callers in loadCurrentOrders pass only the status, so
            // on those paths this branch changes nothing.
            UserEntity.WorkStatus.ON_SERVICE -> if (entity != null) {
                DriverStatusManager.getInstance().setCurrentOrder(entity)
            }
            else -> {}
        }
    }

    /**
     * Call order matters: the view model must be observed before any event can start work, and
     * EventBus registration runs on a background thread, so events posted before it completes are
     * missed unless they are sticky.
     */
    fun onCreate(activity: MainActivity, viewModel: HandleWorkViewModel) {
        LocationHelper.instance.start()
        observeViewModel(viewModel)
        loadTools(activity)
        loadAds()
        loadNavigationEnableState()
        loadHealthReportRule()
        TcpUtil.getInstance().start(activity)
        AudioRecorderMonitor.start(api, activity)
        // 在后台线程启动服务并注册事件
        GlobalTool.getExecutor(TAG).submit(Runnable {
            startBackgroundServices(activity)
        })
    }

    private fun observeViewModel(viewModel: HandleWorkViewModel) {
        this.viewModel = viewModel
        // Observers are bound to the activity's lifecycle, so they stop after the activity is
        // destroyed and need no manual removal.
        this.viewModel?.orderData?.observe(activity, Observer { entity: OrderEntity? ->
            if (entity != null) {
                showRestoreOnServiceDialog(activity, entity)
            }
        })
        this.viewModel?.workStarted?.observe(activity, Observer { workStart: Boolean? ->
            activity.refreshWorkState()
        })
        // A failed or finished work change always clears driver status and refreshes the view
        // before any message is shown.
        this.viewModel?.resultData?.observe(activity, Observer { entity: ResultEntity? ->
            DriverStatusManager.getInstance().clearStatus()
            activity.refreshWorkState()
            // Codes 102006, 102007 and 102008 are silent; for a null entity the code is null, so
            // the check passes, but the null check below then shows nothing.
            if (entity?.code != ResponseCodeValues.responseCode102006
                && entity?.code != ResponseCodeValues.responseCode102007
                && entity?.code != ResponseCodeValues.responseCode102008) {
                if (entity != null) {
                    val msg = entity.msg
                    if (msg != null) {
                        ToastUtils.show(msg)
                    }
                }
            }
        })
        this.viewModel?.stateData?.observe(activity, Observer {
            activity.refreshWorkState()
        })
        this.viewModel?.messageData?.observe(activity, Observer { msg: String? ->
            ToastUtils.show(
                msg
            )
        })
        // Any protocol value, including null, opens the secure protocol page with it as the extra.
        this.viewModel?.protocolData?.observe(activity, Observer { protocol: DriverProtocolResponse? ->
            JumpUtil.gotoPath(
                "/app/secure_protocol",
                params = mapOf("EXTRA_SECURE_PROTOCOL" to protocol)
            )
        })
    }

    /**
     * The view-model call happens only inside the permission callback, so work does not start if
     * basic permissions are not granted.
     */
    fun startWork(activity: MainActivity, useTts: Boolean = false) {
        LocationPermissionHelper.requestBasicPermissions(activity, true) {
            this.viewModel?.startWork(activity, true, true, useTts)
        }
    }

    /**
     * Same permission gate as startWork, but it passes false as the first flag and never uses TTS;
     * event handlers use it to resume work without the user-started path.
     */
    private fun startWorkDirectly(activity: MainActivity) {
        LocationPermissionHelper.requestBasicPermissions(activity, true) {
            this.viewModel?.startWork(activity, false, true, false)
        }
    }

    /**
     * Delegates to viewModel.stopWork; isVoice is passed straight through, and ACTION_STOP passes
     * false.
     */
    fun refreshWorkState(activity: MainActivity, isVoice: Boolean = true) {
        viewModel?.stopWork(activity, isVoice)
    }

    fun resumeMainPage() {
        // An UNKNOWN_PASSIVE status means the local state cannot be trusted, so the full work
        // status is queried; otherwise only the current order is refetched.
        if (UserEntity.WorkStatus.UNKNOWN_PASSIVE == DriverStatusManager.getInstance().workStatus) {
            loadDriverWorkStatus(activity)
        } else {
            loadCurrentOrders(activity)
        }
        loadMessageList(activity)
        activity.refreshMainView()
        // Leaves MainActivity as the only activity on the stack after every resume.
        ActivityLifecycleManager.clearStackExcept(listOf(MainActivity::class.java))
    }

    /**
     * Tears down everything onCreate and startBackgroundServices started, including the shared
     * GlobalExecutor, so this presenter must not be used after this call.
     */
    fun destroy(context: Context) {
        TcpUtil.getInstance().stop(context)
        RecorderController.stop()
        SpeechManager.stop()
        SpeechManager.release()
        LocationHelper.instance.destroy()
        TopTipManager.getInstance().destroy()
        ForegroundService.stop(context)
        DriverStatusManager.getInstance().release()
        // Pairs with the register call in startBackgroundServices.
        EventBus.getDefault().unregister(this)
        // This check mirrors the one at registration, so unregistering never throws when another
        // presenter has already removed GlobalEventHandler.
        if (EventBus.getDefault().isRegistered(GlobalEventHandler)) {
            EventBus.getDefault().unregister(GlobalEventHandler)
        }
        FloatingWindowManager.stopWindowService(context)
        // Clears the static working flag, so other components see the driver as not working after
        // teardown.
        HandleWorkViewModel.setWorking(false)
        GlobalExecutor.destroy()
        AudioRecorderMonitor.stop()
    }

    /**
     * Sticky, so the last posted client id is delivered as soon as this presenter registers, even
     * if it was posted before; a null id is ignored and the server response is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getuiClientId(event: GetuiClientIdEvent) {
        val clientId = event.clientId
        if (clientId != null) {
            LxHttpUtil.exec(api.updateDriverClientId(
                UpdateDriverClientRequest(clientId)),
                activity,
                { },
                { e: VenusHttpError -> },
                { apiException: VenusApiException -> })
        }
    }

    /**
     * Each home page data event refetches today's summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageDataReceiver(event: HomePageDataEvent) {
        loadTodaySummary()
    }

    /**
     * Resumes work through the permission-gated direct path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeDrive(event: NoticeDriveEvent) {
        startWorkDirectly(activity)
    }

    /**
     * Any incoming MessageEntity marks a new message in the shared message status before the
     * activity shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceived(messageEntity: MessageEntity) {
        activity.refreshMainView()
        DriverStatusManager.getInstance().messageStatus.setNewMessageType(true)
        activity.showNewMessage()
    }

    /**
     * On return to the foreground the floating window is removed and the navigation barrier is
     * cleared; on leaving, a spoken tip is chosen by work status and the floating window is
     * started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFront(mFrontBackstage: AppLifecycleMonitor.FrontBackstage) {
        if (mFrontBackstage.isFront) {
            LogUtil.i(TAG, "app从后台切到前台")
            inBackground = false
            AppStateNotifier.onForeground()
            FloatingWindowManager.stopWindowService(activity)
            SpeechManager.clearBarrierForScene(Scene.Navigation)
        } else {
            LogUtil.i(TAG, "app从前台切到后台")
            inBackground = true
            // For example, an ONLINE driver hears the online tip, an ON_SERVICE driver hears the
            // service tip, and any other status hears nothing, though the window still starts.
            when (DriverStatusManager.getInstance().workStatus) {
                UserEntity.WorkStatus.ONLINE -> {
                    SpeechManager.speak(
                        BaseApplication.appContext.getString(R.string.str_switch_to_background_online_tips),
                        Scene.Application
                    )
                }
                UserEntity.WorkStatus.ON_SERVICE -> {
                    SpeechManager.speak(
                        BaseApplication.appContext.getString(R.string.str_switch_to_background_on_service_tips),
                        Scene.Application
                    )
                }
                else -> {}
            }
            FloatingWindowManager.startWindowService(activity)
        }
    }

    /**
     * Both start-directly and stop open the driving page before changing work state; a plain start
     * does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMainAction(mMainAction: MainAction) {
        when (mMainAction.action) {
            MainAction.Action.ACTION_START_DIRECTLY -> {
                startDriving()
                startWorkDirectly(activity)
            }
            MainAction.Action.ACTION_START -> startWork(activity)
            MainAction.Action.ACTION_STOP -> {
                startDriving()
                refreshWorkState(activity, false)
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnReadMsgUpdate(event: UnreadMsgUpdateEvent) {
        activity.updateUnreadMsg()
    }

    /**
     * Acts only when the reported order status is outside 1 to 4 and the order number matches the
     * current order; for example, status 3 is ignored entirely, while status 9 for the current
     * order is processed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCancelled(event: OrderCancelledEvent) {
        if (!isWorkingStatus(event.orderStatus)) {
            val currentOrder = DriverStatusManager.getInstance().currentOrder
            if (currentOrder != null && currentOrder.orderNo == event.orderNo) {
                DriverStatusManager.getInstance().clearCurrentOrder()
                // The processing event goes out only after the current order is cleared, so its
                // subscribers already see no current order.
                EventBus.getDefault()
                    .post(OrderCancelledProcessingEvent(event.orderNo, event.msg, event.orderStatus))
                // The dialog is dismissed but alertDialog keeps its reference, so later permission
                // requests gated on it stay skipped.
                val dialog = alertDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                DriverStatusManager.getInstance().refreshStatus()
                val msg = event.msg
                if (msg != null) {
                    // 含尾号的提示先格式化再播报
                    val speakText = if (Regex("尾号\\d{4}.*").containsMatchIn(msg)) TextUtil.formatTailNumber(msg) else msg
                    // Messages that contain the tail-number pattern, meaning the characters
                    // followed by four digits, are reformatted by TextUtil.formatTailNumber; any
                    // other text is spoken unchanged, with 5 passed as the third argument.
                    SpeechManager.speak(speakText, Scene.Push, 5)
                }
                // Work restarts automatically only when MainActivity is on top of the activity
                // stack.
                if (ActivityLifecycleManager.activityStack.peek() is MainActivity) {
                    startWorkDirectly(activity)
                }
            }
        }
    }

    /**
     * A system message reloads the message preview and refreshes the main view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun systemMsgReceiver(event: SystemMsgEvent) {
        loadMessageList(activity)
        activity.refreshMainView()
    }

    /**
     * A successful TCP bind starts the order status check service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tcpBindSuccess(event: TcpBindSuccessEvent) {
        CheckOrderStatusIntentService.startCheck()
    }

    /**
     * A null response or a null enable field both count as disabled, because only enable == true
     * turns navigation on.
     */
    private fun loadHealthReportRule() {
        LxHttpUtil.exec(api.queryHealthReportRule(),
            activity,
            { healthReportRuleBean ->
                DriverStatusManager.getInstance().setNavigationEnable(healthReportRuleBean?.enable == true)
                DriverStatusManager.getInstance().setRule(healthReportRuleBean?.rule)
            },
            { e: VenusHttpError -> },
            { apiException: VenusApiException -> })
    }

    private fun loadNavigationEnableState() {
        // Runs in lifecycleScope, so the 3000 ms delay and the request are cancelled if the
        // activity is destroyed first.
        activity.lifecycleScope.launch {
            //延迟3s
            delay(3000)
            val cityCode = DriverStatusManager.getInstance().getLastLocation()?.getCityCode()
            // With no last location or no city code, nothing is requested and the stored
            // navigation setting is untouched.
            if (cityCode != null)
                LxHttpUtil.exec(api.queryNavigationEnableState(cityCode),
                    activity,
                    { naviSettingResponse ->
                        if(naviSettingResponse!=null && naviSettingResponse.otherNevigationSwitchEnable==false){
                            // Only an explicit false for the switch changes settings; a null
                            // switch keeps the stored config as it is.
                            val navSettingConfig = SPUtil.getObject<NavSettingConfig?>(
                                Constant.StorageKeys.navSettingConfigKey,
                                NavSettingConfig::class.java
                            )
                            navSettingConfig?.setNavType(NavType.INSIDE)
                            // If no config was stored, a default NavSettingConfig is saved in its
                            // place.
                            SPUtil.saveObject(
                                Constant.StorageKeys.navSettingConfigKey,
                                navSettingConfig?: NavSettingConfig())
                        }
                    },
                    { e: VenusHttpError -> },
                    { apiException: VenusApiException -> })
        }
    }

    fun loadMessageList(activity: MainActivity) {
        // Requests with arguments 1 and 1 and hands the response to the activity, even when it is
        // null.
        LxHttpUtil.exec(api.getMessageList(1,1),
            activity,
            { messageListResponse ->
                activity.setMessageList(messageListResponse)
            },
            { e: VenusHttpError -> },
            { apiException: VenusApiException -> })
    }

    private fun loadAds() {
        // The type 3 ad request is sent at once; a null response leaves the banner unchanged and
        // records no stat.
        LxHttpUtil.exec(api.getAds(3),
            activity,
            { response ->
                if (null == response) {
                    return@exec
                }
                UmengUtil.stat(R.string.umeng_get_banner)
                activity.showBanner(response)
            },
            { e: VenusHttpError -> },
            { apiException: VenusApiException -> })
        // The type 2 request waits 1500 ms in lifecycleScope, so it is dropped if the activity is
        // destroyed during the delay.
        activity.lifecycleScope.launch {
            delay(1500L)
            LxHttpUtil.exec(
                api.getAds(2),
                activity, { response ->
                    if (null == response) {
                        return@exec
                    }
                    activity.showBanner2(response)
                },
                { e: VenusHttpError -> },
                { apiException: VenusApiException -> })
        }
    }

    /**
     * A null summary leaves the displayed values unchanged; errors are ignored.
     */
    fun loadTodaySummary() {
        LxHttpUtil.exec(api.getTodaySummary(), activity,
            { todaySummary: TodaySummary? ->
                if (null == todaySummary) {
                    return@exec
                }
                activity.updateSummary(todaySummary)
            },
            { e: VenusHttpError -> },
            { apiException: VenusApiException -> })
    }

    private fun loadCurrentOrders(activity: MainActivity) {

        ErrorCheckUtil.check(TAG + "-getCurrentOrders", "start")
        // The current order number, if any, is excluded from the audio upload; a null or empty
        // number gives an empty exclusion list.
        LxHttpUtil.exec(api.currentOrders(), activity, { orderEntity ->
            uploadAudioFiles(
                if (orderEntity?.orderNo.isNullOrEmpty()) emptyList()
                else listOf(TextUtil.nonNull(orderEntity?.orderNo))
            )
            // A non-null entity with an empty order number takes neither branch, so it neither
            // restores an order nor notifies the update check.
            if(orderEntity!=null){
                if(orderEntity.orderNo.isNotEmpty()){
                    DriverStatusManager.getInstance().setCurrentOrder(orderEntity)
                    showRestoreOnServiceDialog(activity, orderEntity)
                }
            }else{
                // With no current order, the stored status is replayed into DriverStatusManager
                // and the update check is released.
                notifyAppUpdate("getCurrentOrders empty")
                updateSts(DriverStatusManager.getInstance().workStatus)
            }
            //有弹窗显示时不申请位置权限，避免干扰弹窗
            if (alertDialog == null) {
                // The permission request is skipped while a restore dialog exists, so the two
                // prompts do not overlap.
                LocationPermissionHelper.requestLocationPermission(activity)
            }
        },
            { e: VenusHttpError ->
                notifyAppUpdate("getCurrentOrders httpError")
                // On either failure the update check is still released and STS is refreshed, so a
                // network error does not block checkAppUpdate.
                LocationPermissionHelper.requestLocationPermission(activity)
                ConfigHelper.updateSts()
                updateSts(DriverStatusManager.getInstance().workStatus)
            },
            { apiException: VenusApiException ->
                LocationPermissionHelper.requestLocationPermission(activity)
                notifyAppUpdate("getCurrentOrders apiError")
                ConfigHelper.updateSts()
                updateSts(DriverStatusManager.getInstance().workStatus)
            })
    }

    /**
     * Maps the server status: 1 means online, 0 means offline, and 2 means an order is attached.
     * Any status other than 2, or a null status, releases the update check; status 2 relies on a
     * later load to do so.
     */
    private fun loadDriverWorkStatus(activity: MainActivity) {
        ErrorCheckUtil.check(TAG + "-getDriverWorkStatus", "start")
        LxHttpUtil.exec(api.queryDriverWorkStatus(),
            activity,
            { queryWorkStatusResponse ->
                uploadAudioFiles(listOf(TextUtil.nonNull(queryWorkStatusResponse?.orderNo)))
                // The one-element exclusion list is built from the order number even when the
                // response or its number is null.
                if(queryWorkStatusResponse!=null){
                    if(queryWorkStatusResponse.status==null||queryWorkStatusResponse.status!=2){
                        notifyAppUpdate("getDriverWorkStatus success")
                    }
                    when (queryWorkStatusResponse.status) {
                        1 -> {
                            DriverStatusManager.getInstance().setOnline()
                        }
                        0 -> {
                            DriverStatusManager.getInstance().setOffline()
                        }
                        2 -> {
                            // For example, status 2 with orderStatus 3 restores the order and
                            // shows the dialog, while status 2 with orderStatus 7 posts a
                            // cancellation event.
                            if (isWorkingStatus(queryWorkStatusResponse.orderStatus)) {
                                val orderEntity =
                                    OrderConverter.fromDriverStatus(
                                        queryWorkStatusResponse
                                    )
                                DriverStatusManager.getInstance().setCurrentOrder(orderEntity)
                                showRestoreOnServiceDialog(activity, orderEntity)
                            } else {
                                //订单不在服务中，发送订单取消事件
                                EventBus.getDefault()
                                    .post(
                                        OrderCancelledEvent(
                                            queryWorkStatusResponse.orderNo,
                                            null,
                                            queryWorkStatusResponse.orderStatus ?: 9
                                        )
                                    )
                            }
                        }
                    }
                }else{
                    // An empty response clears all local status, which makes the driver read as
                    // unknown on the next resume.
                    notifyAppUpdate("getDriverWorkStatus empty")
                    DriverStatusManager.getInstance().clearStatus()
                }
                //有弹窗显示时不申请位置权限，避免干扰弹窗
                if (alertDialog == null) {
                    // Skipped while a restore dialog exists, the same gate used in
                    // loadCurrentOrders.
                    LocationPermissionHelper.requestLocationPermission(activity)
                }
                activity.refreshWorkState()
            },
            { e: VenusHttpError ->
                LocationPermissionHelper.requestLocationPermission(activity)
                notifyAppUpdate("getDriverWorkStatus httpError")
                ConfigHelper.updateSts()
                DriverStatusManager.getInstance().clearStatus()
                activity.refreshWorkState()
            },
            { apiException: VenusApiException ->
                LocationPermissionHelper.requestLocationPermission(activity)
                notifyAppUpdate("getDriverWorkStatus apiError")
                ConfigHelper.updateSts()
                DriverStatusManager.getInstance().clearStatus()
                activity.refreshWorkState()
            })
    }
    /**
     * A null tool list is ignored, so the previous tools stay shown.
     */
    fun loadTools(activity: MainActivity) {
        LxHttpUtil.exec(api.queryTools(),
            activity,
            { response ->
                if (response != null) {
                    activity.setTools(response)
                }
            },
            { e: VenusHttpError -> },
            { apiException: VenusApiException -> })
    }
    private fun startBackgroundServices(activity: MainActivity) {
        // 启动后台服务
        ForegroundService.start(activity)
        // Runs on the executor thread from onCreate, before this presenter is registered with
        // EventBus.
        RecorderController.start()
        // Registering here delivers the sticky GetuiClientIdEvent straight away if one was posted.
        EventBus.getDefault().register(this)
        // GlobalEventHandler is shared, so it is registered only if no earlier presenter left it
        // registered.
        if (!EventBus.getDefault().isRegistered(GlobalEventHandler)) {
            EventBus.getDefault().register(GlobalEventHandler)
        }
        // TTS is initialised last, so a spoken event that arrives right after registration may run
        // before the engine is ready.
        initTts(activity)
    }

    private fun startDriving() {
        activity.startDrivingPage()
    }

    /**
     * 初始化语音播报
     */
    private fun initTts(activity: MainActivity) {
        // Reads four TTS_ build-info values into TtsConfig; if initialisation fails, the trailing
        // lambda shows a toast asking the user to restart.
        SpeechManager.init(activity, TtsConfig(
            BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_ID"),
            BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_KEY"),
            BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_SECRET"),
            BuildInfoCacheModel.getInstance().getBuildInfo("TTS_SN"),
            false
        )) { ToastCompat.show("语音播放功能异常，请重启APP重试") }
    }

    /**
     * The first call uploads every recorded audio file except the listed order numbers; every
     * later call only refreshes STS.
     */
    private fun uploadAudioFiles(listExcept: List<String>) {
        if (!audioUploaded) {
            // ossBucketName为空时先更新sts再上传
            if (EnvConfigManager.getOssBucketName().isEmpty()) {
                ConfigHelper.updateSts { uploadAllAudioOf(listExcept) }
            } else {
                uploadAllAudioOf(listExcept)
            }
        } else {
            // 更新sts
            ConfigHelper.updateSts()
        }
    }

    private fun uploadAllAudioOf(listExcept: List<String>) {
        // The flag is set as the upload starts, not when it finishes, so a failed upload is not
        // retried by this presenter.
        audioUploaded = true
        AudioRecorderManager.getInstance().uploadAllAudio(listExcept)
    }

    /**
     * Can be called before any load finishes: the submitted task blocks a CPU executor thread
     * until notifyAppUpdate runs.
     */
    fun checkAppUpdate() {
        // 等待通知后检查应用更新
        GlobalExecutor.getCPUExecutor(TAG).submit(Runnable {
            // The lock stays held only until the UI block is posted; the block itself runs later
            // on the main thread.
            synchronized(mLock) {
                ErrorCheckUtil.check(TAG + "-checkAppUpdate", "before mLock.wait")
                // A notify that came before this wait is not lost: the flag keeps it.
                while (!appUpdateNotified) (mLock as Object).wait()
                ErrorCheckUtil.check(TAG + "-checkAppUpdate", "after mLock.wait")
                activity.runOnUiThread {
                    val appUpdate = AppUpdate.instance()
                    // The first call with no cached update info runs a full check; any later call,
                    // or one where info is already cached, only checks for a forced update.
                    if (shouldCheckUpdate && appUpdate.appUpdateInfo == null) {
                        appUpdate.checkUpdate(activity, false)
                        shouldCheckUpdate = false
                    } else {
                        appUpdate.checkForceUpdate(activity, false)
                    }
                }
            }
        })
    }

    /**
     * A new dialog is created only if none exists or the existing one is hidden, so repeated
     * restore triggers while it is showing do not stack dialogs.
     */
    private fun showRestoreOnServiceDialog(activity: MainActivity, order: OrderEntity) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            if (alertDialog == null || (alertDialog != null && !alertDialog!!.isShowing)) {
                val builder= AlertDialog.Builder(activity)
                builder.setMessage(activity.getString(R.string.str_restore_on_service))
                // A null listener is passed here and a real one is set after show(), because
                // getButton returns a button only once the dialog is shown; the custom listener
                // also replaces the default click handling, which would close the dialog.
                builder.setPositiveButton(activity.getString(R.string.btn_confirm),null)
                builder.setCancelable(false)
                alertDialog = builder.create()
                alertDialog?.show()
                val btn = alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                // Clicks go to RestoreOnServiceConfirmListener, which receives this presenter, the
                // activity and the order.
                btn?.setOnClickListener(RestoreOnServiceConfirmListener(this, activity, order))
            }
        }
    }

    /**
     * The dialog is dismissed and cleared only inside the permission callback, so if location
     * permission is refused the dialog stays up.
     */
    fun confirmRestoreOnService(activity: MainActivity, order: OrderEntity) {
        LocationPermissionHelper.requestLocationPermission(activity) {
            alertDialog?.dismiss()
            JumpUtil.gotoPath("/order/operation", bundleParams = Bundle().apply {
                putString("ORDER_NO_EXTRA", order.orderNo)
            })
            // Clearing the reference lets later loads request location permission again.
            alertDialog = null
        }
    }

    /**
     * Order statuses 1 to 4 count as in service; null and every other value count as not in
     * service, which is why the fallback value 9 in loadDriverWorkStatus is treated as cancelled.
     */
    private fun isWorkingStatus(orderStatus: Int?): Boolean {
        return orderStatus == 1 || orderStatus == 2 || orderStatus == 3 || orderStatus == 4
    }
}
