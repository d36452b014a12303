/*
 * Supplies list rows from a plain list of strings, building each row as a TextView in code and,
 * for recycled rows, only resetting the text.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.limit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class LimitPopAdapter extends BaseAdapter{

    private List<String> mLimitModel;
    private Context mContext;

    public LimitPopAdapter(Context context, List<String> data){
        this.mLimitModel = data;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; an empty list yields no rows.
        return mLimitModel.size();
    }

    @Override
    public Object getItem(int position) {
        return mLimitModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView textView;
        // Only a newly created row is styled; a recycled convertView is cast straight to TextView,
        // which holds while every row this adapter sees was created here.
        if(view == null){
            textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            int height = DisplayUtil.dipToPixel(48);
            // Rows of an AbsListView carry AbsListView.LayoutParams; here the width fills the list
            // and the height is the fixed 48 passed through DisplayUtil.dipToPixel.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height));
            view = textView;
        }
        textView = (TextView) view;
        textView.setText(mLimitModel.get(position));
        return view;
    }

}
