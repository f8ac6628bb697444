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
public class EventMsgFragment$4 implements OnItemClickListener {
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("EventMsgFragment$4.java", EventMsgFragment$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.fragments.EventMsgFragment$4",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 38);
    }

    final EventMsgFragment fragment;

    public EventMsgFragment$4(EventMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        ClickAspect.proceed(new EventMsgItemClickTrampoline(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickBody(EventMsgFragment$4 self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        EventMessage message = (EventMessage) adapter.getItem(position);
        Context context = self.fragment.requireContext();
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_MESSAGE_NO, message.getMessageNo()));
    }
}
