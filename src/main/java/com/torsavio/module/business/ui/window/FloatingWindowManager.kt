/*
 * Keeps one draggable overlay window that shows the driver's work status and lets a tap change
 * that status or bring the app forward. showWithPermission gates showWindow on the overlay
 * permission. showWindow wires up a fresh view model, then builds, positions and adds the view
 * only while no window is held; dismiss removes it and saves its position if it was dragged. The
 * touch listener moves the window with the finger, snaps it to the nearer side on release, and
 * turns taps into dispatchWorkStatus or bringToFront. View model results feed back into
 * refreshStatus and bringToFront, and all of this state lives in this single object.
 */
package com.torsavio.module.business.ui.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import com.fenrano.api.DisplayUtil
import com.fenrano.api.OverlayPermissionUtil
import com.fenrano.api.StatusBarUtil
import com.fenrano.api.DriverStatusManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.dorrenor.widget.toast.ToastUtils
import com.venus.library.baselibrary.entity.UserEntity
import com.venus.library.log.LogUtil
import com.venus.library.util.storage.SPUtil
import kotlin.math.abs

object FloatingWindowManager {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var windowLayout: SuspendWindowLayout? = null
    /**
     * Set once a touch moves past the touch slop; dismiss saves the position only when it is true,
     * and showWindow clears it.
     */
    private var moved = false
    private var viewModel: HandleWorkViewModel? = null

    private var defaultMargin: Int = DisplayUtil.dp2px(10f)
    /**
     * Read once, when the object is first used, to seed the params in showWindow; dismiss rewrites
     * it after a drag. Defaults are the side margin and 200 px.
     */
    var windowX: Int = SPUtil.getInt(Constant.StorageKeys.windowXKey, defaultMargin)
    var windowY: Int = SPUtil.getInt(Constant.StorageKeys.windowYKey, 200)
    private val screenSize = Point()
    private var statusBarHeight = 0

    /**
     * 准备展示前检查是否有权限，无权限回调listener
     */
    fun showWithPermission(context: Context, api: LxApi, listener: OnPermissionListener) {
        if (OverlayPermissionUtil.hasPermission(context)) {
            //已经有权限
            showWindow(context, api)
        } else {
            listener.onPermissionDenied()
        }
    }

