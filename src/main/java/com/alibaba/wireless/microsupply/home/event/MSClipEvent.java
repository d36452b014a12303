/*
 * Dinamic event handler that copies text to the system clipboard. It acts only when the first
 * argument is a non-empty ArrayList, and it uses the toString of that list's first element as both
 * the clip label and the clip text. Any other argument does nothing. The success toast is shown
 * even when the clipboard service is null.
 */
package com.alibaba.wireless.microsupply.home.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class MSClipEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        if (o instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) o;
            if (arrayList.size() > 0) {
                String text = arrayList.get(0).toString();
                ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText(text, text);
                // The clipboard service is null-checked, but the toast below still runs in either
                // case.
                if (cm != null) {
                    cm.setPrimaryClip(data);
                }
                ToastUtil.showToast("复制成功");
            }
        }
    }
}
