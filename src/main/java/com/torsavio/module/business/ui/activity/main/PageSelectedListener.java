package com.torsavio.module.business.ui.activity.main;

/**
 * Declares a callback that receives the position of a selected page.
 */
public interface PageSelectedListener {

    public void onPageSelected(int position);
}
