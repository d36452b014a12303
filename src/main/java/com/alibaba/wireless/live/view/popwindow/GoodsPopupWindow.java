/*
 * Shows a dialog of goods for purchase in a horizontal RecyclerView with a close icon. The adapter
 * is built during the base constructor's call to onCreateContentView. setGoodsList can then
 * replace its items and redraw the list, and showPackage displays the dialog with the items last
 * set.
 */
package com.alibaba.wireless.live.view.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.adapter.GoodsAdapter;
import com.alibaba.wireless.live.mtop.LiveOfferData;

import java.util.List;

/**
 * 弹出购买商品的窗口
 */
public class GoodsPopupWindow extends BasePopupWindow {

    private RecyclerView mListView;

    private GoodsAdapter mGoodsAdapter;

    public GoodsPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_list, null);

        ImageView close = (ImageView) contentView.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps the adapter and its items, so a later showPackage shows the
                // same goods.
                GoodsPopupWindow.this.dismiss();
            }
        });

        mListView = (RecyclerView) contentView.findViewById(R.id.live_goods_list);

        // Safe to use mContext here, since the base constructor sets it before asking for the
        // content view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(layoutManager);
        mGoodsAdapter = new GoodsAdapter();

        mListView.setAdapter(mGoodsAdapter);
        return contentView;
    }

    public void setGoodsList(List<LiveOfferData.Offer> offerList) {
        // A null list changes nothing, so the previous goods remain.
        if (offerList != null) {
            mGoodsAdapter.setAvatarList(offerList);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the dialog without touching its goods list.
     */
    public void showPackage() {
        this.show();
    }
}
