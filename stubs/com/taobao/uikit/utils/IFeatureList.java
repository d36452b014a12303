// Stand-in for the Taobao UIKit SDK (not served): a view that carries features.
package com.taobao.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.features.AbsFeature;

public interface IFeatureList<T extends View> {
    boolean addFeature(AbsFeature<? super T> feature);

    AbsFeature<? super T> findFeature(Class<? extends AbsFeature<? super T>> fsCls);

    boolean removeFeature(Class<? extends AbsFeature<? super T>> fsCls);

    void clearFeatures();

    void init(Context context, AttributeSet attrs, int defStyle);
}
