/*
 * Lets the user pick one shop discount from a ShopPrice passed in, and returns it with the list
 * position it was opened for. getDomainModel reads the price and position once, and replaces a
 * missing price, or one without shopDiscounts, with an empty ShopPrice. Picking an entry returns
 * the discount and position with RESULT_OK. The close button finishes without setting a result.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.model.promotion.PromotionItem;
import com.alibaba.wireless.microsupply.business.order.model.promotion.PromotionModel;
import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PromotionSelectActivity extends BaseTitleActivity{


    public static final int RESULT_KEY_INDEX = 99;
    public static final String PROMOTION_KEY = "promotion_key";
    public static final String PROMOTION_RESULT = "promotion_result";
    /**
     * The same key carries the position in and back out.
     */
    public static final String PROMOTION_POSITION = "request_position";

    private PromotionModel model;

    /**
     * Kept from the launching intent so that the result can return it for the caller's
     * order.modify.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_pop);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if(model == null){
            ShopPrice price = getIntent().getParcelableExtra(PROMOTION_KEY);
            position = getIntent().getIntExtra(PROMOTION_POSITION,0);
            if(null == price || price.shopDiscounts == null){
                price = new ShopPrice();
            }
            model = new PromotionModel(price);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        if(id == R.id.pop_close) {
            finish();
        } else if(id == R.id.promotion_name){
            ShopDiscounts discounts = ((PromotionItem)event.getItemData()).discounts;
            // Reuses the launching intent, so its original extras also go back with the result.
            Intent intent = getIntent();
            intent.putExtra(PROMOTION_RESULT,(android.os.Parcelable) discounts);
            intent.putExtra(PROMOTION_POSITION,position);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
