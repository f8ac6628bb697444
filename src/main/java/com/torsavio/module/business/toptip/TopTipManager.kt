package com.torsavio.module.business.toptip

/**
 * Holder of the top tips the main page can show. This app shows none, so it holds only itself:
 * destroy drops the held instance, and the next getInstance starts a fresh one.
 */
class TopTipManager private constructor() {

    companion object {
        private var instance: TopTipManager? = null

        @JvmStatic
        fun getInstance(): TopTipManager = instance ?: TopTipManager().also { instance = it }
    }

    fun destroy() {
        if (instance === this) {
            instance = null
        }
    }
}
