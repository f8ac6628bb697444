package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.dorrenor.module.personmodule.SelfTestActivity;
import com.venus.library.log.LogUtil;

import java.util.concurrent.CountDownLatch;

class AccountCheckTask extends SelfTestPresenter.CheckTask {
    final SelfTestPresenter presenter;

    /**
     * Starts true, so HTTP and API errors leave it unchanged and the item still reports passed;
     * only a successful response with a non-normal driver status sets it false.
     */
    boolean success = true;
    /**
     * One count: whichever callback fires first releases check; if none fires, await blocks the
     * executor and every later item until the presenter is destroyed.
     */
    final CountDownLatch latch = new CountDownLatch(1);

    AccountCheckTask(SelfTestPresenter presenter, int type, Handler handler, SelfTestActivity activity) {
        presenter.super(type, handler, activity);
        this.presenter = presenter;
    }

    @Override
    boolean check() {
        LogUtil.i("SelfTestPresenter", "检测账户");
        // The request runs on the handler's thread; wait here until a callback releases the latch.
        presenter.handler.post(new DriverInfoRequest(this));
        try {
            // The request is posted to the handler rather than run here, so the handler's thread
            // must not be the one blocked on this latch.
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }
        return success;
    }

}
