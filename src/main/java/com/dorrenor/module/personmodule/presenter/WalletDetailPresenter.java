/*
 * Loads one bill's detail by transaction number and shows it in the wallet detail screen; HTTP and
 * API failures both end in a toast carrying the server's message.
 */
package com.dorrenor.module.personmodule.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.dorrenor.module.personmodule.WalletDetailActivity;
import com.dorrenor.widget.toast.ToastUtils;
import com.venus.library.baselibrary.http.LxHttpUtil;
import com.venus.library.http.entity.VenusApiException;
import com.venus.library.http.entity.VenusHttpError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WalletDetailPresenter {
    private LxApi api;

    public WalletDetailPresenter(LxApi api) {
        this.api = api;
    }

    public void loadBillDetail(String transNo, WalletDetailActivity activity) {
        LxHttpUtil.exec(api.transNoDetail(transNo), activity,
                true,
                new Function1<Bill, Unit>() {
                    @Override
                    public Unit invoke(Bill bill) {
                        // The callbacks hold the activity passed in, which serves both as the
                        // request's context and as the target for showBill.
                        activity.showBill(bill);
                        return null;
                    }
                }, new Function1<VenusHttpError, Unit>() {
                    @Override
                    public Unit invoke(VenusHttpError e) {
                        showErrorToast(activity, e.getMsg());
                        return null;
                    }
                }, new Function1<VenusApiException, Unit>() {
                    @Override
                    public Unit invoke(VenusApiException e) {
                        showErrorToast(activity, e.getMsg());
                        return null;
                    }
                });
    }

    private void showErrorToast(Context context, String msg) {
        // TextUtils.isEmpty is true for null as well as an empty message, so either case shows the
        // fixed connection-failure text instead of a blank toast.
        ToastUtils.show(context, TextUtils.isEmpty(msg) ? "连接失败，请检查网络连接" : msg);
    }
}
