/*
 * Each lifecycle callback first runs the support Fragment's own handling for this shell, then
 * calls the same method on the wrapped fragment with the same arguments. This order, shell first,
 * holds for setup and teardown alike. onCreateView and getView skip the shell's own handling and
 * return whatever the wrapped fragment produces, so the view shown is the wrapped fragment's.
 */
package com.alibaba.wireless.sharelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 外壳Fragment，将生命周期回调转发给真实的Fragment
 *
 */

public class ShellFragment extends Fragment {
    /**
     * Must be set before the first lifecycle callback arrives. Every override dereferences it, so
     * while it is null the first callback throws NullPointerException.
     */
    private Fragment mRealFragment;

    public void setRealFragment(Fragment realFragment) {
        this.mRealFragment = realFragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mRealFragment.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         mRealFragment.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no super call: the shell creates no view itself and returns the wrapped
        // fragment's view, which is null if that fragment creates none.
        return mRealFragment.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRealFragment.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRealFragment.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mRealFragment.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRealFragment.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRealFragment.onStop();
    }

    @Nullable
    @Override
    public View getView() {
        // Callers that ask the shell for its view get the wrapped fragment's view, the same one
        // onCreateView returned.
        return mRealFragment.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRealFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRealFragment.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealFragment.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRealFragment.onDetach();
    }
}
