/*
 * Plain fragment with the same result delivery as ResponseDialogFragment. The extras Bundle from
 * its arguments is merged into the result Intent, which goes to the target fragment when one is
 * set and otherwise to the host activity, cast to OnActivityResult.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class ResponseFragment extends Fragment {

    protected void sendResult(final int resultCode, @Nullable Intent data) {
        Bundle arguments = getArguments();

        // The extras are added even when the caller passes its own data Intent, so they sit
        // alongside the caller's extras.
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

        targetFragment.onActivityResult(getTargetRequestCode(), resultCode, data);

        return true;
    }

    private void sendResultToActivity(final int resultCode, final Intent data) {
        Bundle arguments = getArguments();
        // Written by FragmentBuilder.get when the fragment was built for the activity route.
        int requestCode = arguments.getInt("request-code");

        ((OnActivityResult) getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
