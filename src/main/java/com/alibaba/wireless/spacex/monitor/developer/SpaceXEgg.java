/*
 * An Activity that lists the SpaceX cache state and device identifiers so a tester can inspect or
 * copy each entry. onCreate fills two parallel lists through addItem. values holds the labels
 * shown by a plain ArrayAdapter, and items holds the same labels with their optional content, so
 * one list position indexes both lists. Tapping an entry that has content opens SpaceXEggContent
 * with that content and its JSON flag, and a long press copies the label to the clipboard.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.R;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import com.alibaba.wireless.spacex.util.MD5Util;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceXEgg extends Activity {

    /**
     * One list row. name is the visible label and also the text copied on long press. content is
     * what a tap opens, and null content makes the row do nothing on tap. json tells the content
     * screen whether to format the text.
     */
    public static class Item {
        String name;
        String content;
        boolean json = true;


        public Item(String name, String content) {
            this.name = name;
            this.content = content;
            this.json = true;
        }

        public Item(String name, String content, boolean json) {
            this.name = name;
            this.content = content;
            this.json = json;
        }
    }

    ListView listView;
    List<Item> items = new ArrayList<>();
    /**
     * Labels only, kept in the same order as items so that the adapter position also indexes
     * items.
     */
    List<String> values = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg);
        listView = (ListView) findViewById(R.id.list);
        // Rows whose value is already part of the label get null content, so tapping them opens
        // nothing.
        addItem("Config Type->\n" + SpacexCacheDevelop.getConfigType(), null);
        addItem("线上索引->\n", SpacexCacheDevelop.getOnlineProtocol());
        addItem("灰度索引->\n", SpacexCacheDevelop.getGrayProtocol());
        // The strategy is passed with json false, so the content screen shows it as-is instead of
        // formatting it.
        addItem("线上和灰度策略->\n", SpacexCacheDevelop.getStrategy(), false);
        addItem("DeviceID->\n" + SpacexConfig.getDeviceID(), null);
        addItem("DeviceMD5->\n" + MD5Util.md5(SpacexConfig.getDeviceID()), null);
        addItem("UTdid->\n" + UTDevice.getUtdid(AppBaseUtil.getApplication()), null);
        for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllInMemory().entrySet()) {
            // A null cached value is replaced by placeholder text, so the row still opens on tap
            // instead of doing nothing.
            if (entry.getValue() == null) {
                addItem("Memory->\n" + entry.getKey(), "值为空");
            } else {
                addItem("Memory->\n" + entry.getKey(), entry.getValue().toJSONString());
            }

        }
        for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllOnlineInCache().entrySet()) {
            if (entry.getValue() == null) {
                addItem("Online->\n" + entry.getKey(), "值为空");
            } else {
                addItem("Online->\n" + entry.getKey(), entry.getValue().toJSONString());
            }

        }
        for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllGrayInCache().entrySet()) {
            if (entry.getValue() == null) {
                addItem("Gray->\n" + entry.getKey(), "值为空");
            } else {
                addItem("Gray->\n" + entry.getKey(), entry.getValue().toJSONString());
            }

        }


        // Built after every addItem call, with values as the adapter's data, so row positions
        // match positions in items.
        ArrayAdapter<String> aa = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(aa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = items.get(i);
                if (item != null) {
                    if (item.content != null) {
                        Intent intent = new Intent(SpaceXEgg.this, SpaceXEggContent.class);
                        intent.putExtra("content", item.content);
                        intent.putExtra("isJson", item.json);
                        startActivity(intent);
                    }
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = items.get(i);
                // Copies the label, not the content; for the DeviceID row that is the
                // "DeviceID->\n" prefix followed by the ID.
                setClipboardText(SpaceXEgg.this, item.name);
                ToastUtil.showToast("已经复制到剪切板");
                return true;
            }
        });
    }

    private void addItem(String name, String content) {
        values.add(name);
        items.add(new Item(name, content));
    }

    private void addItem(String name, String content, boolean json) {
        values.add(name);
        items.add(new Item(name, content, json));
    }


    public void setClipboardText(Context context, String text) {
        try {
            // API level 11 and above use ClipData with the content clipboard, while older levels
            // use android.text.ClipboardManager with plain text. Any exception is only logged.
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        } catch (Exception e) {
            Log.e("ClipboardUtil", "setClipboardText error" + e);
        }
    }
}
