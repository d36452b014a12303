/*
 * Feeds a two-level supplier category list into an expandable list view. Group 0 is an extra "all
 * products" row, and groups 1..n map to category entries at groupPosition - 1. Each category's
 * children are packed two per child row, so each row shows two cells. Taps go to the
 * SupplierClazzifyCallBack. The last tapped child cell is remembered by group position and flat
 * child index, so it keeps its darker background when rows are recycled. setSupplierClazzifyData
 * must supply data before category groups appear; until then the list is empty.
 */
package com.alibaba.wireless.microsupply.supplier.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponseData;

import java.util.List;

public class SupplierClazzifyAdapter extends BaseExpandableListAdapter {

    private SupplierClazzifyResponseData data;
    private Context mContext;
    /**
     * The last tapped child cell, kept so its background can be reset to the normal color when a
     * different cell is tapped.
     */
    private View childView;
    private SupplierClazzifyCallBack callBack;

    /**
     * Group position and flat child index of the selected child cell. Both start at 0, which never
     * matches a cell because group 0 has no children, so nothing is highlighted at first.
     */
    private int selectGroupPosition;
    private int selectChildPosition;

    public SupplierClazzifyAdapter(Context mContext, SupplierClazzifyCallBack callBack) {
        this.mContext = mContext;
        this.callBack = callBack;
    }

