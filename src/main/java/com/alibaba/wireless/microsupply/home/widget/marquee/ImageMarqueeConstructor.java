/*
 * Lets Dinamic templates create and configure an ImageMarqueeTimerContainer. initializeView builds
 * the view, and each annotated method applies one template attribute to it. Any parse or cast
 * failure is printed and that attribute is skipped.
 */
package com.alibaba.wireless.microsupply.home.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.ArrayList;

public class ImageMarqueeConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        return new ImageMarqueeTimerContainer(context);
    }


    @DinamicAttr(attrSet = "hList")
    public void setData(ImageMarqueeTimerContainer imgs, Object value) {
        try {
            ImageMarqueeAdapter adapter = null;
            // Reuses the container's existing adapter, so new data replaces the old list instead
            // of creating a second adapter.
            if (imgs.getAadpter() == null) {
                adapter = new ImageMarqueeAdapter();
            } else {
                adapter = imgs.getAadpter();
            }
            ArrayList<ItemModel> data = new ArrayList<>();

            // value must be a JSON array of objects; each object's imgUrl becomes one page, in
            // order, and a non-array value throws and is caught below.
            for (int i = 0; i < ((JSONArray) value).size(); i++) {
                ItemModel item = new ItemModel();
                item.imageUrl = ((JSONObject)((JSONArray) value).get(i)).getString("imgUrl");

                data.add(item);
            }
            adapter.setData(data);
            imgs.setMarqueeAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @DinamicAttr(attrSet = "hBackgroundColor")
    public void setData(ImageMarqueeTimerContainer imgs, String bgColor) {
        try {
            // Integer.parseInt needs a decimal integer string, so a value such as #FFFFFF throws
            // and the color stays unchanged.
            imgs.setBackgroundColor(Integer.parseInt(bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @DinamicAttr(attrSet = "hPeriod")
    public void setPeriod(ImageMarqueeTimerContainer imgs, String period) {
        try {
            // Replaces the container's timer and restarts it with the parsed interval.
            imgs.setTimeInterval(Integer.parseInt(period));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
