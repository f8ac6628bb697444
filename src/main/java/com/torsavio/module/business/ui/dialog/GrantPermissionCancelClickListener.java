/*
 * Closes GrantPermissionDialog from its close control. onClick builds the AspectJ join point for
 * the click and passes it, with itself and the view, to ClickAspect.proceed through a
 * GrantPermissionCancelAdvice. onClickAroundBody only dismisses the dialog.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close control of the overlay permission dialog: closes it.
 */
public class GrantPermissionCancelClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, created once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("GrantPermissionCancelClickListener.java", GrantPermissionCancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.dialog.GrantPermissionCancelClickListener",
                "android.view.View", "view", "", "void"), 30);
    }

    /**
     * The dialog this control closes.
     */
    final GrantPermissionDialog dialog;

    public GrantPermissionCancelClickListener(GrantPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new GrantPermissionCancelAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(GrantPermissionCancelClickListener self, View view, JoinPoint joinPoint) {
        // Unlike the positive button, this opens no settings page.
        self.dialog.dismiss();
    }
}
