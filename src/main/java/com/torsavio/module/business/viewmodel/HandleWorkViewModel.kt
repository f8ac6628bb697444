/*
 * Drives a driver's start-work and stop-work requests and publishes each outcome through the
 * LiveData fields that the screen observes. Starting work runs up to three steps in order. First,
 * unless the shared working flag is already set, it checks the driver protocol. Next it fetches
 * the current order. Only when there is no order does it send the start-work request with the last
 * known location. Any step that must hand control back to the UI posts its data and returns
 * Single.never(), so the chain ends without calling the success or error callbacks. The
 * order-timeout monitor in DriverStatusManager is turned off before a start or stop request is
 * sent and turned back on in every result callback.
 */
package com.torsavio.module.business.viewmodel

import android.app.Dialog
import android.content.Context
import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenrano.api.DriverStatusManager
import com.fenrano.api.LocationUtils
import com.fenrano.api.PermissionDialogs
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.constant.ResponseCodes.ResponseCodeValues
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.dorrenor.widget.dialog.loading.LoadingFragment
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.baselibrary.cache.CommonCacheModel
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.baselibrary.event.TokenExpiredEvent
import com.venus.library.baselibrary.http.HttpResult
import com.venus.library.baselibrary.http.LxHttpUtil
import com.venus.library.baselibrary.utils.JumpUtil
import com.venus.library.covid.gotoReportEdit
import com.venus.library.covid.gotoReportResult
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.extens.async
import com.venus.library.tts.SpeechManager
import com.venus.library.tts.config.Scene
import com.venus.library.util.app.ActivityLifecycleManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

class HandleWorkViewModel(var api: LxApi): ViewModel() {

    companion object {

        //为 true 时开工不再检查司机协议
        private var isWorking = false

        /**
         * The flag sits in the companion object, so it is shared by every instance in the process.
         * Once it is set, later calls to startWork skip the protocol check until setWorking(false)
         * is called.
         */
        fun isWorking() = isWorking

        fun setWorking(working: Boolean) {
            isWorking = working
        }
    }

    /**
     * 当前订单信息
     */
    var orderData = MutableLiveData<OrderEntity?>()


    /**
     * 开始工作
     */
    var workStarted = MutableLiveData<Boolean>()

    /**
     * 开始工作失败的返回结果
     */
    var resultData = MutableLiveData<ResultEntity?>()

    /**
     * 接口错误返回结果
     */
    var messageData = MutableLiveData<String?>()

    /**
     * 司机协议
     */
    var protocolData = MutableLiveData<DriverProtocolResponse?>()

    /**
     * 停止工作
     */
    var stateData = MutableLiveData<Any?>()

    /**
     * 开始工作
     */
    private fun startWorkRequest(): Single<HttpResult<Any>> {
        //停止超时监听
        DriverStatusManager.getInstance().setTimeoutMonitor(false)
        //定位坐标参数
        val location = DriverStatusManager.getInstance().getLastLocation()
        // When there is no last location, latitude, longitude and error are all null and are sent
        // as nulls in CoordinateRequest.
        val latitude = location?.latitude
        val longitude = location?.longitude
        // The location error is computed only when a last location exists.
        val error = DriverStatusManager.getInstance().getLastLocation()?.let { LocationUtils.getLocationError(it) }
        val request = CoordinateRequest(longitude, latitude, error)
        return api.startWork(request).async()
    }

