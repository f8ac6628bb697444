package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrano.api.u2c0e;
import com.fenrano.api.u3f69;

import org.aspectj.lang.JoinPoint;

// Around-advice closure that runs the original item click handler body.
public class MainItemClickAdvice extends u2c0e {
   public MainItemClickAdvice(Object[] args) {
      super(args);
   }

   /**
    * Expects five state entries: handler, adapter, clicked View, boxed position, JoinPoint.
    */
   @Override
   public Object ⵊ(Object[] args) {
      Object[] state = this.ⵊ;
      // state[3] passes through u3f69.Ӹ before the call, while the other entries are cast
      // directly.
      MainActivity$10.onItemClickAroundBody((MainActivity$10)state[0], (BaseQuickAdapter)state[1], (View)state[2], u3f69.Ӹ(state[3]), (JoinPoint)state[4]);
      return null;
   }
}
