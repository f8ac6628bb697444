// Stands in for the base library's UserEntity: the driver, as the backend's driver info returns it.
package com.venus.library.baselibrary.entity

class UserEntity {
    var uid: String? = null
    var carNo: String? = null

    /** A WorkStatus state. */
    var state: Int = WorkStatus.UNKNOWN_PASSIVE.state

    /** A DriverStatus state. */
    var driverStatus: Int = DriverStatus.NORMAL.state
    var driverStatusShow: String? = null

    /** An AuthStatus state. */
    var auditStatus: Int = AuthStatus.AUTH_SUCCESS.state

    enum class WorkStatus(val state: Int) {
        OFFLINE(0),
        ONLINE(1),
        ON_SERVICE(2),
        UNKNOWN_PASSIVE(-1)
    }

    enum class AuthStatus(val state: Int) {
        AUTH_SUCCESS(0),
        AUTH_PROCESSING(1),
        AUTH_FAIL(2),
        NO_AUTH(3)
    }

    enum class DriverStatus(val state: Int) {
        NORMAL(0)
    }
}
