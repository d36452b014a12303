/*
 * Builds an alert dialog from fragment arguments and reports button clicks through the result path
 * inherited from ResponseDialogFragment. The nested Builder writes the title, message, button
 * labels, window feature and touch-outside flag into a Bundle under the KEY_ constants, and
 * onCreateDialog later reads the same keys. Each text may arrive as a String or as an Integer
 * string resource id. A click calls sendResult with the button's which value as the result code,
 * so the receiver sees DialogInterface button constants. Arguments must be set before the dialog
 * is created, because onCreateDialog reads them without a null check.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.sdk.R;

public class AlertDialogFragment extends ResponseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Argument keys shared by Builder.fillArguments, which writes them, and onCreateDialog, which
     * reads them; renaming a key on one side only silently drops that setting.
     */
    static final String KEY_MESSAGE = "message";

    static final String KEY_TITLE = "title";

    static final String KEY_POSITIVE = "positive";

    static final String KEY_NEUTRAL = "neutral";

    static final String KEY_NEGATIVE = "negative";

    static final String KEY_REQUEST_WINDOW_FEATURE = "request-window-feature";

    static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled-on-touch-outside";

    private static final String TAG = "AlertDialog";

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // An absent key or a value that is neither String nor Integer leaves that part of the
        // dialog unset, and a button with no label is never added, so no click can arrive for it.
        final Bundle arguments = getArguments();

        // an explicit alert dialog theme is used
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        // Bundle.get returns the boxed value, so the instanceof checks pick the String overload or
        // the resource-id overload of each builder method.
        final Object title = arguments.get(KEY_TITLE);
        if (title instanceof String) {
            builder.setTitle((String) title);
        } else if (title instanceof Integer) {
            builder.setTitle((int) title);
        }

        final Object message = arguments.get(KEY_MESSAGE);
        if (message instanceof String) {
            builder.setMessage((String) message);
        } else if (message instanceof Integer) {
            builder.setMessage((int) message);
        }

        final Object positive = arguments.get(KEY_POSITIVE);
        if (positive instanceof String) {
            // Every button shares this fragment as listener; onClick tells them apart only by the
            // which argument.
            builder.setPositiveButton((String) positive, this);
        } else if (positive instanceof Integer) {
            builder.setPositiveButton((int) positive, this);
        }

        final Object neutral = arguments.get(KEY_NEUTRAL);
        if (neutral instanceof String) {
            builder.setNeutralButton((String) neutral, this);
        } else if (neutral instanceof Integer) {
            builder.setNeutralButton((int) neutral, this);
        }

        final Object negative = arguments.get(KEY_NEGATIVE);
        if (negative instanceof String) {
            builder.setNegativeButton((String) negative, this);
        } else if (negative instanceof Integer) {
            builder.setNegativeButton((int) negative, this);
        }

        // The window feature and the touch-outside flag act on the Dialog object itself rather
        // than on the builder, so they can only be applied after create().
        final AlertDialog dialog = builder.create();

        final Object requestWindowFeature = arguments.get(KEY_REQUEST_WINDOW_FEATURE);
        if (requestWindowFeature instanceof Integer) {
            dialog.requestWindowFeature((int) requestWindowFeature);
        }

        final Object canceledOnTouchOutside = arguments.get(KEY_CANCELED_ON_TOUCH_OUTSIDE);
        if (canceledOnTouchOutside instanceof Boolean) {
            // Only applied when the key holds a Boolean; without it the dialog keeps its default
            // cancel-on-touch-outside behaviour.
            dialog.setCanceledOnTouchOutside((Boolean) canceledOnTouchOutside);
        }

        return dialog;
    }

    /**
     * Adds the dialog fragment, committing with state loss allowed
     */
    public void showAllowingStateLoss(final FragmentManager fragmentManager, final String key) {
        // The tag in key lets the fragment be found again through findFragmentByTag, and
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost that this addition may not survive a state restore.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, key);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // clicks arriving while the fragment is not resumed are dropped
        if (!isResumed()) {
            // The result is not forwarded in this case, so the receiver gets no callback for this
            // click.
            Log.w(TAG, "fragment is not resumed, dropping the dialog event");
            return;
        }

        // which is the DialogInterface button constant, for example BUTTON_POSITIVE (-1), and
        // becomes the result code; data starts null, but sendResult replaces it with an Intent
        // when the arguments carry extras.
        super.sendResult(which, null);
    }

    /**
     * Collects dialog settings that FragmentBuilder.get turns into the fragment's arguments;
     * resource ids of 0 and null strings count as unset, so they produce no key at all.
     */
    public static class Builder extends FragmentBuilder<AlertDialogFragment> {
        private int titleRes;

        private int messageRes;

        private String messageString;

        private int positiveRes;

        private String positiveString;

        private int neutralRes;

        private String neutralString;

        private int negativeRes;

        private String negativeString;

        /**
         * Boxed so that null means the feature was never requested, unlike the int fields, where 0
         * means unset.
         */
        private Integer requestWindowFeature;

        private Boolean canceledOnTouchOutside;

        public Builder setTitleRes(final @StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessageString(final String messageString) {
            this.messageString = messageString;
            return this;
        }

        /**
         * If a message string is also set, it wins over this resource id in fillArguments.
         */
        public Builder setMessage(final @StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setPositiveButton(final @StringRes int res) {
            this.positiveRes = res;
            return this;
        }

        public Builder setNegativeButton(final @StringRes int res) {
            this.negativeRes = res;
            return this;
        }

        public Builder requestWindowFeature(final int featureId) {
            this.requestWindowFeature = featureId;
            return this;
        }

        public Builder setCanceledOnTouchOutside(final boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @Override
        protected void fillArguments(final Bundle arguments) {
            // The superclass call keeps the extras entry, which sendResult later copies into the
            // result Intent.
            super.fillArguments(arguments);

            if (titleRes != 0) {
                arguments.putInt(KEY_TITLE, titleRes);
            }

            // For each text a non-null string takes priority over a resource id; for example, with
            // messageString "Retry?" and messageRes also set, only the String is stored, and
            // onCreateDialog passes it to setMessage(String).
            if (messageString != null) {
                arguments.putString(KEY_MESSAGE, messageString);
            } else if (messageRes != 0) {
                arguments.putInt(KEY_MESSAGE, messageRes);
            }

            if (positiveString != null) {
                arguments.putString(KEY_POSITIVE, positiveString);
            } else if (positiveRes != 0) {
                arguments.putInt(KEY_POSITIVE, positiveRes);
            }

            if (neutralString != null) {
                arguments.putString(KEY_NEUTRAL, neutralString);
            } else if (neutralRes != 0) {
                arguments.putInt(KEY_NEUTRAL, neutralRes);
            }

            if (negativeString != null) {
                arguments.putString(KEY_NEGATIVE, negativeString);
            } else if (negativeRes != 0) {
                arguments.putInt(KEY_NEGATIVE, negativeRes);
            }

            // Auto-unboxed only after the null check, so an unset feature writes no key.
            if (requestWindowFeature != null) {
                arguments.putInt(KEY_REQUEST_WINDOW_FEATURE, requestWindowFeature);
            }

            if (canceledOnTouchOutside != null) {
                arguments.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            }
        }

        @Override
        protected AlertDialogFragment newFragment() {
            // FragmentBuilder.get calls this after fillArguments and then attaches the filled
            // Bundle to the new instance.
            return new AlertDialogFragment();
        }
    }
}
