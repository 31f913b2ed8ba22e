/*
 * Keeps the host activity from onAttach and sends findViewById(int) to the inflated root. This
 * lets the hooks that onCreateView runs look up views before the view is returned to the
 * framework.
 */
package com.nortetec.firstidol.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment that inflates getViewId(), then runs findViewById(), initView() and initData(). */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    private View rootView;

    protected abstract int getViewId();

    protected abstract void findViewById();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before the hooks run, because findViewById(int) reads it.
        // attachToRoot is false because the framework adds the returned view to container itself.
        rootView = inflater.inflate(getViewId(), container, false);
        findViewById();
        initView();
        initData();
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