    /**
     * 请求期间显示 Loading 提示
     */
    private fun <T> Single<T>.subscribeWithDialog(dialog: Dialog?): Single<T> = this
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            // Both subscribeOn calls use the main thread, so the dialog is shown and dismissed on
            // the UI thread; a null dialog means no loading UI is shown.
            dialog?.show()
        }
        .subscribeOn(AndroidSchedulers.mainThread())
        .doFinally {
            // doFinally runs on success, error or disposal, so the dialog is dismissed however the
            // request ends.
            dialog?.dismiss()
        }

    /**
     * get current orders, if has order, post it,
     * if no order, start work
     */
    private fun getCurrentOrders(loading: Boolean, context: Context?) =
            api.currentOrders().async()
                    .subscribeWithDialog(if (loading && context is ComponentActivity)
                        LoadingFragment.create(context, null) else null)
                    .flatMap(object : Function<HttpResult<OrderEntity>, Single<HttpResult<Any>>> {
                        // Decides whether starting work may go ahead once the current-order
                        // response arrives.
                        override fun apply(t: HttpResult<OrderEntity>): Single<HttpResult<Any>> {
                            if (t.isSuccess) {
                                // A successful response that carries an order stores and posts
                                // that order, then stalls the chain with never(). In that case
                                // workStarted is not posted and the timeout monitor stays off. A
                                // successful response with no data moves on to the actual
                                // start-work request.
                                return t.data?.run {
                                    DriverStatusManager.getInstance().setCurrentOrder(this)
                                    orderData.postValue(this)
                                    Single.never<HttpResult<Any>>()
                                } ?: startWorkRequest()
                            } else {
                                // A failed response becomes an error carrying its code, or -1 when
                                // the code is null, so the error callback in startWork receives
                                // it.
                                return Single.error(VenusApiException(t.code ?: -1, t.msg))
                            }


                        }

                    })


    /**
     * With again set, the dialog uses the repeat prompt and the upload button text instead of the
     * first-time ones. Nothing is shown when no activity is in the foreground.
     */
    private fun showReportDialog(again: Boolean = false) {
        val activity = ActivityLifecycleManager.getForegroundActivity()
        if (activity != null) {
            val message = if (!again) {
                activity.getString(R.string.prompt_daily_health_report)
            } else {
                activity.getString(R.string.prompt_daily_health_report_repeat)
            }
            val positiveText = if (!again) {
                activity.getString(R.string.str_goto_report)
            } else {
                activity.getString(R.string.str_goto_upload)
            }
            PermissionDialogs.showConfirmDialog(activity, message, positiveText) {
                val brandName = CommonCacheModel.getInstance().commonConfig.brandName
                // A null brand name is replaced with a single space before the report editor is
                // opened.
                JumpUtil.gotoReportEdit(again, brandName?:" ")
            }
        }
    }


    /**
     * 开始工作
     * @param useTTS 是否通过语音播报周知结果
     */
    fun startWork(context: Context?, exception: Boolean = true, loading: Boolean = false, useTTS: Boolean = false) {
        // A missing plate number starts a separate driver-info load. That load is not awaited and
        // does not stop the start-work flow below.
        val carNo = DriverStatusManager.getInstance().getDriver().carNo
        if (carNo.isNullOrEmpty()) {
            //无车牌号
            loadDriverInfo(context)
        }
        (if (isWorking.not())
            getDriverProtocol(loading, context)
        else
            getCurrentOrders(loading, context))
            ?.let {
                // The context is cast to LifecycleOwner unchecked. The three lambdas handle
                // success, a failure that has an errorCode, and an error that has a code. The
                // timeout monitor is restored in each of them.
                LxHttpUtil.exec(it, context as LifecycleOwner, {
                    //启动超时监听
                    DriverStatusManager.getInstance().setTimeoutMonitor(true)
                    DriverStatusManager.getInstance().onWorkStarted()
                    if (useTTS) {
                        // Only with useTTS is the order info fetched. A successful fetch speaks
                        // the health prompt at priority 5; otherwise a fixed dispatch message is
                        // spoken.
                        DriverStatusManager.getInstance().fetchOrderInfo(api, context as LifecycleOwner, {
                            //订单信息获取成功
                            context.getString(R.string.prompt_protect_covid_19_when_start_work).run {
                                SpeechManager.speak(this, Scene.Application, priority = 5)
                            }
                        }, {
                            SpeechManager.speak("系统正在为您加速派单", Scene.Application)
                        })
                    }
                    // The posted value is useTTS, so observers know whether the result was already
                    // announced by voice.
                    workStarted.postValue(useTTS)
                }, {
                    //启动超时监听
                    DriverStatusManager.getInstance().setTimeoutMonitor(true)
                    resultData.postValue(ResultEntity(it.errorCode, it.msg))
                }, {
                    //启动超时监听
                    DriverStatusManager.getInstance().setTimeoutMonitor(true)
                    // Codes 102006, 102007 and 102008 open the first-time report prompt, the
                    // repeat report prompt and the report result page respectively. Other codes
                    // trigger no navigation.
                    when(it.code) {
                        ResponseCodeValues.responseCode102006 -> {
                            //尚未填报体温
                            showReportDialog()
                        }
                        ResponseCodeValues.responseCode102007 -> {
                            //需要重新填报体温
                            showReportDialog(true)
                        }
                        ResponseCodeValues.responseCode102008 -> {
                            //跳转到填报结果页
                            JumpUtil.gotoReportResult()
                        }
                    }
                    // Every error is posted to resultData, including the ones already handled
                    // above.
                    resultData.postValue(ResultEntity(it.code, it.msg))
                })
            }
    }

    /**
     * 获取司机协议
     */
    private fun getDriverProtocol(loading: Boolean, context: Context?): Single<HttpResult<Any>>? {
        // The response maps integer keys to protocol entries; only the entry under key 101 is
        // checked.
        return api.driverProtocol.async().flatMap(object : Function<HttpResult<Map<Int, DriverProtocolResponse>>, Single<HttpResult<Any>>> {
            override fun apply(t: HttpResult<Map<Int, DriverProtocolResponse>>): Single<HttpResult<Any>>? {
                if (t.isSuccess) {
                    val protocol = t.data
                    if (protocol != null) {
                        val response = protocol[101]

                        // An ungranted entry 101 is posted to protocolData, and the chain stops
                        // there so the UI can show the protocol.
                        if (response != null && !response.hasGranted()) {
                            protocolData.postValue(response)
                            return Single.never()
                        } else {
                            // The working flag is set only when the response succeeded, has data,
                            // and entry 101 is granted or absent.
                            setWorking(true)
                            return getCurrentOrders(loading, context)
                        }
                    } else {
                        // A null map or a failed response still goes on to the order check but
                        // leaves the flag unset, so the next startWork checks the protocol again.
                        return getCurrentOrders(loading, context)
                    }
                } else {
                    return getCurrentOrders(loading, context)
                }

            }
        })
    }

    /**
     * 停止工作
     * @param loading 是否显示 Loading 并通过语音播报周知结果
     */
    fun stopWork(context: Context?, loading: Boolean = false) {
        // Sends the same coordinates as startWork, including nulls when there is no location.
        val location = DriverStatusManager.getInstance().getLastLocation()
        val latitude = location?.latitude
        val longitude = location?.longitude
        val error = location?.let { LocationUtils.getLocationError(it) }
        val request = CoordinateRequest(longitude, latitude, error)
        DriverStatusManager.getInstance().setTimeoutMonitor(false)
        // The loading dialog is used only when loading is true and the context is a
        // ComponentActivity. With loading true, the stop message is also spoken on success.
        LxHttpUtil.exec(api.stopWork(request), context as LifecycleOwner, if (loading && context is ComponentActivity) {
            LoadingFragment.create(context, null)
        } else null, onSuccess = {
            DriverStatusManager.getInstance().setTimeoutMonitor(true)
            if (loading)
                SpeechManager.speak(BaseApplication.appContext.getString(R.string.str_stop_order),
                        scene = Scene.Application)
            DriverStatusManager.getInstance().onWorkStopped()
            stateData.postValue(it)
        }, onFailure = {
            DriverStatusManager.getInstance().setTimeoutMonitor(true)
            messageData.postValue(it.msg)
        }, onException = {
            DriverStatusManager.getInstance().setTimeoutMonitor(true)
            messageData.postValue(it.msg)
        })
    }

    /**
     * 加载司机信息
     */
    fun loadDriverInfo(context: Context?) {
        // Verifies the driver's audit status; failures and exceptions are ignored without any
        // message.
        api.driverInfo.let {
            LxHttpUtil.exec(it, context as LifecycleOwner, onSuccess = { entity ->
                if (entity != null) {
                    // Unauthenticated, pending and failed audit states all post a
                    // TokenExpiredEvent with false.
                    when (entity.auditStatus) {
                        UserEntity.AuthStatus.AUTH_PROCESSING.state, UserEntity.AuthStatus.AUTH_FAIL.state,
                        UserEntity.AuthStatus.NO_AUTH.state -> {
                            //未认证、认证审核中和认证失败时发送 token 失效事件
                            EventBus.getDefault()
                                    .post(TokenExpiredEvent(false))
                        }
                        else -> {
                            // Only an audited driver is saved to DriverStatusManager, which is
                            // what fills in the plate number checked by startWork.
                            DriverStatusManager.getInstance().saveDriver(entity, false)
                        }
                    }

                }
            }, onFailure = {

            }, onException = {

            })
        }
    }

}
