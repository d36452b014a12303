/*
 * Opens the photo previewer from a Dinamic event. List element 0 is a JSONArray of images and
 * element 1 is the selected index as a string. The images are copied into a string list and passed
 * with that index to PhotoNavFixSchema.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.photo;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

/**
 * 处理图片预览的逻辑
 */
public class PhotoPreviewEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        if (!(o instanceof ArrayList)) {
            return;
        }
        ArrayList list = (ArrayList) o;
        if (list.size() < 2) {
            return;
        }
        JSONArray photos = (JSONArray) list.get(0);
        // The index arrives as text, e.g. "2" becomes int 2; a non-numeric value throws
        // NumberFormatException.
        int selected = Integer.parseInt((String) list.get(1));
        ArrayList<String> photoList = new ArrayList<String>(photos.size());
        int length = photos.size();
        for (int i = 0; i < length; i++) {
            photoList.add(photos.getString(i));
        }
        PhotoNavFixSchema.goPhotoPreViewActivity(view.getContext(), photoList, null, selected, 2);
    }
}
