package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrano.api.AdviceClosure;
import com.fenrano.api.ValueConversions;

/**
 * Wraps one intercepted item click for deferred execution; state must hold the target, adapter,
 * view, boxed position and join point, in that order.
 */
public class HomePageMsgItemClickTrampoline extends AdviceClosure
{
  public HomePageMsgItemClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original item click body with the arguments captured for the advice.
  @Override
  public Object invoke(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The casts fix the slot order, so state built in any other layout fails with a
    // ClassCastException when the click runs.
    HomePageMsgFragment$4.onItemClickBody((HomePageMsgFragment$4)arrayOfObject[0], (BaseQuickAdapter)arrayOfObject[1], (View)arrayOfObject[2], ValueConversions.toInt(arrayOfObject[3]), (org.aspectj.lang.JoinPoint)arrayOfObject[4]);
    return null;
  }
}
