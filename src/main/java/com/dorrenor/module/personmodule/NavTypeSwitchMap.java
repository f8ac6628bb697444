package com.dorrenor.module.personmodule;

import com.torsavio.module.basecommon.config.NavType;

/**
 * Holds a case index per NavType ordinal; BAIDU maps to 1, GAODE to 2, and any other constant
 * keeps the default 0, which matches no case.
 */
public final class NavTypeSwitchMap {
    // Maps each NavType ordinal to the case index used by switch statements.
    public static final int[] CASE_INDEX = new int[NavType.values().length];

    static {
        CASE_INDEX[NavType.BAIDU.ordinal()] = 1;
        CASE_INDEX[NavType.GAODE.ordinal()] = 2;
    }
}
