/*
 * Base for builders that create a fragment, fill its argument Bundle through the overridable
 * fillArguments hook, and wire it to a result receiver. Subclasses call super.fillArguments so the
 * extras entry is kept.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class FragmentBuilder<F extends Fragment> {
    private Bundle extras;

    protected void fillArguments(final Bundle arguments) {
        if (extras != null) {
            arguments.putBundle("extras", extras);
        }
    }

    public F get(final OnActivityResult onActivityResult, final int requestCode) {
        final Bundle arguments = new Bundle();
        fillArguments(arguments);

        // On the activity route the request code travels in the arguments under request-code,
        // which is where sendResultToActivity reads it back.
        arguments.putInt("request-code", requestCode);

        final F fragment = newFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public F get(final Fragment targetFragment, final int requestCode) {
        final Bundle arguments = new Bundle();
        fillArguments(arguments);

        final F fragment = newFragment();
        fragment.setArguments(arguments);
        // On the fragment route the request code travels through setTargetFragment, so no
        // request-code argument is written.
        fragment.setTargetFragment(targetFragment, requestCode);

        return fragment;
    }

    protected abstract F newFragment();

}
