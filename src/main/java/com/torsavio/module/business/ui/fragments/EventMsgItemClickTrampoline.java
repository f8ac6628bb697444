/*
 * Wraps the five values captured for an AspectJ around advice. When the advice proceeds, it calls
 * EventMsgItemClickListener.onItemClickBody with them, unboxing the position in slot 3.
 */
package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EventMsgItemClickTrampoline extends AroundClosure
{
  public EventMsgItemClickTrampoline(Object[] args)
  {
    super(args);
  }
  
  // Runs the original item click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] args)
  {
    // The casts assume the slot order listener, adapter, view, position, join point. A different
    // order fails with ClassCastException.
    EventMsgItemClickListener.onItemClickBody((EventMsgItemClickListener)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (org.aspectj.lang.JoinPoint)state[4]);
    return null;
  }
}
