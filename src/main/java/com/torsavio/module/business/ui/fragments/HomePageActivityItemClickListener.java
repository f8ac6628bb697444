/*
 * Handles taps on the activity message list. onItemClick boxes the position, builds the join point
 * and passes it, with itself and the arguments, to ClickAspect.proceed through a
 * HomePageActivityItemClickTrampoline. onItemClickBody reads the tapped SystemMessage. It asks the
 * fragment's presenter to join that message's activity, passing its id, its date and the
 * fragment's host activity.
 */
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
public class HomePageActivityItemClickListener implements OnItemClickListener {
    /**
     * Static description of onItemClick's execution, built once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("HomePageActivityItemClickListener.java", HomePageActivityItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.fragments.HomePageActivityItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 35);
    }

    /**
     * Supplies the presenter and the host activity.
     */
    final HomePageActivityFragment fragment;

    public HomePageActivityItemClickListener(HomePageActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The join point takes an Object array, so the int position is boxed first.
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        ClickAspect.proceed(new HomePageActivityItemClickTrampoline(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickBody(HomePageActivityItemClickListener self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        // The cast assumes the adapter holds SystemMessage items.
        SystemMessage message = (SystemMessage) adapter.getItem(position);
        // requireActivity throws IllegalStateException when the fragment is not attached.
        self.fragment.getPresenter().joinActivity(message.getActivityId(), message.getActivityDate(),
                self.fragment.requireActivity());
    }
}
