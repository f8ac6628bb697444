package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps one intercepted click for deferred execution; state must hold the target, the view and the
 * join point, in that order.
 */
public class UpdateMobileActivityClickTrampoline extends AroundClosure
{
  public UpdateMobileActivityClickTrampoline(Object[] args)
  {
    super(args);
  }
  
  // Runs the original click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] args)
  {
    // The casts fix the slot order, so a differently ordered state array fails when the click
    // runs.
    UpdateMobileChangeClickListener.onClickBody((UpdateMobileChangeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
