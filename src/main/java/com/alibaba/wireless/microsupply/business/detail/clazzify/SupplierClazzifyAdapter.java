/*
 * Feeds an ExpandableListView from a SupplierClazzifyResponseData category tree. Group 0 is a
 * fixed "all products" row with no children, and every later group maps to result entry
 * groupPosition - 1. A category's children are packed two per row, so it has ceil(n/2) child rows,
 * and row r shows entries 2r and 2r+1. Taps on a group row or on a child cell are passed to
 * SupplierClazzifyCallBack. The adapter also records the last tapped child cell so that cell keeps
 * its highlight when rows are rebound. Until setSupplierClazzifyData supplies data with a non-null
 * result, the list has no groups.
 */
package com.alibaba.wireless.microsupply.business.detail.clazzify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponseData;

import java.util.List;

/**
 * Expandable list of supplier categories; group 0 is "all products", child rows show two sub-categories each.
 */
public class SupplierClazzifyAdapter extends BaseExpandableListAdapter {
    /**
     * View of the most recently tapped child cell, kept so the next tap can return it to the
     * unselected color before the new cell is highlighted.
     */
    private View childView;

    /**
     * The group callback gets a null bean for group 0. The child callback gets the row index
     * (childPosition), not the entry's index in the children list.
     */
    public interface SupplierClazzifyCallBack {
        void clickGroupCallBack(int groupPosition, SupplierClazzifyResponseData.ResultBean bean);

        void clickChildCallBack(int childPosition, SupplierClazzifyResponseData.ResultBean.ChildrenBean bean);
    }

    private Context mContext;
    private SupplierClazzifyCallBack callBack;

