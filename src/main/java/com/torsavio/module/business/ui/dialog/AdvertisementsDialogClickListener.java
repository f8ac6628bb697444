/*
 * Handles a tap on the ad in AdvertisementsDialog. onClick builds the join point for the click and
 * passes it, with itself and the view, to ClickAspect.proceed through an
 * AdvertisementsDialogAdvice. onClickAroundBody opens the ad's link and then dismisses the dialog.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.business.ui.activity.LinkOpener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The ad in the ad dialog (set by AdvertisementsDialog): opens the ad's link and closes the
 * dialog.
 */
public class AdvertisementsDialogClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("AdvertisementsDialogClickListener.java", AdvertisementsDialogClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.dialog.AdvertisementsDialogClickListener",
                "android.view.View", "view", "", "void"), 32);
    }

    /**
     * Supplies the context, the ad and the dialog to dismiss.
     */
    final AdvertisementsDialog dialog;

    public AdvertisementsDialogClickListener(AdvertisementsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new AdvertisementsDialogAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(AdvertisementsDialogClickListener self, View view, JoinPoint joinPoint) {
        // openLink does nothing for a null or empty link, and the dialog is dismissed either way.
        LinkOpener.openLink(self.dialog.getContext(), self.dialog.getAd().getLinkUrl());
        self.dialog.dismiss();
    }
}
