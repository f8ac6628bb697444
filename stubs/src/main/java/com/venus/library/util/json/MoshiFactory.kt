// Stands in for the util library's MoshiFactory: the app's Moshi, reading Kotlin classes by reflection.
package com.venus.library.util.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiFactory {

    @JvmStatic
    fun build(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
