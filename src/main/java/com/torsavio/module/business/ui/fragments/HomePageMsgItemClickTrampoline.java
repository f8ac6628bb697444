package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Wraps one intercepted item click for deferred execution; state must hold the target, adapter,
 * view, boxed position and join point, in that order.
 */
public class HomePageMsgItemClickTrampoline extends AroundClosure
{
  public HomePageMsgItemClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original item click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The casts fix the slot order, so state built in any other layout fails with a
    // ClassCastException when the click runs.
    HomePageMsgFragment$4.onItemClickBody((HomePageMsgFragment$4)arrayOfObject[0], (BaseQuickAdapter)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), (org.aspectj.lang.JoinPoint)arrayOfObject[4]);
    return null;
  }
}
