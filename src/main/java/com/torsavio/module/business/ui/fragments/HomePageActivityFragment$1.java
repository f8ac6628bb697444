package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.driver.SystemMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Activity message item (set by HomePageActivityFragment): joins the activity.
 */
public class HomePageActivityFragment$1 implements OnItemClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("HomePageActivityFragment$1.java", HomePageActivityFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.fragments.HomePageActivityFragment$1",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 35);
    }

    final HomePageActivityFragment fragment;

    public HomePageActivityFragment$1(HomePageActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        ClickAspect.proceed(new HomePageActivityItemClickTrampoline(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickBody(HomePageActivityFragment$1 self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        SystemMessage message = (SystemMessage) adapter.getItem(position);
        self.fragment.getPresenter().joinActivity(message.getActivityId(), message.getActivityDate(),
                self.fragment.requireActivity());
    }
}
