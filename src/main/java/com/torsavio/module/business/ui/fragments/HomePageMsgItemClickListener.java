/*
 * Routes a tap on a home page message row by the type of the row's item. onItemClick does none of
 * the work itself. It builds a join point for the call and passes it, with the listener and its
 * arguments, to ClickAspect.proceed inside a HomePageMsgItemClickTrampoline. The static
 * onItemClickBody holds the work and reaches the host fragment through the listener passed in as
 * self.
 */
package com.torsavio.module.business.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.driver.EventMessage;
import com.torsavio.module.basecommon.response.driver.SystemMessage;
import com.torsavio.module.business.ui.activity.MessageCenterActivity;
import com.torsavio.module.business.webview.WebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Home page message item (set by HomePageMsgFragment): an event message opens its detail, a
 * system message opens the message center.
 */
public class HomePageMsgItemClickListener implements OnItemClickListener {
    /**
     * Describes onItemClick as a join point: its signature, declaring type and parameter names. It
     * is built once in the static block and shared by every tap.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("HomePageMsgItemClickListener.java", HomePageMsgItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.fragments.HomePageMsgItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 41);
    }

    /**
     * Host fragment. Its context starts the activities, so a tap needs the fragment attached.
     */
    final HomePageMsgFragment fragment;

    public HomePageMsgItemClickListener(HomePageMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Join point arguments are Objects, so the int position is boxed once and the same box
        // goes into both arrays.
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        // The array holds the listener first, then the rest of onItemClickBody's arguments in its
        // parameter order.
        ClickAspect.proceed(new HomePageMsgItemClickTrampoline(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickBody(HomePageMsgItemClickListener self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        Object item = adapter.getItem(position);
        // requireContext throws IllegalStateException if the fragment is detached when the tap is
        // handled.
        Context context = self.fragment.requireContext();
        // A null item, or an item of any other type, matches neither branch, and the tap does
        // nothing.
        if (item instanceof EventMessage) {
            context.startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra(WebViewActivity.EXTRA_MESSAGE_NO, ((EventMessage) item).getMessageNo()));
        } else if (item instanceof SystemMessage) {
            context.startActivity(new Intent(context, MessageCenterActivity.class));
        }
    }
}
