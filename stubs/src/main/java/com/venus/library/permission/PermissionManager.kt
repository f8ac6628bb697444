// Stands in for the permission library's PermissionManager: hands on to Activity.requestPermissions.
package com.venus.library.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionManager private constructor() {

    /**
     * After a request: onGranted runs when at least one permission is held, onDenied gets the
     * refused ones as (permission, granted = false). Callers check the permission they need.
     */
    class Callbacks {
        private var granted: (() -> Unit)? = null
        private var denied: ((List<Pair<String, Boolean>>) -> Unit)? = null

        fun onGranted(block: () -> Unit) {
            granted = block
        }

        fun onDenied(block: (List<Pair<String, Boolean>>) -> Unit) {
            denied = block
        }

        internal fun deliver(context: Context, permissions: Array<String>) {
            val results = permissions.map {
                Pair(it, ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED)
            }
            val refused = results.filter { !it.second }
            if (refused.size < results.size) granted?.invoke()
            if (refused.isNotEmpty()) denied?.invoke(refused)
        }
    }

    private val waiting = HashMap<Int, Pair<Array<String>, Callbacks>>()
    private var nextRequestCode = 1

    fun requestPermission(activity: Activity, permission: String, block: Callbacks.() -> Unit) {
        requestPermission(activity, arrayOf(permission), block)
    }

    fun requestPermission(activity: Activity, permissions: Array<String>, block: Callbacks.() -> Unit) {
        val callbacks = Callbacks().apply(block)
        val allHeld = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allHeld) {
            callbacks.deliver(activity, permissions)
            return
        }
        val requestCode = nextRequestCode++ and 0xff
        waiting[requestCode] = Pair(permissions, callbacks)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(PermissionFragment.create(requestCode), PermissionFragment.TAG)
                .commitAllowingStateLoss()
        } else {
            activity.startActivity(
                Intent(activity, PermissionActivity::class.java)
                    .putExtra(PermissionActivity.EXTRA_REQUEST_CODE, requestCode)
            )
        }
    }

    internal fun permissionsOf(requestCode: Int): Array<String>? = waiting[requestCode]?.first

    internal fun onResult(context: Context, requestCode: Int) {
        val (permissions, callbacks) = waiting.remove(requestCode) ?: return
        callbacks.deliver(context, permissions)
    }

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }
}

/** Headless fragment that asks for the permissions of one request on a FragmentActivity. */
internal class PermissionFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestCode = requireArguments().getInt(ARG_REQUEST_CODE)
        val permissions = PermissionManager.getInstance().permissionsOf(requestCode)
        if (savedInstanceState == null && permissions != null) {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, requestCode)
        } else {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        PermissionManager.getInstance().onResult(requireContext(), requestCode)
    }

    companion object {
        const val TAG = "PermissionFragment"
        private const val ARG_REQUEST_CODE = "request_code"

        fun create(requestCode: Int) = PermissionFragment().apply {
            arguments = Bundle().apply { putInt(ARG_REQUEST_CODE, requestCode) }
        }
    }
}
