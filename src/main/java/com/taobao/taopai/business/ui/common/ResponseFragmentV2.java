/*
 * Fragment that returns results the same way as ResponseFragment: it merges the argument extras
 * into the result Intent and prefers the target fragment over the host activity. Its nested
 * Builder builds on FragmentBuilderV2 and hands it a supplier of the fragment instance.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.taobao.tixel.api.function.Supplier;

public class ResponseFragmentV2 extends Fragment {

    protected void sendResult(final int resultCode, @Nullable Intent data) {
        Bundle arguments = getArguments();

        // data may be null; it is replaced by a new Intent only when extras exist, and otherwise
        // null reaches the receiver.
        Bundle extras = arguments.getBundle("extras");
        if (extras != null) {
            if (data == null) {
                data = new Intent();
            }

            data.putExtras(extras);
        }

        if (!sendResultToFragment(resultCode, data)) {
            sendResultToActivity(resultCode, data);
        }
    }

    private boolean sendResultToFragment(final int resultCode, final Intent data) {
        final Fragment targetFragment = getTargetFragment();

        if (targetFragment == null) {
            return false;
        }

        // getTargetRequestCode returns the code given to setTargetFragment, not the request-code
        // argument.
        targetFragment.onActivityResult(getTargetRequestCode(), resultCode, data);

        return true;
    }

    private void sendResultToActivity(final int resultCode, final Intent data) {
        Bundle arguments = getArguments();
        // Defaults to 0 when the arguments hold no request-code entry.
        int requestCode = arguments.getInt("request-code");

        ((OnActivityResult) getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public static class Builder<T extends ResponseFragmentV2> extends FragmentBuilderV2<T> {

        /**
         * Protected, so only subclasses and classes in this package pass in the fragment supplier.
         */
        protected Builder(Supplier<T> supplier) {
            super(supplier);
        }

    }
}
