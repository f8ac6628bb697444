/*
 * Handles taps on the main page's tool list. onItemClick only builds an AspectJ join point from
 * its arguments and hands it, with itself and those arguments, to ClickAspect.proceed through a
 * MainItemClickAdvice. The action itself is in onItemClickAroundBody: it reads the tapped tool
 * from the adapter and passes its url to LinkOpener.openTool. openTool routes paths starting with
 * "/" inside the app and opens anything else as a link.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torsavio.module.basecommon.aspect.ClickAspect;
import com.torsavio.module.basecommon.response.driver.Tool;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tools list item on the main page (set by MainActivity on its tools adapter): opens the
 * tool: a route in the app, or a link.
 */
public class MainToolItemClickListener implements OnItemClickListener {
    /**
     * Static description of onItemClick's execution. It is built once when the class loads and
     * reused for each tap's join point.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("MainToolItemClickListener.java", MainToolItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.torsavio.module.business.ui.activity.MainToolItemClickListener",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                "adapter:view:position", "", "void"), 36);
    }

    /**
     * The activity used as the context when opening a tool.
     */
    final MainActivity activity;

    public MainToolItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The join point's argument array holds objects, so the int position is boxed first.
        Object boxedPosition = Conversions.intObject(position);
        JoinPoint joinPoint =
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, boxedPosition});
        ClickAspect.proceed(new MainItemClickAdvice(new Object[]{this, adapter, view, boxedPosition, joinPoint}));
    }

    static void onItemClickAroundBody(MainToolItemClickListener self, BaseQuickAdapter<?, ?> adapter, View view,
            int position, JoinPoint joinPoint) {
        // The cast to Tool assumes the adapter holds tools.
        Tool tool = (Tool) adapter.getItem(position);
        LinkOpener.openTool(self.activity, tool.getUrl());
    }
}
