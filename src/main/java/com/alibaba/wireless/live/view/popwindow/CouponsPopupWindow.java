/*
 * Shows a dialog that lists coupons in a horizontal RecyclerView and has a close icon. The list
 * and its adapter are created while the base constructor builds the view, so setCouponsList can
 * fill and refresh the adapter at any time after construction. showPackage displays the dialog
 * with whatever list was last set.
 */
package com.alibaba.wireless.live.view.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.adapter.CouponsAdapter;
import com.alibaba.wireless.live.mtop.LiveCouponsData;

import java.util.List;

public class CouponsPopupWindow extends BasePopupWindow {
    private RecyclerView mListView;

    private CouponsAdapter mCouponsAdapter;

    public CouponsPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_list, null);

        ImageView close = (ImageView) contentView.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog. The list data stays in the adapter for
                // the next show.
                CouponsPopupWindow.this.dismiss();
            }
        });

        mListView = (RecyclerView) contentView.findViewById(R.id.live_goods_list);

        // mContext can be used here because the base constructor assigns it before calling
        // onCreateContentView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(layoutManager);
        mCouponsAdapter = new CouponsAdapter();

        mListView.setAdapter(mCouponsAdapter);
        return contentView;
    }

    public void setCouponsList(List<LiveCouponsData.Coupons> offerList){
        // A null list is ignored and the current items stay shown.
        if(offerList != null){
            mCouponsAdapter.setAvatarList(offerList);
            mCouponsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the dialog as it is, with no change to its data.
     */
    public void showPackage(){
        this.show();
    }
}
