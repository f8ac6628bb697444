/*
 * Handles the HTTP-error outcome of the driver-info request: it logs and releases the waiting
 * account check, leaving success at its initial true, so the item is shown as passed.
 */
package com.dorrenor.module.personmodule.presenter;

import com.venus.library.http.entity.VenusHttpError;
import com.venus.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class DriverInfoHttpErrorCallback implements Function1<VenusHttpError, Unit> {
    final DriverInfoRequest request;

    DriverInfoHttpErrorCallback(DriverInfoRequest request) {
        this.request = request;
    }

    @Override
    public Unit invoke(VenusHttpError venusHttpError) {
        LogUtil.i("SelfTestPresenter", "检测账户-httpError");
        request.accountCheck.latch.countDown();
        return null;
    }
}
