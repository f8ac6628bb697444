/*
 * Network self-test item: passes when the shared TCP connection reports connected.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.torsavio.module.basecommon.tcp.TcpUtil;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.venus.library.log.LogUtil;

class NetworkCheckTask extends SelfTestPresenter.CheckTask{
    final SelfTestPresenter presenter;

    NetworkCheckTask(SelfTestPresenter presenter, int type, Handler handler, SelfTestActivity activity) {
        presenter.super(type, handler, activity);
        this.presenter = presenter;
    }

    @Override
    boolean check() {
        // isConnected is read twice, once for the log and once for the result, so the logged value
        // can differ from the returned one if the connection changes in between.
        LogUtil.i("SelfTestPresenter", "检测网络:", TcpUtil.Companion.getInstance().isConnected());
        return TcpUtil.Companion.getInstance().isConnected();
    }
}
