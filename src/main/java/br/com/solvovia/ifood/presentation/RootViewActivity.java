/*
 * Captures the top view of the inflated layout after each setContentView, so subclasses can use
 * rootView without looking it up themselves.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.view.ViewGroup;

/**
 * A BaseActivity that keeps the root view of its layout.
 */
public class RootViewActivity extends BaseActivity {

    protected View rootView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The content frame holds the layout, and its first child is the inflated root.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
}
