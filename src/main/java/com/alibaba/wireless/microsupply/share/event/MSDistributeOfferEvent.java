/*
 * Opens ShareActivity for an offer when a Dinamic event fires, passing the first event argument as
 * "offerId". Arguments that are not an ArrayList, or an empty list, do nothing.
 */
package com.alibaba.wireless.microsupply.share.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.List;

public class MSDistributeOfferEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String methodName, Object data, Object org, Object dinamicContext) {
        if (data != null && data instanceof ArrayList) {
            List<Object> records = (List<Object>) data;
            if (records.size() > 0) {
                // toString lets a number or a string argument serve alike, e.g. the Integer 12345
                // becomes "12345".
                String offerId = records.get(0).toString();
                // The view's context starts the activity, so the screen opens from whatever hosts
                // the view.
                Context context = view.getContext();
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("offerId", offerId);
                context.startActivity(intent);
            }
        }
    }
}
