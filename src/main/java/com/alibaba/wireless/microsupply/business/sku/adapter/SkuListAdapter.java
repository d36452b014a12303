/*
 * Lists the items of one SKU group, each row showing name, price, bookable stock and a
 * NumChangeView for the quantity to buy. Rows are recycled through ViewHolder tags, and getView
 * stores the current position in the holder so that listeners set up once per row act on whichever
 * item the row now shows. A quantity change writes selectCount into the item's SkuInfoModel and
 * reports to the IUserActionHandler. The adapter registers itself for soft keyboard changes and
 * tracks the row whose count field has focus, so that hiding the keyboard can validate that count.
 */
package com.alibaba.wireless.microsupply.business.sku.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.business.sku.IUserActionHandler;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.util.KeyboardStateHelper;
import com.alibaba.wireless.microsupply.business.sku.widget.NumChangeView;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.util.AppUtil;

public class SkuListAdapter extends BaseAdapter implements KeyboardStateHelper.SoftKeyboardStateListener {
    private static final String TAG = "SkuListAdapter";

    private IUserActionHandler mHandler;
    private SkuBOModel mSkuBoModel;
    private SkuOfferModel mSkuOfferModel;
    /**
     * Row whose count field holds focus, or null; set and cleared by the focus listener installed
     * in init.
     */
    private ViewHolder mCurrHolder;

    public SkuListAdapter(IUserActionHandler handler, SkuBOModel boModel, SkuOfferModel offerModel) {
        mHandler = handler;
        mSkuBoModel = boModel;
        mSkuOfferModel = offerModel;
        // Registers at construction, so every adapter created, one per pager page in SkuAdapter,
        // adds another listener to the handler.
        mHandler.addKeyboardStateListener(this);

    }

    @Override
    public int getCount() {
        return mSkuBoModel.getSkuItems().size();
    }

    @Override
    public Object getItem(int position) {
        return mSkuBoModel.getSkuItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // New rows get a holder and their listeners once; recycled rows take both back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.multi_sku_item, parent, false);
            vh = ViewHolder.getViewHolder((ViewGroup) convertView);
            resizeView(vh);
            init(vh);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // Must be set before binding, since the listeners read holder.index to pick the item to
        // update.
        vh.index = index;
        bindData(vh, mSkuBoModel.getSkuItems().get(index));

        return convertView;

    }

    @Override
    public void onSoftKeyboardChange(boolean shown, int height) {
        // Only the keyboard hiding is acted on. When clearFocus drops focus, the focus listener
        // sets mCurrHolder to null, which is why the second check tests for null again; with no
        // focus, checkNum runs on the field directly.
        if (!shown && mCurrHolder != null) {
            // 隐藏键盘时，最好执行一次验证
            if (mCurrHolder.count.hasFocus()) {
                mCurrHolder.count.clearFocus();
            } else {
                mCurrHolder.count.checkNum();
            }

            // 焦点仍未清除时再验证一次
            if (mCurrHolder != null && mCurrHolder.count.hasFocus()) {
                mCurrHolder.count.checkNum();
            }
        }
    }

    private void init(final ViewHolder holder) {
        // Focus decides which row onSoftKeyboardChange will validate.
        holder.count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrHolder = holder;
                } else {
                    mCurrHolder = null;
                }
            }
        });

        holder.count.setNumChangeListener(new NumChangeView.NumChangeListener() {
            @Override
            public void onNumChange(long number) {
                // Reads holder.index at change time rather than the position at setup, so a
                // recycled row updates the item it currently shows.
                SkuBOInfoMap map = mSkuBoModel.getSkuItems().get(holder.index);
                map.getSkuInfo().setSelectCount(number);

                // The handler is told about the whole group after every change.
                mHandler.onSkuSelectedNumChange(mSkuBoModel);
                // Only with exactly one named group does a count change also report the item as
                // selected; a single group named 默认 (default) gives 0 and skips this.
                if (mSkuOfferModel.getSkuVectorCount() == 1) {
                    mHandler.onSkuSelected(map);
                }
            }
        });

    }

    private void bindData(ViewHolder vh, SkuBOInfoMap boInfoMap) {

        // Items with no bookable stock, zero or less, get a grey name and a disabled count
        // control.
        if (boInfoMap.getSkuInfo().getCanBookCount() <= 0) {
            vh.setEnable(false);
        } else {
            vh.setEnable(true);
        }

        vh.name.setText(boInfoMap.getSkuItemName());

        // A zero price leaves the price label empty.
        if (boInfoMap.getSkuInfo().getPrice() != 0) {
            vh.price.setText(boInfoMap.getSkuInfo().getPriceString());
        } else {
            vh.price.setText("");
        }

        // The label is 库存 (stock), followed by getCanBookCount, which can be mkcBookCount rather
        // than canBookCount depending on limitCount.
        vh.storage.setText("库存：" + boInfoMap.getSkuInfo().getCanBookCount());
        // The three templates cover below the minimum, above the maximum, and a count that is not
        // a multiple of the step.
        vh.count.setRangeTipMessage("最少采购%d%s", "最多采购%d%s", "本品按%s批发，数量必须是%d的整数倍");
        // The range runs from 0 up to bookable stock with step 1, labelled with the offer unit,
        // which getOfferUnit never returns as null.
        vh.count.setNumRange(0, boInfoMap.getSkuInfo().getCanBookCount(), 1, mSkuOfferModel.getOfferUnit(), "");
        // Restores the count kept in the model, so a recycled row shows its new item's count.
        vh.count.setNumber(boInfoMap.getSkuInfo().getSelectCount());

    }

    private void resizeView(ViewHolder holder) {
    }

    /**
     * Caches a row's child views and the position it currently shows.
     */
    private static class ViewHolder {
        public int index;
        public NumChangeView count;
        public TextView name;
        public TextView price;
        public TextView storage;
        public ViewGroup root;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();

            holder.root = root;
            holder.name = (TextView) root.findViewById(R.id.name);
            holder.price = (TextView) root.findViewById(R.id.price);
            holder.storage = (TextView) root.findViewById(R.id.store_count);
            holder.count = (NumChangeView) root.findViewById(R.id.count);

            return holder;
        }

        public void setEnable(boolean enable) {
            // Disabled rows get grey name text; enabled rows get black.
            name.setTextColor(Color.parseColor(enable ? "#000000" : "#bfbfbf"));
            count.setEnabled(enable);
        }

    }

}
