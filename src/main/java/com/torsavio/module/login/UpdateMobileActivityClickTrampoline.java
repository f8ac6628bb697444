package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps one intercepted click for deferred execution; state must hold the target, the view and the
 * join point, in that order.
 */
public class UpdateMobileActivityClickTrampoline extends AroundClosure
{
  public UpdateMobileActivityClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The casts fix the slot order, so a differently ordered state array fails when the click
    // runs.
    UpdateMobileActivity$2.onClickBody((UpdateMobileActivity$2)arrayOfObject[0], (View)arrayOfObject[1], (org.aspectj.lang.JoinPoint)arrayOfObject[2]);
    return null;
  }
}
