package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A TCP message that could not be sent: its JSON, the time of the fix it carries and "lat,lng".
 */
@Entity(tableName = "t_tcp_msg")
class TcpMsgEntity(
    var msg: String?,
    var locationTime: Long,
    var latLng: String?
) {
    /**
     * 0 lets Room generate the id on insert; the real id is only known from getAll.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
