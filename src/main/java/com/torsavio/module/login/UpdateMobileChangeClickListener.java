/*
 * Opens InputNewMobileActivity from the change button. onClick wraps the listener, the view and a
 * join point in an UpdateMobileActivityClickTrampoline and passes it to ClickAspect.proceed. The
 * static onClickBody, with the listener as self, starts the new page. UpdateMobileActivity reads
 * the number again on resume, so the new number shows once the input page closes.
 */
package com.torsavio.module.login;

import android.content.Intent;
import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Change button of the mobile number page (set by UpdateMobileActivity): opens the new number
 * input.
 */
public class UpdateMobileChangeClickListener implements View.OnClickListener {
    /**
     * Describes onClick as a join point, shared by every tap.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("UpdateMobileChangeClickListener.java", UpdateMobileChangeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.login.UpdateMobileChangeClickListener",
                "android.view.View", "view", "", "void"), 32);
    }

    final UpdateMobileActivity activity;

    public UpdateMobileChangeClickListener(UpdateMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new UpdateMobileActivityClickTrampoline(new Object[]{this, view, joinPoint}));
    }

    static void onClickBody(UpdateMobileChangeClickListener self, View view, JoinPoint joinPoint) {
        // Started from the activity itself, so the new page goes on the same task and back returns
        // here.
        self.activity.startActivity(new Intent(self.activity, InputNewMobileActivity.class));
    }
}
