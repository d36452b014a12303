// Stand-in for the Taobao UIKit SDK (not served): the ordered features of one host view, one per class.
package com.taobao.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;

public class FeatureList<T extends View> extends ArrayList<AbsFeature<? super T>> implements IFeatureList<T> {
    private final T mHost;

    public FeatureList(T host) {
        mHost = host;
    }

    /**
     * Runs each feature's constructor hook with the host's attributes.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        for (AbsFeature<? super T> feature : this) {
            feature.constructor(context, attrs, defStyle);
        }
    }

    /**
     * Adds the feature and makes the host its host; false when one of its class is there already.
     */
    @Override
    public boolean addFeature(AbsFeature<? super T> feature) {
        if (feature == null || findFeature((Class) feature.getClass()) != null) {
            return false;
        }
        add(feature);
        feature.setHost(mHost);
        return true;
    }

    @Override
    public AbsFeature<? super T> findFeature(Class<? extends AbsFeature<? super T>> fsCls) {
        for (AbsFeature<? super T> feature : this) {
            if (feature.getClass() == fsCls) {
                return feature;
            }
        }
        return null;
    }

    @Override
    public boolean removeFeature(Class<? extends AbsFeature<? super T>> fsCls) {
        AbsFeature<? super T> feature = findFeature(fsCls);
        if (feature == null) {
            return false;
        }
        remove(feature);
        feature.setHost(null);
        return true;
    }

    @Override
    public void clearFeatures() {
        for (AbsFeature<? super T> feature : this) {
            feature.setHost(null);
        }
        clear();
    }
}
