/*
 * Turns a click on the confirm button into a call to confirmRestoreOnService with the presenter,
 * activity and order captured when the listener was built. onClick only builds a join point and
 * hands it, with the listener and view, to ClickAspect.
 */
package com.torsavio.module.business.presenters;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.order.OrderEntity;
import com.torsavio.module.business.ui.activity.MainActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm button of MainPresenter's restore-on-service dialog. The click goes through ClickAspect,
 * which proceeds into PresenterAdvice and from there into onClickAroundBody.
 */
public class RestoreOnServiceConfirmListener implements View.OnClickListener {
    /**
     * Describes the execution of onClick; built once in the static block and reused for every
     * click's join point.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("RestoreOnServiceConfirmListener.java", RestoreOnServiceConfirmListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.presenters.RestoreOnServiceConfirmListener", "android.view.View", "v", "",
                "void"), 37);
    }

    /**
     * The click acts on these three exactly as they were passed to the constructor.
     */
    final MainPresenter presenter;
    final MainActivity activity;
    final OrderEntity order;

    public RestoreOnServiceConfirmListener(MainPresenter presenter, MainActivity activity, OrderEntity order) {
        this.presenter = presenter;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array holds this listener, the view and the join point, the same three values, in
        // the same order, that onClickAroundBody takes.
        ClickAspect.proceed(new PresenterAdvice(new Object[]{this, view, jp}));
    }

    /**
     * Static and package-visible so it can be called with the listener as an argument rather than
     * on this.
     */
    static void onClickAroundBody(RestoreOnServiceConfirmListener listener, View view, JoinPoint jp) {
        listener.presenter.confirmRestoreOnService(listener.activity, listener.order);
    }
}
