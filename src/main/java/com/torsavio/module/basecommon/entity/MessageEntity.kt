package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(
    tableName = "t_push_message",
    indices = [Index(
        value = ["messageNo"],
        unique = true
    )]
)
@JsonClass(generateAdapter = true)
data class MessageEntity(
    var messageNo: String? = null,
    var title: String? = null,
    var showRegion: Int? = null,
    var topFlag: Int? = null,
    var broadcastFlag: Int? = null,
    var broadcastText: String? = null,
    var summary: String? = null,
    var coverPicture: String? = null,
    var contextType: Int? = null,
    var context: String? = null,
    var messageTime: Long? = null,
    var topInvalidTime: Long? = null
) {
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    /**
     * Equality and hashCode use only _id, so two entities with different fields but the same _id
     * are equal, and all unsaved entities, whose _id is still 0, collapse to one entry in a
     * HashSet.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MessageEntity) {
            return other._id == this._id
        }
        return false
    }

    override fun hashCode(): Int {
        return _id
    }

}
