/*
 * Base for features bound to a host view of type T, which setHost stores in mHost and getHost
 * returns.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View>  {
    protected T mHost;


    public AbsFeature (){
        // Runs the abstract constructor with null context and attrs before any subclass field
        // initializer has run, so implementations must not rely on their own fields here.
        constructor(null,null,0);
    }

    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);

    public void setHost(T t){
        mHost = t;
    }

    public T getHost(){
        return mHost;
    }

}
