/*
 * Handles the join control of one system message row. onClick builds an AspectJ join point for the
 * click and passes it, with itself and the view, to ClickAspect.proceed through a
 * MessageListAdvice. onClickAroundBody does the join: it asks the adapter's presenter to join the
 * item's activity by its id and date, with the adapter's activity as host.
 */
package com.torsavio.module.business.ui.adapter;

import android.view.View;

import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.driver.SystemMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The join control of a system message item (set by MessageListAdapter): joins the message's
 * activity.
 */
public class MessageJoinClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("MessageJoinClickListener.java", MessageJoinClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.torsavio.module.business.ui.adapter.MessageJoinClickListener",
                "android.view.View", "view", "", "void"), 34);
    }

    /**
     * Supplies both the presenter and the host activity at click time.
     */
    final MessageListAdapter adapter;
    /**
     * The message bound when the row was set up. A new listener is made on each bind, so it
     * matches the row shown.
     */
    final SystemMessage item;

    public MessageJoinClickListener(MessageListAdapter adapter, SystemMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.proceed(new MessageListAdvice(new Object[]{this, view, joinPoint}));
    }

    static void onClickAroundBody(MessageJoinClickListener self, View view, JoinPoint joinPoint) {
        self.adapter.getPresenter().joinActivity(self.item.getActivityId(), self.item.getActivityDate(),
                self.adapter.getActivity());
    }
}
