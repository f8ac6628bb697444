/*
 * Runs the advertisement listener's original click body when the around-advice proceeds, taking
 * its arguments from the closure state.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original click handler body.
public class AdvertisementAdvice extends AroundClosure {
   public AdvertisementAdvice(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Ignores args, and state entries 0 to 2 must be the listener, the view and the join point,
      // or a cast throws.
      AdvertisementClickListener.onClickAroundBody((AdvertisementClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
