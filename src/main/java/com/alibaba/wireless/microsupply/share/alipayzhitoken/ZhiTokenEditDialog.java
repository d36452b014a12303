/*
 * Dialog for typing the amount to collect with a new Zhi token. The constructor builds the whole
 * view from the server data: two agreement texts, an amount field limited to two decimal places
 * that warns when the value falls below receiveAmountLowerLimit, and a submit button. On a valid
 * submit the amount goes to OnEditSubmitListener and the WindVane callback gets success. Any other
 * dismissal reports error instead, which the confirmed flag tracks.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.alipayzhitoken.mtop.ZhiTokenDialogResponseData;
import com.alibaba.wireless.microsupply.util.StringUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;

public class ZhiTokenEditDialog {

    private static final String TAG = "ZhiTokenEditDialog";

    private LinearLayout warningLl;
    private EditText editText;
    private Button sureBtn;
    private Context context;
    private Dialog dialog;
    private AlertDialog.Builder builder;
    private View rootView;
    private OnEditSubmitListener listener;

    /**
     * Server-supplied minimum kept as a string and parsed on every edit; if it or the input fails
     * to parse, the warning and button stay as they were.
     */
    private String receiveAmountLowerLimit;
    private TextView descTv1;
    private TextView descTv2;
    /**
     * Set just before dismiss on a successful submit, so the dismiss listener can tell a submit
     * from a cancel.
     */
    private boolean confirmed = false;
    private WVCallBackContext callback;

    public ZhiTokenEditDialog(Context context, ZhiTokenDialogResponseData data, WVCallBackContext callback) {
        this.context = context;
        this.receiveAmountLowerLimit = data.receiveAmountLowerLimit;
        this.callback = callback;
        initViews(data);
    }

    private void initViews(ZhiTokenDialogResponseData data) {
        builder = new AlertDialog.Builder(context, R.style.BaseOpenSoftKeyboardDialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_zhitoken_edit_dialog, null);

        // 生成按钮
        sureBtn = (Button) rootView.findViewById(R.id.btn_gen_zhicommand);
        // 金额低于下限时的提示
        warningLl = (LinearLayout) rootView.findViewById(R.id.zhicommand_ll_warning);
        // 口令内容约定1
        descTv1 = (TextView) rootView.findViewById(R.id.zhicommand_tv_desc1);
        // 口令内容约定2
        descTv2 = (TextView) rootView.findViewById(R.id.zhicommand_tv_desc2);
        // 输入框
        editText = (EditText) rootView.findViewById(R.id.zhicommand_edit_text);

        // Each text is replaced only when the list exists and that entry is non-empty; otherwise
        // the layout's text stays.
        if (data.zhiTokenConstracts != null && !TextUtils.isEmpty(data.zhiTokenConstracts.get(0))) {
            descTv1.setText(data.zhiTokenConstracts.get(0));
        }

        if (data.zhiTokenConstracts != null && !TextUtils.isEmpty(data.zhiTokenConstracts.get(1))) {
            descTv2.setText(data.zhiTokenConstracts.get(1));
        }

        // 输入框输入事件监听
        editText.addTextChangedListener(
                new TextWatcher() {
                    // Decided in onTextChanged and acted on in afterTextChanged, since the text
                    // must not be changed during onTextChanged.
                    boolean deleteLastChar = false;
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(".")) {
                            // Counts the dot and the digits after it. For "12.345" the length is 6
                            // and the dot is at 2, so len is 4 and the last digit is marked for
                            // removal, leaving "12.34"; "12.34" gives 3 and is kept.
                            int len = s.length() - s.toString().lastIndexOf(".");
                            deleteLastChar = (len >= 4);
                        }
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                // Below the limit the warning shows and the button stops taking
                                // clicks. With a limit of "10", typing "9.5" shows the warning and
                                // "10" hides it. Text that is not a number, such as a lone ".", is
                                // ignored by the catch.
                                if (Double.parseDouble(s.toString()) < Double.parseDouble(receiveAmountLowerLimit)) {
                                    warningLl.setVisibility(View.VISIBLE);
                                    sureBtn.setClickable(false);
                                }else {
                                    warningLl.setVisibility(View.GONE);
                                    sureBtn.setClickable(true);
                                }
                            }catch (NumberFormatException e){

                            }
                        }else {
                            // Clearing the field hides the warning but leaves the button's
                            // clickable state unchanged.
                            warningLl.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s == null) {
                            return;
                        }
                        // Each setText here fires this watcher again; the trimmed or prefixed text
                        // then passes both checks, which ends the recursion.
                        if (deleteLastChar) {
                            editText.setText(s.toString().substring(0, s.toString().length() - 1));
                            editText.setSelection(editText.getText().length());//setText之后光标会回到开头，需移到末尾
                        }
                        // A leading dot gets a zero in front, so ".5" becomes "0.5".
                        if (s.toString().startsWith(".")) {
                            editText.setText("0" + s);
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
        );

        // 输入框焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On focus loss a trailing dot is dropped, so "12." becomes "12".
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText editText = (EditText) view;
                if (!b) {// 失去焦点
                    if (editText.getText() != null && editText.getText().toString().endsWith(".")) {
                        ZhiTokenEditDialog.this.editText.setText(editText.getText().subSequence(0, editText.getText().length() - 1));
                        ZhiTokenEditDialog.this.editText.setSelection(ZhiTokenEditDialog.this.editText.getText().length());
                    }
                }
            }
        });

        // 确定按钮
        sureBtn.setOnClickListener(new View.OnClickListener() {
            // Submits only non-empty text that StringUtil.isDouble accepts; otherwise the tap does
            // nothing and the dialog stays open. The lower limit is enforced only by the watcher
            // making the button unclickable. The listener gets the raw typed string before
            // callback success and dismissal.
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    if (StringUtil.isDouble(editText.getText().toString())) {
                        confirmed = true;
                        UIUtil.hideInputKeyboard((Activity) context);
                        String display = editText.getText().toString();
                        Log.i(TAG, "onClick: " + display);
                        if (listener != null) {
                            listener.onEditSubmit(display);
                        }
                        if (callback != null) {
                            callback.success();
                        }
                        dismiss();
                    }

                }
            }
        });

        dialog = builder.create();
        // Runs for every dismissal, including a cancel; without a prior submit it reports error to
        // the callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!confirmed) {
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        });
    }

    /**
     * The content view replaces the AlertDialog's own layout after show(). Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the EditText raise the soft keyboard, which an AlertDialog
     * otherwise blocks.
     */
    public void show() {
        if(dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()){
            dialog.show();
            if(dialog.getWindow() != null){
                dialog.getWindow().setContentView(rootView);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }

    /**
     * Does nothing for a finishing activity, so neither the dismiss listener nor its error
     * callback runs from here then.
     */
    public void dismiss(){
        if(dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()){
            dialog.dismiss();
        }
    }

    public void setOnEditSubmitListener(OnEditSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnEditSubmitListener {
        void onEditSubmit(String display);
    }

}
