/*
 * onCreate binds the five detail views and then hands the transaction number from the intent, with
 * this activity, to a new WalletDetailPresenter on the shared LxApi. showBill copies the bill's
 * fields into those views. The views are looked up before the load call because showBill writes to
 * them.
 */
package com.dorrenor.module.personmodule;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrenor.module.personmodule.presenter.WalletDetailPresenter;
import com.torsavio.module.basecommon.ApiClient;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.torsavio.module.business.R;
import com.venus.library.baselibrary.base.SkioActivity;

/**
 * Shows the bill whose number is in the EXTRA_TRANS_NO extra.
 */
public class WalletDetailActivity extends SkioActivity {
    /**
     * BillListFragment puts the number under this key; without the extra the presenter gets null.
     */
    public static final String EXTRA_TRANS_NO = "transNo";

    private TextView titleView;
    private TextView amountView;
    private TextView timeView;
    private TextView transNoView;
    private TextView remarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        titleView = findViewById(R.id.tv_bill_detail_title);
        amountView = findViewById(R.id.tv_bill_detail_amount);
        timeView = findViewById(R.id.tv_bill_detail_time);
        transNoView = findViewById(R.id.tv_bill_detail_trans_no);
        remarkView = findViewById(R.id.tv_bill_detail_remark);
        // The presenter is not kept in a field; this call is the only reference to it.
        new WalletDetailPresenter(ApiClient.getLxApi())
                .loadBillDetail(getIntent().getStringExtra(EXTRA_TRANS_NO), this);
    }

    public void showBill(Bill bill) {
        // The backend may answer success with no body: then there is nothing to show.
        if (bill == null) {
            return;
        }
        titleView.setText(bill.getTitle());
        amountView.setText(bill.getAmount());
        timeView.setText(bill.getTime());
        transNoView.setText(bill.getTransNo());
        remarkView.setText(bill.getRemark());
    }
}
