/*
 * The screen wires a SelfTestPresenter to the shared LxApi, a main-thread Handler and itself,
 * starts the test at once, and exposes public methods that turn item events into row text. An item
 * type is the one index into ITEM_VIEWS, ITEM_NAMES and itemViews, so each row shows a state
 * string formatted with that item's name. failedCount is the state shared across calls:
 * resetChecks zeroes it, itemFailed raises it and onChecksFinished reads it to pick the summary. A
 * round therefore needs resetChecks first, so the summary counts only that round's failures.
 */
package com.dorrenor.module.personmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dorrenor.module.personmodule.presenter.SelfTestPresenter;
import com.torsavio.module.basecommon.ApiClient;
import com.torsavio.module.business.R;
import com.venus.library.baselibrary.base.SkioActivity;

/**
 * Runs the self-test (network, location, account, work status) and shows each item as started,
 * running, passed or failed, then the overall result.
 */
public class SelfTestActivity extends SkioActivity {
    // Indexed by the presenter's item types: 0 network, 1 location, 2 account, 3 work status.
    private static final int[] ITEM_VIEWS = {R.id.tv_self_test_network, R.id.tv_self_test_location,
            R.id.tv_self_test_account, R.id.tv_self_test_work_status};
    /**
     * Must keep the order and length of ITEM_VIEWS, since showItem reads both arrays with the same
     * type.
     */
    private static final int[] ITEM_NAMES = {R.string.screens_self_test_network,
            R.string.screens_self_test_location, R.string.screens_self_test_account,
            R.string.screens_self_test_work_status};

    /**
     * Filled in onCreate; a type outside 0 to 3 throws ArrayIndexOutOfBoundsException in showItem.
     */
    private final TextView[] itemViews = new TextView[ITEM_VIEWS.length];
    private TextView resultView;
    private int failedCount;
    private SelfTestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_test);
        for (int i = 0; i < ITEM_VIEWS.length; i++) {
            itemViews[i] = findViewById(ITEM_VIEWS[i]);
        }
        resultView = findViewById(R.id.tv_self_test_result);
        presenter = new SelfTestPresenter(ApiClient.getLxApi(),
                new Handler(Looper.getMainLooper()), this);
        presenter.startSelfTest();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * False once the activity is finishing or destroyed, so a late callback can check it before
     * touching the views.
     */
    public boolean canContinue() {
        return !isFinishing() && !isDestroyed();
    }

    public void resetChecks() {
        failedCount = 0;
        resultView.setText(R.string.screens_self_test_in_progress);
    }

    public void startItem(int type) {
        showItem(type, R.string.screens_self_test_item_started);
    }

    public void runningItem(int type) {
        showItem(type, R.string.screens_self_test_item_running);
    }

    public void itemPassed(int type) {
        showItem(type, R.string.screens_self_test_item_passed);
    }

    public void itemFailed(int type) {
        failedCount++;
        showItem(type, R.string.screens_self_test_item_failed);
    }

    public void onChecksFinished() {
        if (failedCount == 0) {
            resultView.setText(R.string.screens_self_test_all_passed);
        } else {
            // With failures the count fills the format argument, e.g. two failed items give the
            // some-failed text with 2.
            resultView.setText(getString(R.string.screens_self_test_some_failed, failedCount));
        }
    }

    private void showItem(int type, int stateText) {
        itemViews[type].setText(getString(stateText, getString(ITEM_NAMES[type])));
    }
}
