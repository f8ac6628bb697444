/*
 * Caches TCP messages that failed to send in a local database and resends them later.
 * saveSendFailMsg turns a NettyMsgEntity into Moshi JSON and stores it with the location's time
 * and a "latitude,longitude" string. resentFailMsg reads every row, rebuilds each message and
 * sends the messages one at a time through TcpUtil. It deletes each row that went out and reports
 * one combined code. Database work runs on Dispatchers.IO inside a main-dispatcher scope, so the
 * result callback runs on the main thread.
 */
package com.torsavio.module.basecommon.tcp

import android.database.sqlite.SQLiteException
import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.db.TcpMsgDao
import com.torsavio.module.basecommon.entity.TcpMsgEntity
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.log.LogUtil
import com.venus.library.netty.data.NettyMsgEntity
import com.venus.library.util.json.MoshiFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.CoroutineContext

class TcpMsgCacheModel private constructor() : CoroutineScope {
    /**
     * A SupervisorJob means one failed coroutine does not cancel the scope or the other
     * coroutines.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private var dao: TcpMsgDao = AppDatabase.getInstance(BaseApplication.getAppContext()).tcpMsgDao()

    companion object {
        @JvmStatic
        val instance: TcpMsgCacheModel by lazy {
            TcpMsgCacheModel()
        }
    }

    /**
     * Returns at once and delivers the result later. A read failure gives RESULT_ABORTED, and an
     * empty table gives RESULT_SUCCESS. Otherwise the caller gets the code of the last failure
     * seen, or success if nothing failed.
     */
    fun resentFailMsg(doSendFailMsgCallback: SendFailMsgCallback) {
        launch(coroutineContext) {
            val ret = withContext(Dispatchers.IO) {
                var ret = SendFailMsgCallback.RESULT_SUCCESS
                val dataList = try {
                    dao.getAll()
                } catch (e: SQLiteException) {
                    LogUtil.e(e)
                    null
                }
                if (dataList == null) {
                    ret = SendFailMsgCallback.RESULT_ABORTED
                } else if (dataList.isNotEmpty()) {
                    // -1 when a message could not be sent, -2 when a sent message could not be removed from the cache
                    var flag = SendFailMsgCallback.RESULT_SUCCESS
                    for (msgEntity in dataList) {
                        // A row whose JSON cannot be rebuilt is not sent and stays in the cache.
                        val message = fromJson(msgEntity.msg)
                        if (message != null) {
                            // The latch is counted down in the callback for both outcomes, so each
                            // send gets exactly one release.
                            val answered = CountDownLatch(1)
                            TcpUtil.getInstance().sendMsg(
                                message
                            ) {
                                onResult { success, _ ->
                                    if (success) {
                                        try {
                                            // The row is matched by the location time it was
                                            // stored with in saveSendFailMsg.
                                            dao.deleteByLocationTime(msgEntity.locationTime)
                                        } catch (e: SQLiteException) {
                                            LogUtil.e(e)
                                            flag = SendFailMsgCallback.RESULT_ABORTED
                                        }
                                    } else {
                                        // A success never resets flag. If message 1 fails to send
                                        // (-1) and message 2's delete fails (-2), the result is
                                        // -2.
                                        flag = SendFailMsgCallback.RESULT_FAILED
                                    }
                                    answered.countDown()
                                }
                            }
                            // The result may arrive on another thread; wait for it before the next message.
                            answered.await()
                        }
                    }
                    // Read once every message's result has come in.
                    ret = flag
                }
                ret
            }
            // Called after the IO block returns, back on the main dispatcher.
            doSendFailMsgCallback.onResult(ret)
        }
    }

    /**
     * Fire-and-forget. If serialization fails or the insert throws, nothing is stored, and the
     * insert error is only logged. For example, latitude 31.2 and longitude 121.5 are stored as
     * "31.2,121.5".
     */
    fun saveSendFailMsg(msgEntity: NettyMsgEntity, location: VenusLocation) {
        launch(coroutineContext) {
            withContext(Dispatchers.IO) {
                val json = toJson(msgEntity)
                if (json != null) {
                    try {
                        dao.insert(
                            TcpMsgEntity(
                                json,
                                location.locationTime,
                                "${location.latitude},${location.longitude}"
                            )
                        )
                    } catch (e: SQLiteException) {
                        LogUtil.e(e)
                    }
                }
            }
        }
    }

    private fun toJson(tcpMsg: NettyMsgEntity): String? {
        return try {
            // Only id, confirm, type, body and time are copied into the cached JSON.
            val tcpMsgJson = TcpMsgJson(
                tcpMsg.id,
                tcpMsg.confirm,
                tcpMsg.type,
                tcpMsg.body,
                tcpMsg.time
            )
            MoshiFactory.build().adapter(TcpMsgJson::class.java).toJson(tcpMsgJson)
        } catch (e: Exception) {
            // Any exception yields null, so saveSendFailMsg skips the insert.
            return null
        }
    }

    private fun fromJson(msg: String?): NettyMsgEntity? {

        return try {
            val tcpMsgJson =
                MoshiFactory.build().adapter(TcpMsgJson::class.java).fromJson(msg)

            NettyMsgEntity().apply {
                tcpMsgJson?.let {
                    // id is assigned only when the JSON carried one, so otherwise the new entity
                    // keeps its default id.
                    tcpMsgJson.id?.let {
                        id = it
                    }
                    confirm = tcpMsgJson.confirm
                    type = tcpMsgJson.type
                    body = tcpMsgJson.body
                    time = tcpMsgJson.time
                }
            }
        } catch (e: Exception) {
            // A parse error gives null, and resentFailMsg then leaves that row unsent.
            null
        }
    }

}
