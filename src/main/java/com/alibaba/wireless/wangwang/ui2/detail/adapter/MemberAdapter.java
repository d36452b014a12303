/*
 * Fills a grid of group members from a list of TribeUserModel. Each cell shows a 45dp avatar, a
 * role label for owners and administrators, and the display name looked up from the user id.
 * measureWidth cuts names wider than 45dp and adds a trailing ellipsis. Cells are reused through a
 * GridHolder stored as the view tag. setData replaces the list reference without refreshing
 * anything.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<TribeUserModel> mData;
    private LayoutInflater mInflater;
    private ImageService mimageService;

    /**
     * 0 marks the group owner and 1 an administrator; all other role values hide the label.
     */
    private final static int TRIBEL_HOST = 0;
    private final static int TRIBEL_MANAGER = 1;

    public MemberAdapter(Context context) {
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
        // Views without a GridHolder tag are re-inflated, since only tagged views carry cached
        // children.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.wave_member_grid_item, null);
            viewHolder = new GridHolder();
            viewHolder.memIcon = (ConverterImageView) convertView.findViewById(R.id.wave_memgrid_memicon);
            viewHolder.memName = (TextView) convertView.findViewById(R.id.wave_memgrid_memname);
            viewHolder.memTag = (TextView) convertView.findViewById(R.id.wave_memgrid_memtag);
            viewHolder.memIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridHolder) convertView.getTag();
        }

        TribeUserModel model = getItem(position);

        String icon = model.getHeadPath();
        // Clearing the image on an empty path stops a reused cell from showing the previous
        // member's avatar.
        if (!TextUtils.isEmpty(icon)) {
            mimageService.bindImage(viewHolder.memIcon, icon, DisplayUtil.dipToPixel(45), DisplayUtil.dipToPixel(45));
        } else {
            viewHolder.memIcon.setImageDrawable(null);
        }

        // Each branch sets visibility, so a reused cell never keeps a stale label.
        if (model.getTribeRole() == TRIBEL_HOST) {
            viewHolder.memTag.setVisibility(View.VISIBLE);
            viewHolder.memTag.setText("群主");
            viewHolder.memTag.setBackgroundResource(R.drawable.wave_tag_qunzhu);
        } else if (model.getTribeRole() == TRIBEL_MANAGER) {
            viewHolder.memTag.setVisibility(View.VISIBLE);
            viewHolder.memTag.setText("管理员");
            viewHolder.memTag.setBackgroundResource(R.drawable.wave_tag_guanliyuan);
        } else {
            viewHolder.memTag.setVisibility(View.GONE);
        }

        String name = model.getUserId();
        // The user id is turned into a display name first, and then shortened to fit the cell
        // width.
        viewHolder.memName.setText(measureWidth(viewHolder.memName, WXAliUtil.getName(name)));

        return convertView;
    }

    // Cuts the text and appends "..." when it is wider than 45dp.
    private String measureWidth(TextView textview, String text) {
        // A fresh Paint is built on each call and given the view's text size, so widths are
        // measured at the size the name is shown in.
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textview.getTextSize());
        float textWidth = mTextPaint.measureText(text);

        // The width budget is fixed at 45dp, the same as the avatar size, and is not read from the
        // view itself.
        float viewwidth = DisplayUtil.dipToPixel(45);
        if (textWidth > viewwidth) {
            float dian = mTextPaint.measureText("...");
            // breakText counts the leading characters that fit in the width left after reserving
            // room for "..." and one extra pixel. For example, with 90px available and "..."
            // measuring 12px, characters are kept while their total stays within 77px, and the
            // rest of the name is replaced by the ellipsis.
            int size = mTextPaint.breakText(text, true, viewwidth - dian - 1, null);

            String result = text.substring(0, size);
            text = result + "...";
        }
        return text;
    }

    static class GridHolder {
        public ConverterImageView memIcon;
        public TextView memName;
        public TextView memTag;
    }
}
