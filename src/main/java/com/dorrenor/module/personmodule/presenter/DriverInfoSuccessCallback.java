/*
 * Handles a successful driver-info response: it stores the returned driver, marks the account
 * check failed unless the driver status equals NORMAL's state, then releases the latch so the
 * blocked check can return.
 */
package com.dorrenor.module.personmodule.presenter;

import com.fenrano.api.DriverStatusManager;
import com.venus.library.baselibrary.entity.UserEntity;
import com.venus.library.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class DriverInfoSuccessCallback implements Function1<UserEntity, Unit> {
    final DriverInfoRequest request;

    DriverInfoSuccessCallback(DriverInfoRequest request) {
        this.request = request;
    }

    @Override
    public Unit invoke(UserEntity userEntity) {
        DriverStatusManager.getInstance().saveDriver(userEntity, false);
        if (userEntity.getDriverStatus() != UserEntity.DriverStatus.NORMAL.getState()) {
            request.accountCheck.success = false;
        }
        LogUtil.i("SelfTestPresenter", "检测账户-userStatus:"
                + userEntity.getDriverStatus() + "(" + userEntity.getDriverStatusShow() + ")");
        // The count-down comes after the success write, so the executor thread reading success
        // after await sees the updated value.
        request.accountCheck.latch.countDown();
        return null;
    }
}
