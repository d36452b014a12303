/*
 * Shows PositionModel entries as single-choice rows, and the row at index 0 gets a fixed "[当前位置]"
 * label instead of its own name. Data arrives through setList or appendList, and either call
 * redraws every row. Binding reads each row's name, detail and checked flag from the shared list.
 * A tap clears every flag, sets the tapped entry's flag, redraws, and passes that entry to the
 * callback registered through setOnItemClickListener.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * 位置选择任意位置
 */
public class PIORecyclerViewAdapter extends AliRecyclerAdapter {

    private Context mContext;
    /**
     * Held by reference: appendList adds into this same object, so a list handed to setList is
     * changed by later appends.
     */
    private List<PositionModel> positionList;
    private PIOCallback callback;

    public PIORecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        return positionList != null ? positionList.size() : 0;
    }

    public void setList(List<PositionModel> positionList) {
        this.positionList = positionList;
        notifyDataSetChanged();
    }

    public void appendList(List<PositionModel> positionList) {
        if (this.positionList != null) {
            // Earlier entries keep their checked flags. With no list yet, the new list itself
            // becomes the backing list rather than a copy of it.
            this.positionList.addAll(positionList);
        } else {
            this.positionList = positionList;
        }
        notifyDataSetChanged();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wave_pio_recycler_view_item, parent, false);
        return new PIOViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        PIOViewHolder viewHolder = (PIOViewHolder) holder;
        // Only the label at index 0 is replaced; its detail text and check mark still come from
        // the model at index 0.
        if (position == 0) {
            viewHolder.positionNameTV.setText("[当前位置]");
        } else {
            viewHolder.positionNameTV.setText(positionList.get(position).getName());
        }
        viewHolder.positionDetailTV.setText(positionList.get(position).getDetail());
        if (positionList.get(position).isChecked()) {
            viewHolder.checkIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIV.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first makes the tapped entry the only checked one.
                // notifyDataSetChanged then rebinds every row, so the previous check mark
                // disappears.
                for (PositionModel model : positionList) {
                    model.setIsChecked(false);
                }
                positionList.get(position).setIsChecked(true);
                notifyDataSetChanged();
                // The callback receives the model after its flag is set, so it sees isChecked as
                // true.
                callback.onClick(positionList.get(position));
            }
        });
    }

    class PIOViewHolder extends AliViewHolder {

        TextView positionNameTV;
        TextView positionDetailTV;
        ImageView checkIV;

        public PIOViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            positionNameTV = (TextView) itemView.findViewById(R.id.wave_position_name);
            positionDetailTV = (TextView) itemView.findViewById(R.id.wave_position_detail);
            checkIV = (ImageView) itemView.findViewById(R.id.wave_position_check);
        }
    }

    /**
     * Must be set before the first tap, because the click handler calls it without a check.
     */
    public void setOnItemClickListener(PIOCallback callback) {
        this.callback = callback;
    }
}
