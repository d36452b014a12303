/*
 * Price-markup picker for a share card: five TextView options turn a base price, parsed from
 * shareContext.originData.minPrice, into a shown price (no markup, ×1.3, +10, +20, or a custom
 * value typed in a dialog). Subclasses draw the price through priceGone, priceShow and
 * setPriceContent. The order needed is init, then initPriceView, then initPriceData, because
 * initPriceData already selects and shows the 30% option. The chosen option id and the last shown
 * price are static, so onStateChanged can restore them when returning to the image state.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.view.dialog.ShareEditDialog;
import com.alibaba.wireless.ut.DataTrack;

public abstract class BasePriceCardView extends FrameLayout implements View.OnClickListener, ICardView {
    protected ShareContext shareContext;
    //不加价、加价30%、加价10元、加价20元、自定义售价
    private TextView addPrice0, addPrice30, addPrice10, addPrice20, addPriceDef;
    /**
     * Static, so it is shared by every instance; init resets it to the 30% option and
     * onStateChanged reselects it.
     */
    private static int currSelectedPriceId = R.id.tv_addprice_30;

    /**
     * Stays 0 when minPrice can't be parsed; then the 30%, +10 and +20 options compute from 0.
     */
    private double price = 0;
    /**
     * Only changed by setPrice with a positive value; init sets it to 0.
     */
    protected static double currPrice;

    public BasePriceCardView(@NonNull Context context) {
        super(context);
    }

    public BasePriceCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePriceCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.shareContext = shareContext;
        currPrice = 0;
        // Every init starts again from the 30% option with no remembered price.
        currSelectedPriceId = R.id.tv_addprice_30;
    }

    @Override
    public void onStateChanged(boolean isForImage) {
        if (isForImage) {
            // With currPrice 0, as right after init, this hides the price instead of showing it.
            setPrice(currPrice);
            resetAddPrice();
            //返回图片类型页面时，恢复用户最近选择的价格
            if (findViewById(currSelectedPriceId) != null) {
                findViewById(currSelectedPriceId).setSelected(true);
            }

            // setPrice above may have shown the price, so the no-markup choice must hide it again
            // here.
            if (currSelectedPriceId == R.id.tv_addprice_0) {
                priceGone();
            } else if (currPrice > 0) {
                priceShow();
            }
        }
    }

    /**
     * Must run before initPriceData or onStateChanged, since resetAddPrice dereferences all five
     * fields.
     */
    protected void initPriceView() {
        addPrice0 = (TextView) findViewById(R.id.tv_addprice_0);
        addPrice0.setOnClickListener(this);
        addPrice30 = (TextView) findViewById(R.id.tv_addprice_30);
        addPrice30.setOnClickListener(this);
        addPrice10 = (TextView) findViewById(R.id.tv_addprice_10);
        addPrice10.setOnClickListener(this);
        addPrice20 = (TextView) findViewById(R.id.tv_addprice_20);
        addPrice20.setOnClickListener(this);
        addPriceDef = (TextView) findViewById(R.id.tv_addprice_def);
        addPriceDef.setOnClickListener(this);
    }

    protected void initPriceData() {
        // A null or unparseable minPrice is swallowed and the previous price value is kept.
        try {
            price = Double.parseDouble(shareContext.originData.minPrice);
        } catch (Exception e) {
        }
        setDefaultPrice();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_addprice_0) {
            resetAddPrice();
            addPrice0.setSelected(true);
            // Hides the price but leaves currPrice as it was.
            priceGone();
            currSelectedPriceId = view.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_0");
        } else if (view.getId() == R.id.tv_addprice_30) {
            setDefaultPrice();
            currSelectedPriceId = view.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_30");
        } else if (view.getId() == R.id.tv_addprice_10) {
            resetAddPrice();
            addPrice10.setSelected(true);
            // Example: base 25 gives 35; a base of 0 gives 10, which is still shown.
            setPrice(price + 10);
            currSelectedPriceId = view.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_10");
        } else if (view.getId() == R.id.tv_addprice_20) {
            resetAddPrice();
            addPrice20.setSelected(true);
            setPrice(price + 20);
            currSelectedPriceId = view.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_20");
        } else if (view.getId() == R.id.tv_addprice_def) {
            resetAddPrice();
            addPriceDef.setSelected(true);
            // The price area is shown first; the value only changes if the dialog returns a
            // parseable number.
            priceShow();
            showPriceEditDialog();
            currSelectedPriceId = view.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_def");
        }
    }

    private void setDefaultPrice() {
        resetAddPrice();
        addPrice30.setSelected(true);
        // Example: minPrice "50" gives 65.0; a base of 0 gives 0, so setPrice hides the price.
        setPrice(price * 1.3);
    }

    /**
     * The parameter shadows the field; zero or negative values hide the price and leave currPrice
     * untouched.
     */
    private void setPrice(double price) {
        if (price> 0) {
            setPriceContent(price);
            priceShow();
            currPrice = price;
        } else {
            priceGone();
        }
    }

    private void resetAddPrice() {
        addPrice0.setSelected(false);
        addPrice30.setSelected(false);
        addPrice10.setSelected(false);
        addPrice20.setSelected(false);
        addPriceDef.setSelected(false);
    }

    private void showPriceEditDialog() {
        // The view's context must be an Activity, or this cast throws.
        new ShareEditDialog((Activity) getContext(), "自定义售价", "请输入商品售价（元）", InputType.TYPE_CLASS_NUMBER
            | InputType.TYPE_NUMBER_FLAG_DECIMAL, false, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String price) {
                try {
                    // Empty or non-numeric input is ignored; a value of 0 or less hides the price.
                    setPrice(Double.parseDouble(price));
                } catch (Exception e) {
                }
            }
        }).show();
    }

    /**
     * Hides the subclass's price display.
     */
    protected abstract void priceGone();

    protected abstract void priceShow();

    /**
     * Writes the computed price into the subclass's display.
     */
    protected abstract void setPriceContent(double price);
}
