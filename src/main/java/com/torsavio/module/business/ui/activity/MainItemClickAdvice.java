package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original item click handler body.
public class MainItemClickAdvice extends AroundClosure {
   public MainItemClickAdvice(Object[] args) {
      super(args);
   }

   /**
    * Expects five state entries: handler, adapter, clicked View, boxed position, JoinPoint.
    */
   @Override
   public Object run(Object[] args) {
      // state[3] passes through Conversions.intValue before the call, while the other entries are cast
      // directly.
      MainToolItemClickListener.onItemClickAroundBody((MainToolItemClickListener)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
      return null;
   }
}
