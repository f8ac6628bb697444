/*
 * Handles taps on the event message list. onItemClick boxes the position, builds an AspectJ join
 * point from the adapter, view and position, and passes them with itself to ClickAspect.proceed
 * through an EventMsgItemClickTrampoline. onItemClickBody then takes the tapped EventMessage from
 * the adapter. It starts WebViewActivity with that message's number, using the fragment's context.
 */
package com.torsavio.module.business.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.driver.EventMessage;
import com.torsavio.module.business.webview.WebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Event message item (set by EventMsgFragment): opens the message's detail.
 */
public class EventMsgItemClickListener implements OnItemClickListener {
    /**
     * Static description of onItemClick's execution, built once when the class loads.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("EventMsgItemClickListener.java", EventMsgItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.fragments.EventMsgItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 38);
    }

    /**
     * Supplies the context for starting the detail page.
     */
    final EventMsgFragment fragment;

    public EventMsgItemClickListener(EventMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The join point takes an Object array, so the int position is boxed first.
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        ClickAspect.proceed(new EventMsgItemClickTrampoline(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickBody(EventMsgItemClickListener self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        // The cast assumes the adapter holds event messages.
        EventMessage message = (EventMessage) adapter.getItem(position);
        // requireContext throws IllegalStateException if the fragment is no longer attached, so a
        // tap that arrives after detach fails here.
        Context context = self.fragment.requireContext();
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_MESSAGE_NO, message.getMessageNo()));
    }
}
