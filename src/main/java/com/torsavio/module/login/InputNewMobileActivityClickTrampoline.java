package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps one intercepted click so the advice can run the original body later; state holds the
 * target, the clicked view and the join point.
 */
public class InputNewMobileActivityClickTrampoline extends AroundClosure
{
  public InputNewMobileActivityClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The run argument is ignored; only the array captured at construction reaches the click
    // body.
    InputNewMobileActivity$3.onClickBody((InputNewMobileActivity$3)arrayOfObject[0], (View)arrayOfObject[1], (org.aspectj.lang.JoinPoint)arrayOfObject[2]);
    return null;
  }
}
