// Stands in for the util library's SPUtil: the app's key-value store, on SharedPreferences, with
// objects kept as JSON.
package com.venus.library.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.util.json.MoshiFactory

object SPUtil {

    private fun prefs(): SharedPreferences =
        BaseApplication.appContext.getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs().getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, def: String?): String? = prefs().getString(key, def)

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }

    /** The object saved under [key], or null when there is none. */
    @JvmStatic
    fun <T> getObject(key: String, clazz: Class<out T>): T? {
        val json = prefs().getString(key, null) ?: return null
        return MoshiFactory.build().adapter<T>(clazz).fromJson(json)
    }

    @JvmStatic
    fun saveObject(key: String, value: Any) {
        putString(key, MoshiFactory.build().adapter(value.javaClass).toJson(value))
    }
}
