/*
 * Wraps an Android Dialog built from one fixed layout and offers setters for its title, content,
 * buttons and colors, plus static factories that build, configure and show an instance. The
 * constructor finds every view first and then attaches listeners, so the close, cancel and confirm
 * views each dismiss the dialog by default. setOnConfirmClickListener and setOnCancelClickListener
 * replace those defaults rather than adding to them. The factories use either the two-button
 * layout as inflated or the single-button form prepared by getDialog.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.util.DisplayUtil;

public class CustomDialog {
    /**
     * Created in initViews; every other member assumes it is already set.
     */
    protected Dialog dialog;
    protected TextView sureBtn;
    protected TextView title;
    protected TextView content;
    protected ImageView closeBtn;
    protected View placeHold;
    protected TextView cancleBtn;
    protected Context context;

    public CustomDialog(Context context) {
        this.context = context;
        // initViews must run first because initDataAndListeners attaches listeners to the views it
        // finds. Both are public and called from the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        initViews();
        initDataAndListeners();
    }

    public void setContent(CharSequence content) {
        this.content.setText(content);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Shows the given view where the content text stands.
     */
    public void setCustomView(View view) {
        ViewGroup parent = (ViewGroup) content.getParent();
        // Inserting at content's own index puts the new view in content's slot and moves content
        // one place later. Content is hidden, not removed, so setContent still succeeds but shows
        // nothing. Each call adds another view.
        parent.addView(view, parent.indexOfChild(content));
        content.setVisibility(View.GONE);
    }

    /**
     * False: the back key does not close the dialog.
     */
    public void setCanceledWhenBack(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Shows the icon before the title.
     */
    public void setIcon(int resId) {
        // The argument fills the left-drawable slot, and 0 in any slot means no drawable, so
        // setIcon(0) removes the icon.
        title.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setCancelTextSize(int sp) {
        // TextView.setTextSize(float) reads the value in sp units.
        cancleBtn.setTextSize(sp);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        // The layout must hold every id looked up below; a missing one leaves its field null and
        // fails at first use.
        dialog.setContentView(R.layout.widget_dialog_layout);       // 设置widget_dialog_layout为dialog的布局
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);        // 设置"确定"按钮
        title = (TextView) dialog.findViewById(R.id.wave_resend_title);          // 设置公告的标题
        content = (TextView) dialog.findViewById(R.id.wave_resend_content);         // 设置公告的内容
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);          // 设置"取消"按钮
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);         // 设置上角的"×"关闭按钮
        placeHold = dialog.findViewById(R.id.custom_dialog_place_hold);
    }

    public void initDataAndListeners() {
        // A touch outside does not close the dialog, but the back key still does unless
        // setCanceledWhenBack(false) is called.
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // This replaces the default dismissing listener, so the given listener must call dismiss()
        // itself if the dialog should close.
        sureBtn.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancleBtn.setOnClickListener(listener);
    }

    public void setOnCancelText(String name) {
        cancleBtn.setText(name);
    }

    public void setOnConfirmText(String name) {
        sureBtn.setText(name);
    }

    public void setOnConfirmTextColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        sureBtn.setTextColor(Color.parseColor(color));
    }

    public void setOnConfirmBg(String color) {
        sureBtn.setBackgroundColor(Color.parseColor(color));
    }

    public void dismissCancelbtn() {
        cancleBtn.setVisibility(View.GONE);
        // The wave_resend_line view is looked up on each call rather than kept in a field, and it
        // is hidden together with the cancel button.
        dialog.findViewById(R.id.wave_resend_line).setVisibility(View.GONE);
    }

    /**
     * Hides the "×" close button, so only the buttons close the dialog.
     */
    public CustomDialog dismissClosebtn() {
        closeBtn.setVisibility(View.GONE);
        // Unlike the other setters, this returns the instance so calls can be chained.
        return this;
    }

    public static CustomDialog showDialog(Activity activity, CharSequence content, String cancelText, String confirmText, final DialogCallback callback) {
        return showDialogWithTitle(activity, null, content, cancelText, confirmText, callback);
    }

    public static CustomDialog showDialogWithTitle(Activity activity, String title, CharSequence content, String cancelText, String confirmText, final DialogCallback callback) {
        final CustomDialog dialog = new CustomDialog(activity);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        dialog.content.setGravity(Gravity.CENTER);
        dialog.placeHold.setVisibility(View.VISIBLE);

        dialog.setContent(content);
        // The callback runs before dismissal, and a null callback only dismisses. The "×" button
        // keeps its default listener, so it closes the dialog without calling either callback
        // method.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText(confirmText);
        dialog.setOnCancelText(cancelText);
        dialog.show();
        return dialog;
    }

    public static CustomDialog showSingleButtonDialog(Activity activity, CharSequence content, String confirmText, final DialogCallback callback) {
        return showSingleButtonDialogWithTitle(activity, null, content, confirmText, callback);
    }

    public static CustomDialog showSingleButtonDialogWithTitle(Activity activity, String title, CharSequence content, String confirmText, final DialogCallback callback) {
        // getDialog has already hidden the cancel side and set the confirm colors to orange text
        // on white.
        final CustomDialog dialog = getDialog(activity);

        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);

            // The cast requires content's layout params to be RelativeLayout params; otherwise a
            // ClassCastException follows.
            RelativeLayout.LayoutParams lastTxtParams = (RelativeLayout.LayoutParams) dialog.content.getLayoutParams();
            // Margins are 36dp left and right, 11dp top and 0 bottom, each converted to pixels.
            // The placeholder is hidden only in this titled case.
            lastTxtParams.setMargins(DisplayUtil.dipToPixel(36.0F), DisplayUtil.dipToPixel(11.0F), DisplayUtil.dipToPixel(36.0F), 0);

            dialog.placeHold.setVisibility(View.GONE);
            // Setting the params again is what makes the edited margins take effect.
            dialog.content.setLayoutParams(lastTxtParams);
        } else {
            dialog.title.setVisibility(View.GONE);
        }

        dialog.content.setText(content);

        dialog.setOnConfirmText(confirmText);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    private static CustomDialog getDialog(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity);
        // The title is forced visible here; showSingleButtonDialogWithTitle hides it again when no
        // title is given.
        dialog.title.setVisibility(View.VISIBLE);
        dialog.dismissCancelbtn();
        dialog.setOnConfirmTextColor("#ff7300");
        dialog.setOnConfirmBg("#ffffff");

        return dialog;
    }

    /**
     * The methods are empty rather than abstract, so a caller overrides only the ones it needs.
     */
    public static class DialogCallback {
        public void onPositive() {
        }

        public void onNegative() {
        }
    }
}
