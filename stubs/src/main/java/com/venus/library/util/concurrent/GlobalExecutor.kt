// Stands in for the util library's GlobalExecutor: the app's shared background executors, one a name.
package com.venus.library.util.concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object GlobalExecutor {
    private val executors = HashMap<String, ExecutorService>()

    /** The executor of [name], created on first use; its threads are named after it. */
    @JvmStatic
    @Synchronized
    fun getCPUExecutor(name: String): ExecutorService = executors.getOrPut(name) {
        val count = AtomicInteger()
        Executors.newCachedThreadPool { runnable -> Thread(runnable, "$name-${count.incrementAndGet()}") }
    }

    /** Stops every executor, interrupting its running tasks; a later get creates a new one. */
    @JvmStatic
    @Synchronized
    fun destroy() {
        executors.values.forEach { it.shutdownNow() }
        executors.clear()
    }
}
