package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The close control of the ad page (set by AdvertisementActivity): closes the page.
 */
public class AdvertisementActivity$2 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("AdvertisementActivity$2.java", AdvertisementActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.activity.AdvertisementActivity$2",
                "android.view.View", "view", "", "void"), 30);
    }

    final AdvertisementActivity activity;

    public AdvertisementActivity$2(AdvertisementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new AdvertisementCloseAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(AdvertisementActivity$2 self, View view, JoinPoint joinPoint) {
        self.activity.finish();
    }
}
