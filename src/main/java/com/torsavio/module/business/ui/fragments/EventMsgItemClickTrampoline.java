package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Wraps one intercepted item click so the advice can run the original body later; the captured
 * state array holds the target, adapter, view, position and join point in that order.
 */
public class EventMsgItemClickTrampoline extends AroundClosure
{
  public EventMsgItemClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original item click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The position arrives boxed in the state array, so it is converted back to an int before the
    // call; reordering the array slots would break every cast here.
    EventMsgFragment$4.onItemClickBody((EventMsgFragment$4)arrayOfObject[0], (BaseQuickAdapter)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), (org.aspectj.lang.JoinPoint)arrayOfObject[4]);
    return null;
  }
}
