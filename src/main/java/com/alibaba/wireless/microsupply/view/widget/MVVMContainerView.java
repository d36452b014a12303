/*
 * A FrameLayout that carries one ASupportVM alongside its children. The model is only stored and
 * returned, and nothing here binds it to the child views or clears it when they change.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.ASupportVM;

/**
 * MVVM容器，用于动态更换具体功能视图，包含对应的数据VM
 */
public class MVVMContainerView extends FrameLayout{
    /**
     * Null until setViewModel is called; setting a new one drops the old reference without any
     * callback.
     */
    private ASupportVM viewModel;

    public MVVMContainerView(@NonNull Context context) {
        super(context);
    }

    public MVVMContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MVVMContainerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ASupportVM getViewModel() {
        return viewModel;
    }

    public void setViewModel(ASupportVM viewModel) {
        this.viewModel = viewModel;
    }
}
