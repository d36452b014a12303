/*
 * Feeds service entries into list rows, each showing a service name and its description in two
 * text views from an inflated item layout. The list starts absent and is replaced as a whole by
 * bind, which also tells the attached list to refresh. Row views are recycled through a holder
 * kept in the view tag, so each row's text views are looked up once.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter{
    /**
     * Null until bind is called; getCount and getItem treat that as an empty list.
     */
    private List<ServiceDetailModel> list;
    private final LayoutInflater inflater;

    /**
     * Caches the two text views of one row so that recycled rows skip findViewById.
     */
    private static final class VH {
        public TextView tvKey;
        public TextView tvVal;
    }

    public ServiceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != list ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;

        if (null == convertView) {
            // Passing the parent with attachToRoot false gives the row layout params suited to the
            // list without adding it, since the list adds rows itself.
            convertView = inflater.inflate(R.layout.cbu_detail_maibao_adapter_item, parent, false);
            // Clears any clickable flag the layout root might set, so the row does not consume
            // touches meant for the list.
            convertView.setClickable(false);
            holder = new VH();
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }

        // Rows are requested only for positions below getCount, which is 0 while list is null, so
        // list is non-null here.
        holder.tvKey.setText(list.get(position).getServiceName());
        holder.tvVal.setText(list.get(position).getDescription());

        return convertView;
    }

    /**
     * Stores the given list reference rather than a copy, then notifies so visible rows are
     * rebuilt; passing null leaves the view with no rows.
     */
    public void bind(List<ServiceDetailModel> list) {
        this.list = list;

        notifyDataSetChanged();
    }
}
