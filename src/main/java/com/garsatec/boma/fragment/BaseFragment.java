/*
 * Provides a template for fragments: onCreateView defers to the subclass's createView, which is
 * expected to inflate a layout and pass it to initView so that view lookup runs before binding.
 */
package com.garsatec.boma.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsatec.boma.BomaApplication;

public abstract class BaseFragment extends Fragment {

    /**
     * Runs findViews before bindViews, because binding uses the references found; returns the same
     * view it was given.
     */
    protected View initView(View view) {
        findViews(view);
        bindViews();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void findViews(View view);

    public abstract void bindViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    public BomaApplication getBomaApplication() {
        return (BomaApplication) getActivity().getApplication();
    }

}
