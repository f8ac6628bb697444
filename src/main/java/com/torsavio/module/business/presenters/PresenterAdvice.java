/*
 * Runs the listener's original click body when the around-advice proceeds, taking its arguments
 * from the closure's stored state.
 */
package com.torsavio.module.business.presenters;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original click handler body.
public class PresenterAdvice extends AroundClosure {
   public PresenterAdvice(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // The args parameter is ignored, and state entries 0 to 2 must be the listener, the view and
      // the join point, or the casts throw.
      RestoreOnServiceConfirmListener.onClickAroundBody((RestoreOnServiceConfirmListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