    public SupplierClazzifyAdapter(Context context, SupplierClazzifyCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * Selected child, stored as its group position and its flat index in that group's children
     * list (2*row or 2*row+1). Both start at 0, and group 0 never has children, so at first no
     * cell matches.
     */
    private SupplierClazzifyResponseData data;
    private int selectGroupPosition;
    private int selectChildPosition;

    /**
     * Replaces the data and redraws the list; the stored selection is not cleared.
     */
    public void setSupplierClazzifyData(SupplierClazzifyResponseData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // One extra group for the fixed row 0, so 3 categories give 4 groups. Null data or a null
        // result gives no groups.
        return (data == null || data.getResult() == null) ? 0 : data.getResult().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 never has children; other groups need a non-null category and a non-null
        // children list.
        if (groupPosition != 0) {
            if (data != null && data.getResult() != null && data.getResult().get(groupPosition - 1) != null && data.getResult().get(groupPosition - 1).getChildren() != null) {
                // The division is done in double so the half is kept. For example, 5 children give
                // 2.5, which rounds up to 3 rows, and the last row holds one cell.
                double ceiling = (double) data.getResult().get(groupPosition - 1).getChildren().size() / 2.0;
                return (int) Math.ceil(ceiling);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group 0 and any out-of-range position return null rather than a category.
        if (data != null && data.getResult() != null && groupPosition > 0 && groupPosition <= data.getResult().size()) {
            return data.getResult().get(groupPosition - 1);
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the category's whole children list, not a single entry. It needs loaded data and
        // groupPosition above 0.
        return data.getResult().get(groupPosition - 1).getChildren();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ClazzifyGroupHolder holder = null;
        // Inflates the row once and caches its views in the tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            holder = new ClazzifyGroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.supplier_clazzify_group_view, null);
            holder.v_top_interval = convertView.findViewById(R.id.v_top_interval);
            holder.top_line = convertView.findViewById(R.id.top_line);
            holder.tv_clazzify_name = (TextView) convertView.findViewById(R.id.tv_clazzify_name);
            holder.tv_clazzify_check = (TextView) convertView.findViewById(R.id.tv_clazzify_check);
            holder.iv_clazzify_check = (ImageView) convertView.findViewById(R.id.iv_clazzify_check);
            holder.v_bottom_interval = convertView.findViewById(R.id.v_bottom_interval);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.ll_clazzify = convertView.findViewById(R.id.ll_clazzify);
            convertView.setTag(holder);
        } else {
            holder = (ClazzifyGroupHolder) convertView.getTag();
        }
        // Group 0 shows spacers above and below. Category groups hide the spacers and show their
        // bottom line only while expanded.
        if (groupPosition == 0) {
            holder.v_top_interval.setVisibility(View.VISIBLE);
            holder.v_bottom_interval.setVisibility(View.VISIBLE);
            holder.iv_clazzify_check.setVisibility(View.VISIBLE);
            holder.top_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.tv_clazzify_name.setText("全部商品");
        } else {
            SupplierClazzifyResponseData.ResultBean bean = data.getResult().get(groupPosition - 1);
            holder.v_top_interval.setVisibility(View.GONE);
            holder.v_bottom_interval.setVisibility(View.GONE);
            holder.top_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.tv_clazzify_name.setText(bean.getCatName());
        }

        // Groups with child rows show the text indicator. Groups without any, including group 0,
        // show the image instead.
        if (getChildrenCount(groupPosition) > 0) {
            holder.tv_clazzify_check.setVisibility(View.VISIBLE);
            holder.iv_clazzify_check.setVisibility(View.GONE);
        } else {
            holder.tv_clazzify_check.setVisibility(View.GONE);
            holder.iv_clazzify_check.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind so it captures the current groupPosition; group
        // 0 reports a null bean.
        holder.ll_clazzify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    if (groupPosition == 0) {
                        callBack.clickGroupCallBack(groupPosition, null);
                    } else {
                        callBack.clickGroupCallBack(groupPosition, data.getResult().get(groupPosition - 1));
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ClazzifyChildHolder holder = null;
        if (convertView == null) {
            holder = new ClazzifyChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.supplier_clazzify_children_view_item, null);
            holder.tv_clazzify_name1 = (TextView) convertView.findViewById(R.id.tv_clazzify_name1);
            holder.tv_clazzify_name2 = (TextView) convertView.findViewById(R.id.tv_clazzify_name2);
            holder.view_middle_line = convertView.findViewById(R.id.view_middle_line);
            holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
            holder.view_bottom_space = convertView.findViewById(R.id.view_bottom_space);
            convertView.setTag(holder);
        } else {
            holder = (ClazzifyChildHolder) convertView.getTag();
        }

        // Row childPosition covers flat indexes 2*childPosition and 2*childPosition+1, so row 1
        // shows entries 2 and 3.
        final List<SupplierClazzifyResponseData.ResultBean.ChildrenBean> list = data.getResult().get(groupPosition - 1).getChildren();
        final int clazzify1 = childPosition * 2;
        final int clazzify2 = childPosition * 2 + 1;
        if (clazzify1 < list.size()) {
            holder.tv_clazzify_name1.setText(list.get(clazzify1).getCatName());
            holder.tv_clazzify_name1.setVisibility(View.VISIBLE);
            // The old cell is reset before childView is reassigned; otherwise the reference to it
            // would be lost and it would stay highlighted.
            holder.tv_clazzify_name1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.clickChildCallBack(childPosition, list.get(clazzify1));
                    }
                    if (childView != null) {
                        childView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
                    }
                    childView = v;
                    selectGroupPosition = groupPosition;
                    selectChildPosition = clazzify1;
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
                }
            });

            // Recycled views get their highlight from the stored group and flat index, not from
            // the view itself.
            if (selectGroupPosition == groupPosition && selectChildPosition == clazzify1) {
                holder.tv_clazzify_name1.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
            } else {
                holder.tv_clazzify_name1.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
            }
        } else {
            // INVISIBLE rather than GONE keeps the cell's layout space.
            holder.tv_clazzify_name1.setVisibility(View.INVISIBLE);
        }
        // The second cell is missing on the last row when the count is odd. With 5 children, row 2
        // shows only entry 4.
        if (clazzify2 < list.size()) {
            holder.tv_clazzify_name2.setText(list.get(clazzify2).getCatName());
            holder.tv_clazzify_name2.setVisibility(View.VISIBLE);
            holder.tv_clazzify_name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.clickChildCallBack(childPosition, list.get(clazzify2));
                    }
                    if (childView != null) {
                        childView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
                    }
                    childView = v;
                    selectGroupPosition = groupPosition;
                    selectChildPosition = clazzify2;
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
                }
            });
            if (selectGroupPosition == groupPosition && selectChildPosition == clazzify2) {
                holder.tv_clazzify_name2.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
            } else {
                holder.tv_clazzify_name2.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
            }
        } else {
            holder.tv_clazzify_name2.setVisibility(View.INVISIBLE);
        }

        // Only the last row hides the divider and shows the bottom space. With 5 children, that is
        // row 2.
        holder.view_bottom_line.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);
        holder.view_bottom_space.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached view references for a two-cell child row.
     */
    private class ClazzifyChildHolder {
        public TextView tv_clazzify_name1;
        public TextView tv_clazzify_name2;
        public View view_middle_line;
        public View view_bottom_line;
        public View view_bottom_space;
    }

    /**
     * Cached view references for a group row; ll_clazzify is the area that takes the click.
     */
    private class ClazzifyGroupHolder {
        public View v_top_interval;
        public View top_line;
        public TextView tv_clazzify_name;
        public TextView tv_clazzify_check;
        public ImageView iv_clazzify_check;
        public View v_bottom_interval;
        public View bottom_line;
        public View ll_clazzify;
    }
}
