package com.torsavio.module.basecommon.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * The one around advice of the click handlers. Nothing weaves it: each `X$N` listener builds its
 * join point, links its advice closure to it and calls {@link #aroundClick} itself, which runs the
 * handler's original body by proceeding.
 */
@Aspect
public class ClickAspect {
    private static final ClickAspect INSTANCE = new ClickAspect();

    public static ClickAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(* android.view.View.OnClickListener+.onClick(..))"
            + " || execution(* com.chad.library.adapter.base.listener.OnItemClickListener+.onItemClick(..))")
    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }
}
