/*
 * Builder-style wrapper that stores title, message, custom view, buttons and the outside-touch
 * choice, then builds a platform AlertDialog from them on the first show() and reuses it
 * afterwards. Setters called after that first show do not change the built dialog, except
 * setOutsideTouchable, which also updates it. Before the first show, isShowing returns false and
 * cancel and dismiss do nothing.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog, set up by chained calls (title, message, buttons, a custom view) and built on show().
 * hiddenButtons() leaves the buttons out (a list view inside picks the answer).
 */
public class AlibabaAlertDialog {

    private final Context mContext;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    private CharSequence mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    /**
     * Defaults to true, so a tap outside the dialog cancels it unless setOutsideTouchable(false)
     * is called.
     */
    private boolean mOutsideTouchable = true;
    private boolean mHiddenButtons;
    private AlertDialog mDialog;

    public AlibabaAlertDialog(Context context) {
        this.mContext = context;
    }

    public AlibabaAlertDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public AlibabaAlertDialog setTitle(int titleId) {
        // The resource overloads resolve their text through the context at call time and then
        // share the CharSequence setter.
        return setTitle(mContext.getText(titleId));
    }

    public AlibabaAlertDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public AlibabaAlertDialog setMessage(int messageId) {
        return setMessage(mContext.getText(messageId));
    }

    public AlibabaAlertDialog setView(View view) {
        mView = view;
        return this;
    }

    public AlibabaAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public AlibabaAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getText(textId), listener);
    }

    public AlibabaAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public AlibabaAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getText(textId), listener);
    }

    public AlibabaAlertDialog setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        // Applies at once to a dialog that is already built; otherwise show() applies the stored
        // value.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(touchable);
        }
        return this;
    }

    public AlibabaAlertDialog hiddenButtons() {
        mHiddenButtons = true;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (mTitle != null) {
                builder.setTitle(mTitle);
            }
            if (mMessage != null) {
                builder.setMessage(mMessage);
            }
            if (mView != null) {
                builder.setView(mView);
            }
            // With hiddenButtons() neither button is added even if it was set; otherwise a button
            // appears only if its text was set.
            if (!mHiddenButtons) {
                if (mPositiveText != null) {
                    builder.setPositiveButton(mPositiveText, mPositiveListener);
                }
                if (mNegativeText != null) {
                    // A negative button with no listener still closes the dialog through this
                    // dismissing listener; the positive listener is passed on as given.
                    builder.setNegativeButton(mNegativeText, mNegativeListener != null ? mNegativeListener
                            : new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
            mDialog = builder.create();
            // Applied after create() because the builder has no outside-touch setting.
            mDialog.setCanceledOnTouchOutside(mOutsideTouchable);
        }
        // Each call shows the same dialog instance again, for example after dismiss().
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
