package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Wraps one intercepted item click so the advice can run the original body later; state holds the
 * target, adapter, view, boxed position and join point, in exactly that order.
 */
public class HomePageActivityItemClickTrampoline extends AroundClosure
{
  public HomePageActivityItemClickTrampoline(Object[] args)
  {
    super(args);
  }
  
  // Runs the original item click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] args)
  {
    // Slot 3 is the boxed position and goes through Conversions.intValue; the run argument is
    // ignored, and only the array captured at construction is used.
    HomePageActivityItemClickListener.onItemClickBody((HomePageActivityItemClickListener)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (org.aspectj.lang.JoinPoint)state[4]);
    return null;
  }
}
