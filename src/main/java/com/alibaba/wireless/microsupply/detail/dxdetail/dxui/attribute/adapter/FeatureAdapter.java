/*
 * Feeds a list of OfferFeature rows to a list widget, each row showing a feature's name beside its
 * value with its unit appended. bind swaps in a new list and calls notifyDataSetChanged so the
 * widget re-queries getCount and getView; until bind is called the adapter reports zero rows. Rows
 * are recycled through a VH holder stored as the view tag.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference and not copied; set only through bind, and null until then.
     */
    private List<OfferFeature> features;

    public FeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return features == null ? 0 : features.size();
    }

    @Override
    public Object getItem(int position) {
        return features == null ? null : features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_feature_popup_item, parent, false);
            vh = new VH();
            vh.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(vh);
        } else {
            // Reuses the holder stored when this row was inflated, so findViewById is not repeated
            // on each bind.
            vh = (VH) convertView.getTag();
        }

        OfferFeature feature = features.get(position);

        vh.tvKey.setText(feature.getName());

        // The unit is appended with no space: value "5" with unit "kg" shows "5kg", while a null
        // or empty unit shows the value alone.
        String val = TextUtils.isEmpty(feature.getUnit()) ? feature.getValue() : (feature.getValue() + feature.getUnit());
        vh.tvVal.setText(val);

        return convertView;
    }

    public void bind(List<OfferFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    /**
     * Caches the two TextViews of one row so a recycled row can be refilled directly.
     */
    private static final class VH {

        public TextView tvKey;
        public TextView tvVal;

    }

}
