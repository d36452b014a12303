// Stand-in for the DinamicX (DX3) template SDK (not served): the context a template is rendered in.
package com.taobao.android.dinamicx;

import android.content.Context;

public class DXRuntimeContext {

    private final Context mContext;

    public DXRuntimeContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
