/*
 * Dialog fragment that applies a style and theme taken from its arguments and delivers a result to
 * either a target fragment or the host activity. sendResult merges the extras Bundle from the
 * arguments into the result Intent, tries the target fragment first, and otherwise falls back to
 * the activity, which must implement OnActivityResult and receives the request-code argument. The
 * nested Builder writes the style and theme keys that onCreate reads.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public class ResponseDialogFragment extends DialogFragment {

    protected static final String KEY_DIALOG_STYLE = "dialog-style";

    protected static final String KEY_DIALOG_THEME = "dialog-theme";

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, the same as an explicit 0 written by Builder.
            int style = arguments.getInt(KEY_DIALOG_STYLE, 0);
            int theme = arguments.getInt(KEY_DIALOG_THEME, 0);
            // The style is applied when a style or a theme is given; theme 0 means the default theme.
            // This runs in onCreate, before the dialog is created.
            if (style != 0 || theme != 0) {
                setStyle(style, theme);
            }
        }
    }

    protected void sendResult(final int resultCode, @Nullable Intent data) {
        // Requires arguments to be set, since getBundle is called on them directly.
        Bundle arguments = getArguments();

        Bundle extras = arguments.getBundle("extras");
        if (extras != null) {
            // With extras present and data null, a new Intent is created that carries only the
            // extras, so the receiver still gets the caller's extras back.
            if (data == null) {
                data = new Intent();
            }

            data.putExtras(extras);
        }

        // A target fragment takes precedence, and the activity is used only when no target is set.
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
        // Bundle.getInt returns 0 when the key is absent, for example when the fragment was built
        // with a target fragment instead.
        int requestCode = arguments.getInt("request-code");

        ((OnActivityResult) getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public static abstract class Builder<T extends ResponseDialogFragment> extends FragmentBuilder<T> {

        /**
         * With the style and the theme both left at 0, onCreate skips setStyle and the
         * DialogFragment defaults stay in place.
         */
        private int style = 0;

        private @StyleRes int theme = 0;

        public Builder<T> setStyle(int style, @StyleRes int theme) {
            this.style = style;
            this.theme = theme;

            return this;
        }

        @Override
        protected void fillArguments(Bundle arguments) {
            super.fillArguments(arguments);

            // Both keys are always written, even when 0, because onCreate treats 0 as not set.
            arguments.putInt(KEY_DIALOG_STYLE, style);
            arguments.putInt(KEY_DIALOG_THEME, theme);
        }
    }
}
