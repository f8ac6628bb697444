package com.torsavio.module.basecommon.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torsavio.module.basecommon.entity.TcpMsgEntity

@Dao
interface TcpMsgDao {

    /** Oldest first, so messages are resent in the order they failed. */
    @Query("SELECT * FROM t_tcp_msg ORDER BY id")
    fun getAll(): List<TcpMsgEntity>

    /**
     * The id autogenerates, so each insert adds a new row, even for the same fix.
     */
    @Insert
    fun insert(entity: TcpMsgEntity)

    /**
     * Deletes every row with that fix time, so messages sharing a time are removed together.
     */
    @Query("DELETE FROM t_tcp_msg WHERE locationTime = :locationTime")
    fun deleteByLocationTime(locationTime: Long)
}