    @SuppressLint("CheckResult")
    private fun showWindow(context: Context, apis: LxApi) {//显示悬浮窗
        // Runs on every call, even when the window already exists, so each show replaces viewModel
        // and adds new observers. The context must also be a LifecycleOwner, or the casts inside
        // fail.
        observeViewModel(context, apis)
        if (windowManager == null && windowLayout == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowLayout = SuspendWindowLayout(context)
            // Set before the view is added, so the window first appears with the current driver
            // state.
            refreshStatus()
            windowManager?.defaultDisplay?.getSize(screenSize)
            attachDragListener(context)
            layoutParams = WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                format = PixelFormat.RGBA_8888
                gravity = Gravity.TOP or Gravity.LEFT
                // The window is neither focusable nor touch-modal, so keys and touches outside it
                // go to whatever is underneath.
                flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                x = windowX
                y = windowY
            }

            try {
                windowManager?.addView(windowLayout, layoutParams)
            } catch (e: Exception) {
                LogUtil.e(e)
                // Nothing was added: the next show builds the window again.
                windowManager = null
                windowLayout = null
            }
            moved = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachDragListener(context: Context) {
        // 触发滑动的最小距离
        val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        windowLayout?.setOnTouchListener(object : View.OnTouchListener {
            var downX = 0//手指初始按下的View坐标
            var downY = 0//手指初始按下的View坐标
            var rawDownX = 0//手指初始按下的屏幕坐标
            var rawDownY = 0//手指初始按下的屏幕坐标
            var edgeX = defaultMargin//手指抬起时View要贴边的坐标

            //用来判断是否是点击事件
            var dragged = false

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                        rawDownX = event.rawX.toInt()
                        rawDownY = event.rawY.toInt()
                        // Reset at the start of each gesture. It stays true only while the finger
                        // stays within touchSlop of the down point, so at ACTION_UP true means a
                        // tap.
                        dragged = true
                        return true;
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (abs(rawDownX - event.rawX) >= touchSlop
                            || abs(rawDownY - event.rawY) >= touchSlop
                        ) {
                            dragged = false
                            moved = true
                        }
                        layoutParams?.apply {
                            // Keeps the finger at the same offset inside the view: rawX 600 with
                            // downX 50 puts the window's left edge at 550.
                            x = (event.rawX - downX).toInt()
                        }
                        layoutParams?.apply {
                            // The status bar height is taken off the raw screen y before it
                            // becomes the window y.
                            y = (event.rawY - downY - statusBarHeight).toInt()
                        }
                        updateLayout()
                        return true;
                    }
                    MotionEvent.ACTION_UP -> {
                        if (windowLayout != null && windowManager != null) {
                            // The side is picked by the view's center. On a 1080 px screen with a
                            // 200 px view and a 30 px margin, x = 500 gives a center of 600 ≥ 540,
                            // so edgeX = 1080 − 200 − 30 = 850. x = 300 gives a center of 400, so
                            // edgeX = 30.
                            edgeX = if ((layoutParams!!.x + windowLayout!!.measuredWidth / 2) >= (windowManager!!.defaultDisplay.width / 2)) {//view中心不小于屏幕中心
                                windowManager!!.defaultDisplay.width - windowLayout!!.measuredWidth - defaultMargin //贴右边
                            } else {
                                defaultMargin//贴左边
                            }
                            animateToEdge()//贴边展示
                        }

                        if (dragged) {
                            // A tap below the top 36 dp of the view (108 px at density 3) changes
                            // the work status. A tap in the top strip only brings the app forward.
                            if (event.y > DisplayUtil.dp2px(36f)) {
                                //说明不是点击控制按钮区域，直接触发下一步动作
                                windowLayout?.isEnabled = false
                                // A disabled view gets no touch-listener calls, so for 600 ms a
                                // second tap cannot dispatch the status change again.
                                windowLayout?.postDelayed({
                                    windowLayout?.isEnabled = true
                                }, 600)

                                dispatchWorkStatus(context)
                            } else {
                                bringToFront(context)
                            }
                        }
                        // Returns false after a tap and true after a drag.
                        return !dragged
                    }
                }
                // Other actions, such as ACTION_CANCEL, are not consumed and run no snap or tap
                // handling.
                return false
            }

            private fun animateToEdge() {
                val anim = ValueAnimator.ofInt(layoutParams!!.x, edgeX)
                // The duration is half the distance, in ms: going from 500 to 850 takes 175 ms,
                // and an x already at the edge animates for 0 ms.
                anim.duration = (abs(layoutParams!!.x - edgeX) / 2).toLong()
                anim.addUpdateListener { animation ->
                    layoutParams?.x = animation.animatedValue as Int
                    updateLayout()
                }
                anim.start()
            }
        })
    }

    /**
     * Does nothing until layoutParams exist. It is called on every move event and every animation
     * frame.
     */
    private fun updateLayout() {
        layoutParams?.let {
            windowManager?.updateViewLayout(windowLayout, it)
        }
    }

    fun show() {
        windowLayout?.visibility = View.VISIBLE
    }

    /**
     * Only changes visibility. The view stays attached and keeps its position, unlike with
     * dismiss.
     */
    fun hide() {
        windowLayout?.visibility = View.GONE
    }

    fun dismiss() {
        try {
            if (windowManager != null && windowLayout != null) {
                // The position is read back from the view's own params, which the window manager
                // updates on addView and updateViewLayout.
                if (moved) {
                    // has moved
                    val params = windowLayout?.layoutParams as WindowManager.LayoutParams
                    windowX = (params.x)
                    windowY = (params.y)
                    SPUtil.putInt(Constant.StorageKeys.windowXKey, windowX)
                    SPUtil.putInt(Constant.StorageKeys.windowYKey, windowY)
                }
                // References are cleared only after removal, so a failure here is logged and the
                // object keeps holding the window.
                windowManager?.removeViewImmediate(windowLayout)
                windowManager = null
                windowLayout = null

                // The next showWindow creates a new view model.
                viewModel = null
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * 将应用程序切到前台，没有任务时关闭悬浮窗
     */
    fun bringToFront(context: Context) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        /**
         * 获取app task的信息，不需要 GET_TASKS 的权限
         */
        val appTasks = activityManager.appTasks

        // With no task left there is nothing to bring forward, so the overlay is removed instead.
        if (appTasks.size > 0) {
            try {
                // Only the first task is moved. A failure is logged and the window stays.
                appTasks[0].moveToFront()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        } else {
            dismiss()
        }
    }

    fun refreshStatus() {
        windowLayout?.let {
            // Does nothing while no view exists, so it is safe to call from the observers after
            // dismiss.
            it.setStatus(DriverStatusManager.getInstance().getDriver().state)
        }
    }

    private fun dispatchWorkStatus(context: Context) {
        // Any state other than these three does nothing.
        when (DriverStatusManager.getInstance().getDriver().state) {
            UserEntity.WorkStatus.OFFLINE.state -> {
                viewModel?.startWork(context, true, false, true)
            }

            UserEntity.WorkStatus.ONLINE.state -> {
                viewModel?.stopWork(context)
            }

            UserEntity.WorkStatus.ON_SERVICE.state -> {
                bringToFront(context)
            }
        }

    }


    private fun observeViewModel(
        lifecycleOwner: Context,
        apis: LxApi
    ) {
        viewModel = HandleWorkViewModel(apis).apply {
            // A non-null order value brings the app forward. Each observer casts the context to
            // LifecycleOwner, so observation is tied to that owner's lifecycle.
            orderData.observe(lifecycleOwner as LifecycleOwner) { it ->
                if (it != null) {
                    bringToFront(lifecycleOwner)
                }
            }
            workStarted.observe(lifecycleOwner as LifecycleOwner) {
                refreshStatus()
            }
            // Every result brings the app forward, and its msg is shown as a toast when present.
            resultData.observe(lifecycleOwner as LifecycleOwner) { entity ->
                bringToFront(lifecycleOwner)
                entity?.msg?.let {
                    ToastUtils.show(lifecycleOwner, it)
                }
            }
            stateData.observe(lifecycleOwner as LifecycleOwner) {
                refreshStatus()
            }
            messageData.observe(lifecycleOwner as LifecycleOwner) { it: String? ->
                bringToFront(lifecycleOwner)
                ToastUtils.show(lifecycleOwner, it)
            }
        }
    }

    interface OnPermissionListener {
        fun onPermissionDenied()
    }

    fun startWindowService(context: Context) {
        // Only starts WindowSuspendService; this call does not show the window itself.
        context.startService(Intent(context, WindowSuspendService::class.java))
    }

    fun stopWindowService(context: Context) {
        context.stopService(Intent(context, WindowSuspendService::class.java))
    }
}
