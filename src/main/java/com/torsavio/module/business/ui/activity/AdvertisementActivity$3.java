package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The ad on the ad page (set by AdvertisementActivity): opens the ad's link.
 */
public class AdvertisementActivity$3 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("AdvertisementActivity$3.java", AdvertisementActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.activity.AdvertisementActivity$3",
                "android.view.View", "view", "", "void"), 30);
    }

    final AdvertisementActivity activity;

    public AdvertisementActivity$3(AdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new AdvertisementAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(AdvertisementActivity$3 self, View view, JoinPoint joinPoint) {
        LinkOpener.openLink(self.activity,
                self.activity.getIntent().getStringExtra(AdvertisementActivity.EXTRA_LINK));
    }
}
