/*
 * Shows one second-level Division inside the nested list built by DivisionAdapter. The division is
 * the only group and its childDivisionList supplies the rows. A tap builds a DivisionResult
 * holding the path from the top-level division down to the tapped item, then hands it to the
 * ClickCallBack. setParentDivision must run before rows are tapped, since both click handlers put
 * parentDivision first in the path. A group with children shows an expand arrow; a group without
 * children hides the arrow and is itself clickable, giving a two-item path instead of three.
 */
package com.alibaba.wireless.microsupply.business.order.division;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.business.order.DivisionActivity;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.util.DisplayUtil;

public class DivisionAdapter2 extends BaseExpandableListAdapter {

    private Context                          context;
    /**
     * Holds one Division, the group. Its childDivisionList gives the rows.
     */
    private Division                         firstList;
    /**
     * Top-level division placed first in every DivisionResult. It stays null until
     * setParentDivision runs.
     */
    private Division                         parentDivision;
    private DivisionActivity.ClickCallBack   stvClickEvent;
    private static int                       THIRD_ITEM_HEIGHT = DisplayUtil.dipToPixel(50);

    public DivisionAdapter2(Context context, Division divisions, DivisionActivity.ClickCallBack event) {
        this.context = context;
        this.firstList = divisions;
        this.stvClickEvent = event;
    }

    /**
     * groupPosition is ignored because there is at most one group. Returns null when there is no
     * division or no child list.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (firstList == null || firstList.childDivisionList == null) {
            return null;
        }
        return firstList.childDivisionList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        DivisionHolder holder;
        if (convertView == null) {
            holder = new DivisionHolder();
            view = LayoutInflater.from(context).inflate(R.layout.order_division_sub_item, null);
            holder.first_title = (TextView) view.findViewById(R.id.division_item_text);
            holder.first_img = (ImageView) view.findViewById(R.id.division_item_img);
            view.setTag(holder);
        } else {
            holder = (DivisionHolder) convertView.getTag();
        }

        if (firstList.childDivisionList != null) {
            final Division secondItem = firstList.childDivisionList.get(childPosition);
            holder.first_title.setVisibility(View.VISIBLE);
            // Rows are indented six spaces, so third-level names sit to the right of the
            // three-space group title.
            holder.first_title.setText("      " + secondItem.divisionName);
            // Tapping reports the full three-level path. For example, tapping the second row gives
            // parentDivision, firstList and childDivisionList.get(1), in that order.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DivisionResult result = new DivisionResult();
                    result.divisions.add(parentDivision);
                    result.divisions.add(firstList);
                    result.divisions.add(secondItem);
                    stvClickEvent.onClick(result);
                }
            });
        } else {
            holder.first_title.setVisibility(View.GONE);
        }
        // Child rows always hide the arrow, since they cannot expand.
        holder.first_img.setVisibility(View.GONE);
        return view;
    }

    public ExpandableListView getExpandableListView(int position) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, THIRD_ITEM_HEIGHT);
        ExpandableListView treeView = new ExpandableListView(context);
        treeView.setLayoutParams(params);

        return treeView;
    }

    public int getChildrenCount(int groupPosition) {
        // Row count is the division's number of children, or 0 when either is null. The same empty
        // or null list makes the group a leaf in getGroupView.
        return firstList == null || firstList.childDivisionList == null ? 0 : firstList.childDivisionList.size();
    }

    public Object getGroup(int groupPosition) {
        return firstList;
    }

    /**
     * At most one group: 1 when a division is set, else 0.
     */
    public int getGroupCount() {
        if (firstList == null) {
            return 0;
        }
        return 1;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds the single group row. If the holder taken from the tag lacks a view, that view is
     * looked up again.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        DivisionHolder holder;
        if (convertView == null) {
            holder = new DivisionHolder();
            view = LayoutInflater.from(context).inflate(R.layout.order_division_sub_item, null);
            holder.first_title = (TextView) view.findViewById(R.id.division_item_text);
            holder.first_img = (ImageView) view.findViewById(R.id.division_item_img);
            view.setTag(holder);
        } else {
            holder = (DivisionHolder) convertView.getTag();
            if (holder.first_title == null) {
                holder.first_title = (TextView) convertView.findViewById(R.id.division_item_text);
            }

            if (holder.first_img == null) {
                holder.first_img = (ImageView) convertView.findViewById(R.id.division_item_img);
            }
        }

        final Division firstItem = firstList;
        // The three-space prefix indents the second-level name under the top-level rows.
        holder.first_title.setText("   " + firstItem.divisionName);
        // A non-empty child list makes the group expandable, and its arrow follows isExpanded.
        if (firstItem.childDivisionList != null && firstItem.childDivisionList.size() != 0) {
            if (!isExpanded) {
                holder.first_img.setImageResource(R.drawable.wave_arrow_down);
            } else {
                holder.first_img.setImageResource(R.drawable.wave_arrow_up);
            }
        } else {
            // A leaf group hides its arrow. When tapped, it reports a two-item path: parent, then
            // this division.
            holder.first_img.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DivisionResult result = new DivisionResult();
                    result.divisions.add(parentDivision);
                    result.divisions.add(firstItem);
                    stvClickEvent.onClick(result);
                }
            });
        }
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * DivisionAdapter.getChildView calls this before setAdapter, and the value becomes the first
     * entry of each click result.
     */
    public void setParentDivision(Division parentDivision) {
        this.parentDivision = parentDivision;
    }
}
