// Stand-in for the sign-in SDK (not served): base of the sign-in screens' fragments.
package com.ali.user.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;

public class BaseFragment extends Fragment {
    protected BaseFragmentActivity mAttachedActivity;
    protected ActivityUIHelper mActivityHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) activity;
        }
        mActivityHelper = new ActivityUIHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPage(null, null, getClass().getSimpleName());
    }

    protected void initPageViews() {
    }

    protected void onPage(String pageName, String pageSpm, String pageUrl) {
    }

    public void showProgress(String message) {
        mActivityHelper.showProgress(message);
    }

    public void dismissProgress() {
        if (mActivityHelper != null) {
            mActivityHelper.dismissProgressDialog();
        }
    }

    public void dismissAlertDialog() {
        if (mActivityHelper != null) {
            mActivityHelper.dismissAlertDialog();
        }
    }

    protected void showInputMethodPannel(View view) {
        if (mAttachedActivity != null) {
            mAttachedActivity.showInputMethodPannel(view);
        }
    }

    protected void closeInputMethod(View view) {
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
