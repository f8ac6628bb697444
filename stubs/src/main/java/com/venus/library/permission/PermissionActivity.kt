// Stands in for the permission library's PermissionActivity: asks for a request's permissions
// on behalf of an activity that cannot hold a fragment, then closes.
package com.venus.library.permission

import android.app.Activity
import android.os.Bundle
import androidx.core.app.ActivityCompat

class PermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
        val permissions = PermissionManager.getInstance().permissionsOf(requestCode)
        if (savedInstanceState == null && permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
        PermissionManager.getInstance().onResult(this, requestCode)
    }

    companion object {
        internal const val EXTRA_REQUEST_CODE = "request_code"
    }
}
