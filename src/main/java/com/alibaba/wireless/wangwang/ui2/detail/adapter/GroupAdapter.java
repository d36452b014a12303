/*
 * Lists GroupInfo entries as recycler rows that show each group's name, plus a check mark when the
 * group is marked as checked. Rows never change the checked state themselves. A tap posts a
 * GROUP_MODIFYED message carrying the group id to the Handler given in the constructor, so any
 * change in selection comes from outside this adapter and takes effect on the next bind.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.group.GroupInfo;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class GroupAdapter extends AliRecyclerAdapter {

    private List<GroupInfo> list;
    private Handler mHandler;
    private Context mContext;
    /**
     * The what value of every message this adapter sends to the handler.
     */
    private static final int GROUP_MODIFYED = 0x1101;

    public GroupAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.wave_group_list_item, parent, false);
        GroupVH holder = new GroupVH(v);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int pos) {
        GroupVH vh = (GroupVH) holder;
        final GroupInfo item = getItem(pos);

        if (item != null) {
            vh.groupName.setText(item.getGroupName());

            // Both states are set explicitly because row views are reused, and a stale check mark
            // would otherwise remain.
            if (item.isGroupChecked()) {
                vh.groupChoosed.setVisibility(View.VISIBLE);
            } else {
                vh.groupChoosed.setVisibility(View.GONE);
            }

            vh.groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Message.obtain takes a message from the shared pool instead of allocating
                    // one; obj carries the id of the group bound to this row at bind time.
                    Message msg = Message.obtain();
                    msg.what = GROUP_MODIFYED;
                    msg.obj = item.getGroupId();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public int getDataItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List<GroupInfo> list) {
        this.list = list;
    }

    public GroupInfo getItem(int position) {
        // Positions at or past the end yield null, and the bind skips those rows.
        return position < list.size() ? list.get(position) : null;
    }

    public static class GroupVH extends AliViewHolder {

        private RelativeLayout groupItem;
        private TextView groupName;
        private ImageView groupChoosed;
        private View devideLine;

        public GroupVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            groupItem = (RelativeLayout) itemView.findViewById(R.id.group_item);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
            groupChoosed = (ImageView) itemView.findViewById(R.id.group_check);
            devideLine = itemView.findViewById(R.id.devide_line);
        }
    }

}
