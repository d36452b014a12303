/*
 * Holds an empty extras Bundle and a supplier of the fragment for builders of fragments such as
 * ResponseFragmentV2.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.tixel.api.function.Supplier;

abstract class FragmentBuilderV2<F extends Fragment> {

    protected final Bundle extras;

    private final Supplier<F> supplier;

    FragmentBuilderV2(final Supplier<F> supplier) {
        this.extras = new Bundle();
        this.supplier = supplier;
    }

}
