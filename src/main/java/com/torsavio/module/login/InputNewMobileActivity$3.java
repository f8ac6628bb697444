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
public class InputNewMobileActivity$3 implements View.OnClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("InputNewMobileActivity$3.java", InputNewMobileActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.login.InputNewMobileActivity$3",
                "android.view.View", "view", "", "void"), 33);
    }

    final InputNewMobileActivity activity;

    public InputNewMobileActivity$3(InputNewMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new InputNewMobileActivityClickTrampoline(new Object[]{this, view, joinPoint}));
    }

    static void onClickBody(InputNewMobileActivity$3 self, View view, JoinPoint joinPoint) {
        InputNewMobileActivity activity = self.activity;
        if (activity.submitMobile()) {
            activity.finish();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.click_mobile_rejected));
        }
    }
}
