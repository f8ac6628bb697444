/*
 * Location self-test item, run on the presenter's executor thread. It fails when the activity is
 * gone or cannot continue, when any required location permission is missing, or when either GPS or
 * network location is off. Otherwise it passes only if the last stored location is recent, judged
 * first against the device clock and then against server time.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.fenrano.api.DriverStatusManager;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.venus.library.http.util.VenusTimeManager;
import com.venus.library.location.common.entity.VenusLocation;
import com.venus.library.location.common.util.LocationUtil;
import com.venus.library.log.LogUtil;
import com.venus.library.util.app.AppHelper;

class LocationCheckTask extends SelfTestPresenter.CheckTask{
    final SelfTestPresenter presenter;

    /**
     * The permission list is built once, when the task is constructed, by the location library's
     * setup call.
     */
    String[] permissions = LocationUtil.INSTANCE.setupPermissions(false);
    LocationCheckTask(SelfTestPresenter presenter, int type, Handler handler, SelfTestActivity activity) {
        presenter.super(type, handler, activity);
        this.presenter = presenter;
    }

    @Override
    boolean check() {
        if(presenter.activityRef.get() == null || !presenter.activityRef.get().canContinue()) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(presenter.activityRef.get(),
                    permission) != PackageManager.PERMISSION_GRANTED) {

                LogUtil.i("SelfTestPresenter", "检测定位-权限未开");
                return false;
            }
        }

        boolean gpsState = AppHelper.getGpsState(presenter.activityRef.get());
        boolean netLocationState = AppHelper.getNetLocationState(presenter.activityRef.get());

        if(!gpsState || !netLocationState) {
            LogUtil.i("SelfTestPresenter", "检测定位-定位开关，gps:" + gpsState + ",net:" + netLocationState);
            return false;
        }

        VenusLocation venusLocation = DriverStatusManager.getInstance().getLastLocation();
        // Recent means less than 60000 ms apart in either direction: a fix stamped 45 s before the
        // local clock passes, one stamped 75 s before does not.
        if (venusLocation != null &&
                Math.abs(venusLocation.getDeviceTime() - System.currentTimeMillis())
                        < 60000) {
            LogUtil.i("SelfTestPresenter", "检测定位-ok");
            return true;
        } else {
            LogUtil.i("SelfTestPresenter", "检测定位-waiting");
            // The location is read again straight away and compared with server time instead: a
            // fix 75 s behind the local clock but 20 s behind server time returns true here.
            venusLocation = DriverStatusManager.getInstance().getLastLocation();
            if (venusLocation != null && Math.abs(venusLocation.getDeviceTime()
                    - VenusTimeManager.Companion.getINSTANCE().getServerTime()) < 60000) {
                LogUtil.i("SelfTestPresenter", "检测定位-ok");
                return true;
            } else {
                LogUtil.i("SelfTestPresenter", "检测定位-error");
                return false;
            }
        }
    }
}
