/*
 * Gives fragments the application and web-service agent of their host activity, which must be a
 * BaseActivity. onCreate caches both in protected fields for subclasses, while getService fetches
 * the agent from the activity again on every call.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.presentation.BaseActivity;

/**
 * Base Fragment with app services instances.
 */
public class BaseFragment extends Fragment {
    protected IfoodApplication application;
    protected ApiAgent service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lookups cast getActivity(), so attaching this fragment to any other activity type
        // throws ClassCastException here.
        application = ((BaseActivity) this.getActivity()).getIfoodApplication();
        service = ((BaseActivity) this.getActivity()).getWebService();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public ApiAgent getService(){
        return ((BaseActivity) this.getActivity()).getWebService();
    }
}
