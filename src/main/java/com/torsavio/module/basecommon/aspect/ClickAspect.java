package com.torsavio.module.basecommon.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The one around advice of the click handlers. Nothing weaves it: each click listener builds its
 * join point and hands its advice closure to {@link #proceed}, which links it and runs the
 * handler's original body through {@link #aroundClick}.
 */
@Aspect
public class ClickAspect {
    /**
     * The advice keeps no state, so one instance serves every listener.
     */
    private static final ClickAspect INSTANCE = new ClickAspect();

    /** What the click body throws goes up unchecked. */
    public static void proceed(AroundClosure closure) {
        try {
            // The closure is linked to its join point first, so proceed in aroundClick runs the
            // handler body.
            INSTANCE.aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (RuntimeException e) {
            // Unchecked exceptions go up as they are; checked ones are wrapped, since this method
            // declares none.
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Around("execution(* android.view.View.OnClickListener+.onClick(..))"
            + " || execution(* com.chad.library.adapter.base.listener.OnItemClickListener+.onItemClick(..))")
    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // Returns what the handler returns; a change here applies to every click.
        return joinPoint.proceed();
    }
}