    /**
     * Replacing the data and notifying makes the list query the counts again and rebind every
     * visible row; passing null empties the list.
     */
    public void setSupplierClazzifyData(SupplierClazzifyResponseData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * For example, 3 categories give 4 groups: row 0 is all products and rows 1 to 3 are the
     * categories. With null data the count is 0, so even the all-products row is absent.
     */
    @Override
    public int getGroupCount() {
        //一级目录+1,用于表示所有商品
        return data == null || data.getResult() == null ? 0 : data.getResult().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //全部商品目录无子目录
        if (groupPosition == 0) {
            return 0;
        }
        // Children are shown two per row, so 5 children give ceil(5 / 2.0) = 3 rows. A null entry
        // or null children list gives 0, which makes that group show the check icon instead of the
        // arrow.
        return data == null || data.getResult() == null ||
                data.getResult().get(groupPosition - 1) == null ||
                data.getResult().get(groupPosition - 1).getChildren() == null ? 0 :
                (int)Math.ceil(data.getResult().get(groupPosition - 1).getChildren().size() / 2.0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for the all-products row and for any position past the last category;
        // otherwise it returns the entry at groupPosition - 1.
        return data == null || data.getResult() == null || groupPosition < 1 || data.getResult().size() < groupPosition ? null : data.getResult().get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole children list, whatever childPosition is.
        return data.getResult().get(groupPosition - 1).getChildren();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions and hasStableIds is false, so an ID can point at a different
        // item after the data changes.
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ClazzifyGroupHolder holder;
        // Subviews are looked up once, when a row is inflated; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ClazzifyGroupHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.supplier_clazzify_group_view, null);
            holder.v_top_interval = convertView.findViewById(R.id.v_top_interval);
            holder.top_line = convertView.findViewById(R.id.top_line);
            holder.tv_clazzify_name = convertView.findViewById(R.id.tv_clazzify_name);
            holder.tv_clazzify_check = convertView.findViewById(R.id.tv_clazzify_check);
            holder.iv_clazzify_check = convertView.findViewById(R.id.iv_clazzify_check);
            holder.v_bottom_interval = convertView.findViewById(R.id.v_bottom_interval);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.ll_clazzify = convertView.findViewById(R.id.ll_clazzify);
            convertView.setTag(holder);
        } else {
            holder = (ClazzifyGroupHolder) convertView.getTag();
        }

        // The all-products row gets spacers above and below and always shows both lines. Category
        // rows hide the spacers and show the bottom line only while expanded, to separate the
        // header from its child rows.
        if (groupPosition == 0) {
            holder.v_top_interval.setVisibility(View.VISIBLE);
            holder.v_bottom_interval.setVisibility(View.VISIBLE);
            holder.iv_clazzify_check.setVisibility(View.VISIBLE);
            holder.top_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.tv_clazzify_name.setText("全部商品");
        } else {
            SupplierClazzifyResponseData.ResultBean item = data.getResult().get(groupPosition - 1);
            holder.v_top_interval.setVisibility(View.GONE);
            holder.v_bottom_interval.setVisibility(View.GONE);
            holder.top_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.tv_clazzify_name.setText(item.getCatName());
        }

        //如果有子类目则显示arrow,如果没有则显示勾勾
        if (getChildrenCount(groupPosition) > 0) {
            holder.tv_clazzify_check.setVisibility(View.VISIBLE);
            holder.iv_clazzify_check.setVisibility(View.GONE);
        } else {
            holder.tv_clazzify_check.setVisibility(View.GONE);
            holder.iv_clazzify_check.setVisibility(View.VISIBLE);
        }

        //设置点击事件
        holder.ll_clazzify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    if (groupPosition == 0) { //点击的是"全部商品"
                        // The null bean tells the callback that "all products" was chosen rather
                        // than a category.
                        callBack.clickGroupCallBack(groupPosition, null);
                    } else { //点击的非"全部商品"
                        callBack.clickGroupCallBack(groupPosition, data.getResult().get(groupPosition - 1));
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ClazzifyChildHolder holder;
        if (convertView == null) {
            holder = new ClazzifyChildHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.supplier_clazzify_children_view_item, null);
            holder.tv_clazzify_name1 = convertView.findViewById(R.id.tv_clazzify_name1);
            holder.tv_clazzify_name2 = convertView.findViewById(R.id.tv_clazzify_name2);
            holder.view_middle_line = convertView.findViewById(R.id.view_middle_line);
            holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
            holder.view_bottom_space = convertView.findViewById(R.id.view_bottom_space);
            convertView.setTag(holder);
        } else {
            holder = (ClazzifyChildHolder) convertView.getTag();
        }

        //因为展示的是两列的数据,如果item的数量为奇数则默认最后1个item在左边
        final List<SupplierClazzifyResponseData.ResultBean.ChildrenBean> list = data.getResult().get(groupPosition - 1).getChildren();
        // Row r shows children 2r and 2r+1. With 5 children, row 2 shows index 4 on the left, and
        // index 5 is out of range, so the right cell is hidden.
        final int firstChildIndex = childPosition * 2;
        final int secondChildIndex = childPosition * 2 + 1;

        //设置左侧item
        if (firstChildIndex < list.size()) {
            holder.tv_clazzify_name1.setText(list.get(firstChildIndex).getCatName());
            holder.tv_clazzify_name1.setVisibility(View.VISIBLE);
            holder.tv_clazzify_name1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // The callback gets the row position together with the child bean.
                        callBack.clickChildCallBack(childPosition, list.get(firstChildIndex));
                    }
                    //点击子目录item后改变item背景色
                    if (childView != null) {
                        childView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
                    }
                    childView = v;
                    selectGroupPosition = groupPosition;
                    // The flat index is stored, not the row, so the bind-time check can tell a
                    // left cell from a right cell in the same row.
                    selectChildPosition = firstChildIndex;
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
                }
            });

            //默认不改变子目录背景色,只有之前选择过的目录才会选择背景色
            if (selectGroupPosition == groupPosition && selectChildPosition == firstChildIndex) {
                holder.tv_clazzify_name1.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
            } else {
                holder.tv_clazzify_name1.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
            }
        } else {
            holder.tv_clazzify_name1.setVisibility(View.INVISIBLE);
        }

        //设置右侧item
        if (secondChildIndex < list.size()) {
            holder.tv_clazzify_name2.setText(list.get(secondChildIndex).getCatName());
            holder.tv_clazzify_name2.setVisibility(View.VISIBLE);
            holder.tv_clazzify_name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.clickChildCallBack(childPosition, list.get(secondChildIndex));
                    }
                    //点击子目录item后改变item背景色
                    if (childView != null) {
                        childView.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
                    }
                    childView = v;
                    selectGroupPosition = groupPosition;
                    selectChildPosition = secondChildIndex;
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
                }
            });

            //默认不改变子目录背景色,只有之前选择过的目录才会选择背景色
            if (selectGroupPosition == groupPosition && selectChildPosition == secondChildIndex) {
                holder.tv_clazzify_name2.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8d8d8));
            } else {
                holder.tv_clazzify_name2.setBackgroundColor(mContext.getResources().getColor(R.color.color_e5e5e5));
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone left cell
            // keeps its column width.
            holder.tv_clazzify_name2.setVisibility(View.INVISIBLE);
        }

        //最后1个item隐藏bottom line,显示bottom space
        holder.view_bottom_line.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);
        holder.view_bottom_space.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's subviews so rebinding needs no further findViewById calls.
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

    /**
     * Caches the two cells and the separator views of a child row.
     */
    private class ClazzifyChildHolder {
        public TextView tv_clazzify_name1;
        public TextView tv_clazzify_name2;
        public View view_middle_line;
        public View view_bottom_line;
        public View view_bottom_space;
    }

    /**
     * clickGroupCallBack receives null for the all-products row. In clickChildCallBack the int
     * argument carries the row position passed in by the cell click handlers.
     */
    public interface SupplierClazzifyCallBack {
        void clickGroupCallBack(int groupPosition, SupplierClazzifyResponseData.ResultBean clazzify);
        void clickChildCallBack(int groupPosition, SupplierClazzifyResponseData.ResultBean.ChildrenBean clazzify);
    }
}
