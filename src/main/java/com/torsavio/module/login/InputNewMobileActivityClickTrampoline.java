package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps one intercepted click so the advice can run the original body later; state holds the
 * target, the clicked view and the join point.
 */
public class InputNewMobileActivityClickTrampoline extends AroundClosure
{
  public InputNewMobileActivityClickTrampoline(Object[] args)
  {
    super(args);
  }
  
  // Runs the original click body with the arguments captured for the advice.
  @Override
  public Object run(Object[] args)
  {
    // The run argument is ignored; only the array captured at construction reaches the click
    // body.
    InputNewMobileSubmitClickListener.onClickBody((InputNewMobileSubmitClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
