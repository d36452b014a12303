/*
 * View helper holding a root View set through setView; findViewById searches that root, so setView
 * must come first, and data events are ignored unless a subclass overrides onDataEvent.
 */
package com.alibaba.wireless.microsupply.mvvm.view;

import android.view.View;

public abstract class ASupportView implements IView {

    private View mRoot;

    public void setView(View view){
        this.mRoot = view;
    }

    public View getView(){
        return mRoot;
    }

    public abstract void onViewCreated();

    public View findViewById(int viewId) {
        return mRoot.findViewById(viewId);
    }

    @Override
    public void onDataEvent(DataEvent event) {
    }
}
