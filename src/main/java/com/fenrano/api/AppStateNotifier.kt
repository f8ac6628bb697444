package com.fenrano.api

import com.garvidor.didi.protobuf.AppState
import com.garvidor.didi.protobuf.AppStatusInfo
import com.torsavio.module.basecommon.tcp.TcpUtil

/** Tells the dispatch server about the app's state changes over TCP. */
object AppStateNotifier {

    /**
     * Always sends FOREGROUND_ACTIVE; the message carries no other field.
     */
    fun onForeground() {
        TcpUtil.getInstance().sendAppStatus(
            AppStatusInfo.Builder().state(AppState.FOREGROUND_ACTIVE).build()
        )
    }
}
