// Stands in for the TTS library's speech scenes.
package com.venus.library.tts.config

enum class Scene {
    Application, Navigation, Push
}
