package com.torsavio.module.login;

import android.view.View;

import com.fenrano.api.AdviceClosure;

/**
 * Wraps one intercepted click so the advice can run the original body later; state holds the
 * target, the clicked view and the join point.
 */
public class InputNewMobileActivityClickTrampoline extends AdviceClosure
{
  public InputNewMobileActivityClickTrampoline(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  // Runs the original click body with the arguments captured for the advice.
  @Override
  public Object invoke(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = state;
    // The invoke argument is ignored; only the array captured at construction reaches the click
    // body.
    InputNewMobileActivity$3.onClickBody((InputNewMobileActivity$3)arrayOfObject[0], (View)arrayOfObject[1], (org.aspectj.lang.JoinPoint)arrayOfObject[2]);
    return null;
  }
}
