/*
 * Confirmation dialog that asks whether to collect the given amount through a Zhi token and passes
 * that amount to an OnConfirmListener when the confirm button is pressed. Each show call stores
 * the price and rebuilds the view and dialog, so the title always matches the latest amount, and
 * both buttons close the dialog through onClick.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;

public class ZhiTokenConfirmDialog implements View.OnClickListener {

    private static final String TAG = "ZhiTokenConfirmDialog";
    private TextView titleTv;
    private Context context;
    private String price;
    private Dialog dialog;
    private AlertDialog.Builder builder;
    private View rootView;
    private OnConfirmListener listener;

    public ZhiTokenConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * When price is empty, the layout's default title text stays.
     */
    private void initViews(){
        builder = new AlertDialog.Builder(context, R.style.BaseDialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_zhitoken_confirm_dialog, null);
        titleTv = (TextView)rootView.findViewById(R.id.zhitoken_title);
        if(!TextUtils.isEmpty(price)){
            titleTv.setText("您是否确认吱口令收款" + price +"元?");
        }
        rootView.findViewById(R.id.zhitoken_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.zhitoken_cancel).setOnClickListener(this);
        dialog = builder.create();
    }

    /**
     * The listener fires only for the confirm button, and before dismissal; cancel just dismisses.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.zhitoken_confirm){
            if (listener != null) {
                listener.onConfirm(price);
            }
        }
        dismiss();
    }

    /**
     * The view is set on the window after show(), because an AlertDialog installs its own layout
     * when shown and this call replaces it. Nothing appears when the context is not an Activity or
     * the activity is finishing.
     */
    public void show(String price) {
        this.price = price;
        initViews();
        if(dialog != null){
            if(context != null && context instanceof Activity){
                if(!((Activity)context).isFinishing()){
                    dialog.show();
                    if(dialog.getWindow() != null){
                        dialog.getWindow().setContentView(rootView);
                    }
                }
            }
        }
    }

    /**
     * Skipped for a finishing activity, matching the check in show.
     */
    public void dismiss() {
        if(dialog != null){
            if(context != null && context instanceof Activity){
                if(!((Activity)context).isFinishing()){
                    dialog.dismiss();
                }
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm(String display);
    }

}
