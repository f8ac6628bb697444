/*
 * Runnable posted to the presenter's handler that sends the driver-info request and wires its
 * three outcome callbacks back to the waiting account check; each of those callbacks releases the
 * check's latch.
 */
package com.dorrenor.module.personmodule.presenter;

import com.venus.library.baselibrary.http.LxHttpUtil;

class DriverInfoRequest implements Runnable {
    final AccountCheckTask accountCheck;

    DriverInfoRequest(AccountCheckTask accountCheck) {
        this.accountCheck = accountCheck;
    }

    @Override
    public void run() {
        LxHttpUtil.exec(accountCheck.presenter.api.getDriverInfo(),
                accountCheck.presenter.activityRef.get(),
                new DriverInfoSuccessCallback(this),
                new DriverInfoHttpErrorCallback(this),
                new DriverInfoApiErrorCallback(this));
    }
}
