/*
 * onClick builds a join point for the call and passes it, with the listener and the view, to
 * ClickAspect.proceed inside an InputNewMobileActivityClickTrampoline. The static onClickBody
 * holds the work. A true result from the activity's submitMobile closes the page. A false result
 * shows a toast and leaves the typed number in the field.
 */
package com.torsavio.module.login;

import android.view.View;

import com.dorrenor.widget.toast.ToastUtils;
import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.business.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Submit button of the new number input (set by InputNewMobileActivity): hands the number to the
 * sign-in side; closes the page when it is taken, else says so.
 */
public class InputNewMobileSubmitClickListener implements View.OnClickListener {
    /**
     * Describes onClick as a join point. It is made once per class and shared by every tap.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("InputNewMobileSubmitClickListener.java", InputNewMobileSubmitClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.login.InputNewMobileSubmitClickListener",
                "android.view.View", "view", "", "void"), 33);
    }

    /**
     * The page whose input is submitted and which is closed on success.
     */
    final InputNewMobileActivity activity;

    public InputNewMobileSubmitClickListener(InputNewMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The single View argument goes in as it is, with no boxing needed.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new InputNewMobileActivityClickTrampoline(new Object[]{this, view, joinPoint}));
    }

    static void onClickBody(InputNewMobileSubmitClickListener self, View view, JoinPoint joinPoint) {
        InputNewMobileActivity activity = self.activity;
        // submitMobile trims the input before handing it on, and its boolean alone picks the
        // branch.
        if (activity.submitMobile()) {
            activity.finish();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.click_mobile_rejected));
        }
    }
}
