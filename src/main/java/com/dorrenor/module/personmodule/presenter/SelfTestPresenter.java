/*
 * Runs the driver self-test. Four check items are built, each registering itself with the
 * activity, then queued on one background thread in the order network, location, account, work
 * status, followed by a step that tells the activity the checks are done. Each item posts its
 * running and result states through the handler, and every such post first checks that the
 * activity still exists and can continue.
 */
package com.dorrenor.module.personmodule.presenter;

import android.os.Handler;

import com.torsavio.module.basecommon.LxApi;
import com.dorrenor.module.personmodule.SelfTestActivity;
import com.venus.library.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelfTestPresenter {
    private static final String TAG = "SelfTestPresenter";
    LxApi api;
    WeakReference<SelfTestActivity> activityRef;
    Handler handler;

    Runnable workStatusTask;
    Runnable networkTask;
    Runnable locationTask;
    Runnable accountTask;

    ExecutorService executor;

    public SelfTestPresenter(LxApi api, Handler handler, SelfTestActivity activity) {
        this.api = api;
        this.handler = handler;
        this.activityRef = new WeakReference<>(activity);
        // A single-thread executor runs items strictly one after another, which fixes their order
        // and lets the account item hold up later ones while it waits.
        this.executor = Executors.newSingleThreadExecutor();
    }

    private void createWorkStatusTask() {
        if(activityRef.get() == null || !activityRef.get().canContinue()) {
            return;
        }
        // Type codes are what the activity receives in startItem, runningItem, itemPassed and
        // itemFailed: network 0, location 1, account 2, work status 3.
        this.workStatusTask = new WorkStatusCheckTask(this, 0x3, handler, activityRef.get());
    }

    private void createNetworkTask() {
        if (activityRef.get() == null || !activityRef.get().canContinue()) {
            return;
        }
        this.networkTask = new NetworkCheckTask(this, 0x0, handler, activityRef.get());
    }

    private void createLocationTask() {
        this.locationTask = new LocationCheckTask(this, 0x1, handler, activityRef.get());
    }

    private void createAccountTask() {
        if (activityRef.get() == null || !activityRef.get().canContinue()) {
            return;
        }
        this.accountTask = new AccountCheckTask(this, 0x2, handler, activityRef.get());
    }

    public void runChecks() {
        if (activityRef.get() == null || !activityRef.get().canContinue()) {
            return;
        }
        // When entered from startSelfTest, the item constructors have already called startItem, so
        // the activity sees those calls before resetChecks.
        activityRef.get().resetChecks();
        // The factories leave a task null only when the activity cannot continue, which returned
        // above, so all four exist here.
        executor.execute(networkTask);
        executor.execute(locationTask);
        executor.execute(accountTask);
        executor.execute(workStatusTask);

        // Queued last, so on the single thread it runs only after all four items have finished,
        // including their minimum delays; it then hands the finish callback to the handler's
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRef.get() == null || !activityRef.get().canContinue()) {
                            return;
                        }
                        activityRef.get().onChecksFinished();
                    }
                });
            }
        });
    }

    /** Stops the checks when the activity is destroyed and ends the executor's thread. */
    public void destroy() {
        // shutdownNow interrupts the worker, so a check blocked in latch await or in the sleep
        // gets InterruptedException, logs it and carries on; queued items not yet started are
        // dropped.
        executor.shutdownNow();
    }

    public void startSelfTest() {
        createNetworkTask();
        createLocationTask();
        createAccountTask();
        createWorkStatusTask();
        runChecks();
    }

    /**
     * Base of every check item: the constructor registers the type with the activity, and run
     * wraps the subclass's check with running and result notifications on the handler.
     */
    abstract class CheckTask implements Runnable{
        private int type;
        private WeakReference<SelfTestActivity> activityRef;
        private Handler handler;


        public CheckTask(int type, Handler handler, SelfTestActivity activity) {
            this.type = type;
            this.handler = handler;
            this.activityRef = new WeakReference<>(activity);
            if(activityRef.get() == null || !activityRef.get().canContinue()) {
                return;
            }
            activityRef.get().startItem(type);
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(activityRef.get() == null || !activityRef.get().canContinue()) {
                        return;
                    }
                    activityRef.get().runningItem(type);
                }
            });
            boolean success = check();

            long endTime = System.currentTimeMillis();

            long duration = 2000;

            // When check returns in under 2000 ms the thread then sleeps a full 2000 ms more, so
            // an item that took 300 ms shows its result after about 2300 ms; slower items report
            // at once.
            if(endTime - startTime < duration) {
                try {
                    Thread.sleep(duration);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(activityRef.get() == null || !activityRef.get().canContinue()) {
                        return;
                    }

                    if (success) {
                        activityRef.get().itemPassed(type);
                    } else {
                        activityRef.get().itemFailed(type);
                    }
                }
            });
        }

        abstract boolean check();
    }
}
