/*
 * Handles taps on the ad by passing a join point for onClick, with this listener and the view, to
 * ClickAspect; onClickAroundBody then opens the link taken from the activity's intent extras
 * through LinkOpener.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The ad on the ad page (set by AdvertisementActivity): opens the ad's link.
 */
public class AdvertisementClickListener implements View.OnClickListener {
    /**
     * Describes the execution of onClick; built once in the static block and reused for each
     * click's join point.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("AdvertisementClickListener.java", AdvertisementClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.activity.AdvertisementClickListener",
                "android.view.View", "view", "", "void"), 30);
    }

    final AdvertisementActivity activity;

    public AdvertisementClickListener(AdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array holds the listener, the view and the join point in the order onClickAroundBody
        // takes them.
        ClickAspect.proceed(new AdvertisementAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(AdvertisementClickListener self, View view, JoinPoint joinPoint) {
        // The link is read from the intent at click time, not when the listener is built.
        LinkOpener.openLink(self.activity,
                self.activity.getIntent().getStringExtra(AdvertisementActivity.EXTRA_LINK));
    }
}
