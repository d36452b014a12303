/*
 * Supplies a grid of group members from a list of TribeUserModel. Each cell shows the member's
 * avatar and, for owners and administrators, a role label. setData replaces the list reference.
 * getView inflates a new cell only when no holder-tagged view is offered for reuse; otherwise it
 * rebinds the cached holder.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;

public class GridMemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<TribeUserModel> mData;
    private LayoutInflater mInflater;
    private ImageService mimageService;

    /**
     * Role codes compared with getTribeRole: 0 marks the group owner and 1 an administrator; any
     * other value gets no label.
     */
    private final static int TRIBEL_HOST = 0;
    private final static int TRIBEL_MANAGER = 1;

    public GridMemberAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mimageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TribeUserModel getItem(int position) {
        // Indexes the list directly; getCount reports 0 while mData is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<TribeUserModel> data) {
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GridHolder viewHolder;
        // A reused view without a GridHolder tag is treated as if no view was given, and a fresh
        // cell is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.wave_tribel_memberlist, null);
            viewHolder = new GridHolder();
            viewHolder.memIcon = (ConverterImageView) convertView.findViewById(R.id.wave_memgrid_memicon);
            viewHolder.memIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
            viewHolder.memName = (TextView) convertView.findViewById(R.id.wave_memgrid_memtag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridHolder) convertView.getTag();
        }

        TribeUserModel model = getItem(position);

        String icon = model.getHeadPath();
        // With an empty path, no image is bound and the icon is cleared.
        if (!TextUtils.isEmpty(icon)) {
            mimageService.bindImage(viewHolder.memIcon, icon, DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40));
        } else {
            viewHolder.memIcon.setImageDrawable(null);
        }

        // Every branch sets visibility, so a cell reused from an owner or administrator hides the
        // label again for an ordinary member.
        if (model.getTribeRole() == TRIBEL_HOST) {
            viewHolder.memName.setVisibility(View.VISIBLE);
            viewHolder.memName.setText("群主");
            viewHolder.memName.setBackgroundResource(R.drawable.wave_tag_qunzhu);
        } else if (model.getTribeRole() == TRIBEL_MANAGER) {
            viewHolder.memName.setVisibility(View.VISIBLE);
            viewHolder.memName.setText("管理员");
            viewHolder.memName.setBackgroundResource(R.drawable.wave_tag_guanliyuan);
        } else {
            viewHolder.memName.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the two views found once per inflated cell; memName is bound to the role tag view and
     * receives the role text, not a member name.
     */
    static class GridHolder {
        public ConverterImageView memIcon;
        public TextView memName;
    }
}
