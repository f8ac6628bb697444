/*
 * Keeps one page index in a static field shared by all callers, and both setters and both getters
 * write and read that same value.
 */
package com.torsavio.module.business.ui.activity.main;

public final class PageIndexHolder {

    public static final PageIndexHolder INSTANCE = new PageIndexHolder();

    private PageIndexHolder() {
    }

    public static final int FIRST_PAGE = 0;
    public static final int SECOND_PAGE = 1;
    /**
     * Starts at FIRST_PAGE, and the setters store any int without a range check.
     */
    private static int pageIndex = 0;

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setSelectedPage(int index) {
        pageIndex = index;
    }

    public final void setPageIndex(int index) {
        pageIndex = index;
    }

    public final int getSelectedPage() {
        return pageIndex;
    }
}
