/*
 * Builds the rows of a developer list of plugins, each with a title, a toggle button and a
 * collapsible section holding the plugin as JSON. setList sorts the entries by key before handing
 * them to the base adapter, and getView then binds one entry per row, reusing a row when its tag
 * holds a ViewHolder. Which entries are expanded lives in a key set on the adapter and not in the
 * rows, so a recycled row shows the state of the plugin it now displays. For plugins of type
 * "wing", the title also gets the product version.
 */
package com.alibaba.wireless.microsupply.common.developer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.plugin.PluginVO;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Eggs4PluginListAdapter extends BaseListAdapter<PluginVO> {

    /**
     * Keys of expanded plugins. Plugins with equal keys share one flag.
     */
    private final Set<String> mOpenKeys = new HashSet<String>();

    public Eggs4PluginListAdapter(Context context) {
        super(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is reused only if its tag is a ViewHolder; any other view is replaced by a freshly
        // inflated row.
        if (null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.a_developer_plugin, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.openbtn = (TextView) convertView.findViewById(R.id.open);
            final ViewHolder clickHolder = holder;
            // The listener is attached once per inflated row. It records the expanded flag by the
            // key of the plugin currently shown in it.
            holder.openbtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    clickHolder.bOpen = !clickHolder.bOpen;
                    if (clickHolder.bOpen) {
                        mOpenKeys.add(clickHolder.key);
                    } else {
                        mOpenKeys.remove(clickHolder.key);
                    }
                    clickHolder.openbtn.setText(clickHolder.bOpen ? "<<" : ">>");
                    clickHolder.content.setVisibility(clickHolder.bOpen ? View.VISIBLE : View.GONE);
                }
            });
            convertView.setTag(holder);
        }
        PluginVO pluginVO = getItem(position);
        String title = pluginVO.getKey();
        holder.key = pluginVO.getKey();
        // For example, a row recycled from expanded plugin "a" to plugin "b", whose key is not in
        // the set, is shown collapsed.
        holder.bOpen = mOpenKeys.contains(holder.key);
        if ("wing".equals(pluginVO.getType())) {
            Product product = WingContainer.getProductManager().getProductByName(pluginVO.getKey());

            if (null == product) {
                // The home URL is tried only when the name lookup gives null; an exception here is
                // ignored, and the title is then shown without a version.
                try {
                    product = WingContainer.getProductManager().getProductByUrlString(pluginVO.getHomeUrl());
                } catch (Exception ex) {

                }
            }
            if (null != product) {
                // For example, key "foo" with product version "1.2" gives the title "foo( 1.2 )".
                title += "( " + product.version + " )";
            }
        }

        holder.title.setText(title);
        // The button text and section visibility are set from the plugin's flag, because a reused
        // row may have shown another plugin.
        holder.openbtn.setText(holder.bOpen ? "<<" : ">>");
        holder.content.setVisibility(holder.bOpen ? View.VISIBLE : View.GONE);
        // The second argument asks for pretty-printed JSON.
        holder.content.setText(JSON.toJSONString(pluginVO, true));
        return convertView;
    }

    public void setList(List<PluginVO> list) {
        // The caller's list is sorted in place, and every key must be non-null for compareTo to
        // succeed.
        Collections.sort(list, new Comparator<PluginVO>() {

            public int compare(PluginVO lhs, PluginVO rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        super.setList(list);
    }

    /**
     * Holds the row's views together with the key and flag of the plugin it currently shows, which
     * the click listener reads and updates.
     */
    private static class ViewHolder {
        public TextView content;
        public TextView openbtn;
        public TextView title;
        public boolean bOpen = false;
        public String key;
    }
}
