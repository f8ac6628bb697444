/*
 * Handles the API-error outcome of the driver-info request in the account check: it logs and
 * releases the latch without touching success, which starts true, so this outcome still reports
 * the item passed.
 */
package com.dorrenor.module.personmodule.presenter;

import com.venus.library.http.entity.VenusApiException;
import com.venus.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class DriverInfoApiErrorCallback implements Function1<VenusApiException, Unit> {
    final DriverInfoRequest request;

    DriverInfoApiErrorCallback(DriverInfoRequest request) {
        this.request = request;
    }

    @Override
    public Unit invoke(VenusApiException venusApiException) {
        LogUtil.i("SelfTestPresenter", "检测账户-ApiError");
        request.accountCheck.latch.countDown();
        return null;
    }
}
