// Stand-in for the Weex SDK (not served): loads the images of a weex page into its views.
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
