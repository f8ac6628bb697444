package com.torsavio.module.basecommon.db

import androidx.room.Dao

/**
 * DAO of the push messages (t_push_message). The app reads and writes none of them through the
 * database yet, so it declares no queries.
 */
@Dao
interface MessageDao
