// Stands in for the TTS engine's settings (plain holder; the Android engine needs no credentials).
package com.venus.library.tts.config

data class TtsConfig(
    val appId: String,
    val appKey: String,
    val appSecret: String,
    val sn: String,
    val flag: Boolean
)
