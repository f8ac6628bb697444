/*
 * Runs the dialog listener's original click body when the around-advice proceeds, taking its
 * arguments from the closure's stored state.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original click handler body.
public class AdvertisementsDialogAdvice extends AroundClosure {
   public AdvertisementsDialogAdvice(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Ignores args, and state entries 0 to 2 must be the listener, the view and the join point,
      // or a cast throws.
      AdvertisementsDialogClickListener.onClickAroundBody((AdvertisementsDialogClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
