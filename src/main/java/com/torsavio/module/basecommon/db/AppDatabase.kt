/*
 * Declares the Room database with the push message and TCP message tables and hands out one
 * process-wide instance through getInstance.
 */
package com.torsavio.module.basecommon.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.entity.TcpMsgEntity

@Database(
    entities = [MessageEntity::class,TcpMsgEntity::class],
    version = 1
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun tcpMsgDao(): TcpMsgDao

    companion object {
        private const val DATABASE_NAME = "app.db"

        /**
         * Volatile makes a write to instance by one thread visible to other threads before they
         * take the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {
            // The application context keeps the singleton from holding a shorter-lived context,
            // and fallbackToDestructiveMigration drops all rows when the version rises without a
            // migration.
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            ).fallbackToDestructiveMigration().build()
        }

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the second null check inside synchronized stops two racing
            // threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also {
                    instance = it
                }
            }
        }

    }
}
