/*
 * Encoding with toByteArray and parsing back with Wire must give equal messages with equal hashes.
 * Copying through Builder(existing) must give an equal message, and setting one more field must
 * break equality. GeoPoint's lng and lat are both required, when building and when parsing.
 */
package com.garvidor.didi.protobuf

import com.squareup.wire.Wire
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GeoPoint, LocationReportRequest and AppStatusInfo built, copied, compared and encoded. */
@RunWith(RobolectricTestRunner::class)
class LocationReportRequestTest {
    /**
     * One point used twice in the request, with values that only need to round-trip exactly.
     */
    private val point = GeoPoint.Builder().lng(121.4737).lat(31.2304).coordinateType(CoordinateType.GCJ_02)
        .source("gps").accuracy(8.0).timestamp(1_700_000_000_000L).build()

    @Test fun messagesSurviveCopyAndWire() {
        val req = LocationReportRequest.Builder().deviceModel("P40").networkState(NetworkState.NET_MOBILE)
            .appState(AppState.BACKGROUND).batteryLevel(80).points(listOf(point, point)).build()
        val status = AppStatusInfo.Builder().statusCode(7).statusMessage("ok").state(AppState.BACKGROUND).build()
        // Parsed back with Wire, so every field set above must survive encoding.
        val req2 = Wire().parseFrom(req.toByteArray(), LocationReportRequest::class.java)
        val status2 = Wire().parseFrom(status.toByteArray(), AppStatusInfo::class.java)
        assertEquals(req, req2)
        assertEquals(req.hashCode(), req2.hashCode())
        // The second point is read to show that both repeated entries came through.
        assertEquals(31.2304 to 121.4737, req2.points[1].lat to req2.points[1].lng)
        assertEquals(status, status2)
        assertEquals(status.hashCode(), status2.hashCode())
        // Copies made through Builder(existing) must equal their sources.
        assertEquals(req, LocationReportRequest.Builder(req).build())
        assertEquals(point, GeoPoint.Builder(point).build())
        assertEquals(status, AppStatusInfo.Builder(status).build())
        // One extra field on each copy must make it unequal: deviceId, lat and extra.
        assertNotEquals(req, LocationReportRequest.Builder(req).deviceId("d").build())
        assertNotEquals(point, GeoPoint.Builder(point).lat(31.0).build())
        assertNotEquals(status, AppStatusInfo.Builder(status).extra("x").build())
    }

    @Test fun geoPointNeedsLngAndLat() {
        // build throws IllegalStateException when either coordinate is unset.
        assertThrows(IllegalStateException::class.java) { GeoPoint.Builder().lat(31.0).build() }
        assertThrows(IllegalStateException::class.java) { GeoPoint.Builder().lng(121.0).build() }
        assertThrows(IllegalStateException::class.java) {
            // The constructor path with a null first argument must also end in
            // IllegalStateException, whether at construction, encoding or parsing.
            Wire().parseFrom(GeoPoint(null, 31.0, null, null, null, null, null, null, null, null).toByteArray(), GeoPoint::class.java)
        }
    }
}
