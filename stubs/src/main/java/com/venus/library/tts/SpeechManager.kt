// Stands in for the TTS library's SpeechManager: hands on to android.speech.tts.TextToSpeech.
package com.venus.library.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import com.venus.library.tts.config.Scene
import com.venus.library.tts.config.TtsConfig

/**
 * Utterances wait in a queue, highest priority first, and go to the engine one at a time, so the
 * ones not yet spoken can still be dropped per scene. Speech asked for before the engine is ready
 * waits for it.
 */
object SpeechManager {
    private const val TAG = "SpeechManager"
    private const val DEFAULT_PRIORITY = 3

    private class Utterance(val id: String, val text: String, val scene: Scene, val priority: Int)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val queue = ArrayList<Utterance>()
    private var engine: TextToSpeech? = null
    private var generation = 0
    private var ready = false
    private var speaking: Utterance? = null
    private var count = 0

    /** Starts a new engine (closing any earlier one); queued speech waits for it to be ready. */
    @Synchronized
    fun init(context: Context, config: TtsConfig, onError: () -> Unit) {
        closeEngine()
        Log.i(TAG, "init engine with $config")
        val thisGeneration = ++generation
        val tts = TextToSpeech(context.applicationContext) { status ->
            mainHandler.post { onInit(thisGeneration, status, onError) }
        }
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}

            override fun onDone(utteranceId: String) = finished(utteranceId)

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) = finished(utteranceId)
        })
        engine = tts
    }

    @Synchronized
    private fun onInit(initGeneration: Int, status: Int, onError: () -> Unit) {
        if (initGeneration != generation) return
        if (status == TextToSpeech.SUCCESS) {
            ready = true
            speakNext()
        } else {
            Log.e(TAG, "engine init failed: $status")
            onError()
        }
    }

    @Synchronized
    fun speak(text: String, scene: Scene, priority: Int = DEFAULT_PRIORITY) {
        val utterance = Utterance("tts-${++count}", text, scene, priority)
        val index = queue.indexOfFirst { it.priority < priority }
        queue.add(if (index < 0) queue.size else index, utterance)
        speakNext()
    }

    @Synchronized
    private fun finished(utteranceId: String) {
        if (speaking?.id == utteranceId) {
            speaking = null
            speakNext()
        }
    }

    private fun speakNext() {
        val tts = engine ?: return
        while (ready && speaking == null && queue.isNotEmpty()) {
            val next = queue.removeAt(0)
            if (tts.speak(next.text, TextToSpeech.QUEUE_ADD, null, next.id) == TextToSpeech.SUCCESS) {
                speaking = next
            }
        }
    }

    /** Silences the engine and drops everything queued. */
    @Synchronized
    fun stop() {
        queue.clear()
        speaking = null
        engine?.stop()
    }

    @Synchronized
    fun release() {
        stop()
        closeEngine()
    }

    private fun closeEngine() {
        engine?.shutdown()
        engine = null
        ready = false
        speaking = null
        generation++
    }

    /** Drops the utterances of [scene] still waiting behind the one being spoken. */
    @Synchronized
    fun clearBarrierForScene(scene: Scene) {
        queue.removeAll { it.scene == scene }
    }
}
