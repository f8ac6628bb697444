/*
 * Handles the positive button of GrantPermissionDialog. onClick builds the join point for the
 * click and passes it, with itself and the view, to ClickAspect.proceed through a
 * GrantPermissionPositiveAdvice. onClickAroundBody opens the system screen for granting this app
 * the overlay permission and then dismisses the dialog.
 */
package com.torsavio.module.business.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Positive button of the overlay permission dialog: opens the system page that grants it, then
 * closes the dialog.
 */
public class GrantPermissionPositiveClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("GrantPermissionPositiveClickListener.java", GrantPermissionPositiveClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.dialog.GrantPermissionPositiveClickListener",
                "android.view.View", "view", "", "void"), 35);
    }

    final GrantPermissionDialog dialog;

    public GrantPermissionPositiveClickListener(GrantPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new GrantPermissionPositiveAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(GrantPermissionPositiveClickListener self, View view, JoinPoint joinPoint) {
        Context context = self.dialog.getContext();
        // The package: URI points the settings screen at this app's own entry.
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the dialog's context is not an
        // Activity.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The dialog closes at once; whether the permission was granted is not checked here.
        self.dialog.dismiss();
    }
}
