/*
 * Runs a subclass's two setup steps in fixed order, view setup then data loading, each time the
 * host activity is created.
 */
package com.lordenia.zy.thirteen.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: once the host activity is created, initView and then initData run.
 * Subclasses inflate their own view in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so initData can use the adapters and listeners it sets up.
        initView();
        initData();
    }
}
