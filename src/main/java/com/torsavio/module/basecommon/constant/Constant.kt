/*
 * Groups shared constants into nested interfaces whose companion objects hold status and result
 * codes, map app package names, storage keys, navigation tags, broadcast actions and channel
 * identifiers, plus an order-sending type enum. Callers reach a value through its group, such as
 * Constant.StorageKeys.userKey, and nothing needs instantiating.
 */
package com.torsavio.module.basecommon.constant

object Constant {
    //状态码
    interface StatusCodes {
        companion object {
            const val statusCode0 = 0
            const val statusCode1 = 1
            const val statusCode2 = 2
        }
    }

    //地图包名
    interface MapPackages {
        companion object {
            const val baiduMapPackage = "com.baidu.BaiduMap"
            const val autonaviPackage = "com.autonavi.minimap"
        }
    }

    interface ResultCodes {
        companion object {
            const val resultCode1101 = 1101
            const val resultCode1102 = 1102
            const val resultCode1103 = 1103
            const val resultCode1104 = 1104
        }
    }

    interface StorageKeys {
        companion object {
            const val newMessageKey = "new_message"
            const val userKey = "user"
            const val nsKey = "n_s"
            const val psKey = "p_s"
            const val envKey = "env"
            /**
             * Unlike the keys around them, location and homeAddress are plain vals rather than
             * const, so they are read through a getter at runtime and cannot appear in annotation
             * arguments.
             */
            val location = "location"
            const val bucketA = "b_a"
            const val bucketB = "b_b"
            val homeAddress = "homeAddress"
            const val windowTipDateKey = "WINDOW_TIP_DATE"
            const val objectAdKey = "OBJECT_AD"

            const val windowXKey = "WINDOW_X"
            const val windowYKey = "WINDOW_Y"

            const val commonConfigKey = "common_config"
            const val billConfigKey = "bill_config"
            const val navSettingConfigKey = "nav_setting_config"

            const val promptHealthCommitmentKey = "PROMPT_HEALTH_COMMITMENT"
            const val promptHealthReportKey = "PROMPT_HEALTH_REPORT"//工作提醒健康申报
        }
    }

    interface NaviTagKeys {
        companion object {
            const val naviTagKey = "NAVI_TAG"
        }
    }

    //广播事件类型
    interface BroadcastActions {
        companion object {
            const val gpsSignalAction = "cn.skio.ldcx.driver.action.gps_signal_changed"

            /**
             * This is the Android system's volume broadcast action, while the two actions beside
             * it use the app's own action namespace.
             */
            const val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"

            const val mediaVolumeAction = "cn.skio.ldcx.driver.action.media_volume_changed"
        }
    }

    interface ChannelTypes {
        /**
         * This group mixes Int channel codes 1 to 7 with String channel names, so a caller
         * comparing against them must use the matching type.
         */
        companion object {
            const val channelType1 = 1
            const val channelType2 = 2
            const val channelType3 = 3
            const val channelType4 = 4
            const val channelType5 = 5
            const val channelType6 = 6
            const val channelType7 = 7

            const val volumeChannel = "volume"

            const val gpsChannel = "gps"
        }
    }

    /**
     * type is a var, so each constant's code is shared mutable state: NORMAL.type reads 0 and
     * RELAY.type reads 1 only until some code reassigns it, and the change is then seen
     * everywhere.
     */
    enum class SendOrderType(var type: Int) {
        /**普通*/
        NORMAL(0),

        /**导航接力*/
        RELAY(1)
    }
}
