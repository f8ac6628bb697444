package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.fenrano.api.u2c0e;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original click handler body.
public class AdvertisementsDialogAdvice extends u2c0e {
   public AdvertisementsDialogAdvice(Object[] args) {
      super(args);
   }

   /**
    * Expects state to hold the handler, the View and the JoinPoint, in that order, at indexes 0 to
    * 2.
    */
   @Override
   public Object ⵊ(Object[] args) {
      Object[] state = this.ⵊ;
      // Always returns null; a mistyped entry fails with ClassCastException.
      AdvertisementsDialog$1.onClickAroundBody((AdvertisementsDialog$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
