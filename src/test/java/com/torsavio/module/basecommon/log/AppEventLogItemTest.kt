/*
 * Checks that an AppEventLogItem writes its request, page and background into a log record's JSON
 * "content" field and its server time into a separate "serverTime" field. The uid is taken when
 * writeTo runs, not when the item is built, and toString follows later changes to background.
 */
package com.torsavio.module.basecommon.log

import com.aliyun.sls.android.producer.Log
import com.fenrano.api.DriverStatusManager
import com.torsavio.module.basecommon.request.AppEventRequest
import com.venus.library.baselibrary.entity.UserEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An app event log item written as JSON, with the driver's uid, into a log record. */
@RunWith(RobolectricTestRunner::class)
class AppEventLogItemTest {
    /**
     * Makes a UserEntity carrying only the given uid the saved driver, so the test can change the
     * current driver between building and writing the item.
     */
    private fun driver(uid: String) = DriverStatusManager.getInstance().saveDriver(UserEntity().apply { this.uid = uid }, false)

    @Test fun eventIsWrittenIntoTheLogRecordWithTheCurrentDriver() {
        driver("d1")
        val item = AppEventLogItem(AppEventRequest("O42", 1234L, "tap")).apply { page = "main"; serverTime = "99" }
        // Switching to d2 after the item is built is what shows the uid is read at writeTo time:
        // the expected list starts with d2, not d1.
        driver("d2")
        val log = Log()
        item.writeTo(log)
        val j = JSONObject(log.getContent()["content"]!!)
        // background is never set before this check yet is expected true, so true is the item's
        // starting value.
        assertEquals(listOf<Any>("d2", "main", true, "O42", 1234L, "tap"),
            listOf(j.get("uid"), j.get("page"), j.get("background"), j.get("orderNo"), j.getLong("eventTime"), j.get("eventDesc")))
        assertEquals("99", log.getContent()["serverTime"])
        item.background = false
        assertEquals(false, JSONObject(item.toString()).get("background"))
    }
}
