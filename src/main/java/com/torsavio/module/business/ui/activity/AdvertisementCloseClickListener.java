/*
 * Handles taps on the ad page's close control by passing a join point for onClick, with this
 * listener and the view, to ClickAspect; onClickAroundBody then finishes the activity the listener
 * was built with.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The close control of the ad page (set by AdvertisementActivity): closes the page.
 */
public class AdvertisementCloseClickListener implements View.OnClickListener {
    /**
     * Describes the execution of onClick; built once in the static block and reused for each
     * click's join point.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("AdvertisementCloseClickListener.java", AdvertisementCloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.activity.AdvertisementCloseClickListener",
                "android.view.View", "view", "", "void"), 30);
    }

    final AdvertisementActivity activity;

    public AdvertisementCloseClickListener(AdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array holds the listener, the view and the join point in the order onClickAroundBody
        // takes them.
        ClickAspect.proceed(new AdvertisementCloseAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(AdvertisementCloseClickListener self, View view, JoinPoint joinPoint) {
        // Finishes the activity given to the constructor, whichever view was tapped.
        self.activity.finish();
    }
}
