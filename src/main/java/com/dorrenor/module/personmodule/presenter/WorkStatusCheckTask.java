/*
 * Work-status self-test item: it reads the driver's current work status from the shared status
 * manager and passes for any status other than OFFLINE.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.fenrano.api.DriverStatusManager;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.venus.library.baselibrary.entity.UserEntity;
import com.venus.library.log.LogUtil;

class WorkStatusCheckTask extends SelfTestPresenter.CheckTask{
    final SelfTestPresenter presenter;

    WorkStatusCheckTask(SelfTestPresenter presenter, int type, Handler handler, SelfTestActivity activity) {
        presenter.super(type, handler, activity);
        this.presenter = presenter;
    }

    @Override
    boolean check() {
        LogUtil.i("SelfTestPresenter", "检测出车状态:", DriverStatusManager.getInstance().getWorkStatus());
        // The status is read a second time here, so the logged and returned values come from
        // separate reads.
        return DriverStatusManager.getInstance().getWorkStatus() != UserEntity.WorkStatus.OFFLINE;
    }
}
