package com.torsavio.module.business.ui.window

import androidx.lifecycle.LifecycleService
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.business.ui.dialog.GrantPermissionDialog
import com.venus.library.util.app.ActivityLifecycleManager

/**
 * Shows the floating window while the app is in the background, and removes it when stopped.
 * Without the overlay permission the window cannot show: the grant-permission dialog is put on the
 * app's last screen (seen when the driver comes back) and the service stops itself.
 */
class WindowSuspendService : LifecycleService() {

    override fun onCreate() {
        super.onCreate()
        FloatingWindowManager.showWithPermission(this, ApiClient.lxApi,
            object : FloatingWindowManager.OnPermissionListener {
                override fun onPermissionDenied() {
                    // With no live activity the dialog is skipped, but the service still stops.
                    ActivityLifecycleManager.getLastAliveActivity(emptyList())?.let {
                        GrantPermissionDialog(it).show()
                    }
                    // Stopping runs onDestroy, which removes the window as well.
                    stopSelf()
                }
            })
    }

    override fun onDestroy() {
        // Runs however the service ends, whether stopped from outside or by stopSelf on denial.
        FloatingWindowManager.dismiss()
        super.onDestroy()
    }
}
