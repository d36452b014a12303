/*
 * Drives a three-level division picker inside an ExpandableListView. Each group row shows a
 * top-level Division from the list. Each child row is a new nested ExpandableListView whose
 * DivisionAdapter2 shows one second-level Division as its only group, with that division's own
 * children as its rows. A list child cannot size itself to an expanding nested list, so the nested
 * view starts one row tall and its expand and collapse listeners reset its layout height. Clicks
 * are not handled here: the ClickCallBack is passed down to DivisionAdapter2, which reports the
 * chosen path.
 */
package com.alibaba.wireless.microsupply.business.order.division;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import java.util.List;

public class DivisionAdapter extends BaseExpandableListAdapter {

    private Context                          context;
    /**
     * Top-level divisions. May be null, in which case the group count is zero and getChild and
     * getChildrenCount return null or 0.
     */
    private List<Division>                   firstList;
    /**
     * Handed unchanged to each DivisionAdapter2 built in getChildView.
     */
    private DivisionActivity.ClickCallBack   stvClickEvent;
    /**
     * Height of one row in the nested lists, computed once from DisplayUtil.dipToPixel(50). Nested
     * list heights are always whole multiples of it.
     */
    private static int                       THIRD_ITEM_HEIGHT = DisplayUtil.dipToPixel(50);

    public DivisionAdapter(Context context, List<Division> divisions, DivisionActivity.ClickCallBack event) {
        this.context = context;
        this.firstList = divisions;
        this.stvClickEvent = event;
    }


    /**
     * Returns null when there is no list or the group has no child list. An out-of-range position
     * still throws from List.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (firstList == null || firstList.get(groupPosition).childDivisionList == null) {
            return null;
        }
        return firstList.get(groupPosition).childDivisionList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds a new nested list on each call instead of reusing convertView, since each child needs
     * its own adapter bound to that second-level division and its listeners capture child.
     */
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Division child = firstList.get(groupPosition).childDivisionList.get(childPosition);
        if (child == null) {
            return null;
        }
        final ExpandableListView treeView = getExpandableListView();
        // On expand the nested list grows to hold its group row plus every third-level row, so
        // with 3 children it becomes 4 × THIRD_ITEM_HEIGHT. If child has no child list, the height
        // is left unchanged.
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (child.childDivisionList != null) {
                    int childCount = child.childDivisionList.size() + 1;
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, THIRD_ITEM_HEIGHT * childCount);
                    treeView.setLayoutParams(params);
                }
            }
        });
        // Collapse shrinks the nested list back to a single row, so only the second-level header
        // stays visible.
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, THIRD_ITEM_HEIGHT);
                treeView.setLayoutParams(params);
            }
        });
        treeView.setVerticalScrollBarEnabled(false);
        // The default indicator is removed because DivisionAdapter2 sets its own arrow image on
        // the group row.
        treeView.setGroupIndicator(null);
        treeView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_e5e5e5)));
        treeView.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.color_e5e5e5)));
        DivisionAdapter2 mAdapter = new DivisionAdapter2(context, child,stvClickEvent);
        // The top-level division must be set before any row is tapped, because DivisionAdapter2
        // puts it first in every click result.
        mAdapter.setParentDivision(firstList.get(groupPosition));
        treeView.setAdapter(mAdapter);
        return treeView;
    }

    /**
     * Creates a nested list one row tall. getChildView then attaches the listeners, dividers and
     * adapter.
     */
    public ExpandableListView getExpandableListView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, THIRD_ITEM_HEIGHT);
        ExpandableListView treeView = new ExpandableListView(context);
        treeView.setLayoutParams(params);

        return treeView;
    }

    public int getChildrenCount(int groupPosition) {
        // Counts the second-level divisions under the group. Returns 0 when either list is null.
        return firstList == null || firstList.get(groupPosition).childDivisionList == null ? 0 : firstList.get(groupPosition).childDivisionList.size();
    }

    public Object getGroup(int groupPosition) {
        return firstList.get(groupPosition);
    }

    public int getGroupCount() {
        if (firstList == null) {
            return 0;
        }
        return firstList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView through its DivisionHolder tag and looks up any missing views again.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DivisionHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new DivisionHolder();
            view = LayoutInflater.from(context).inflate(R.layout.order_division_sub_item, null);
            holder.first_title = (TextView) view.findViewById(R.id.division_item_text);
            holder.first_img = (ImageView) view.findViewById(R.id.division_item_img);
            view.setTag(holder);
        } else {
            holder = (DivisionHolder) convertView.getTag();
            // A recycled view with no holder is returned without being bound to this group.
            if (holder == null) {
                return convertView;
            }
            if (holder.first_title == null) {
                holder.first_title = (TextView) convertView.findViewById(R.id.division_item_text);
            }

            if (holder.first_img == null) {
                holder.first_img = (ImageView) convertView.findViewById(R.id.division_item_img);
            }
        }

        final Division firstItem = firstList.get(groupPosition);
        holder.first_title.setText(firstItem.divisionName);
        // The arrow points up while the group is expanded and down otherwise.
        if (!isExpanded) {
            holder.first_img.setImageResource(R.drawable.wave_arrow_down);
        } else {
            holder.first_img.setImageResource(R.drawable.wave_arrow_up);
        }
        return view;
    }

    /**
     * Ids are the positions themselves (see getGroupId and getChildId), reported as stable.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
