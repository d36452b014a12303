/*
 * Shows the current price and shrinks its font until the text fits a 200 dp width. Each refreshUI
 * call runs the base refresh first, so mView and mData are ready. It then finds the price TextView
 * once and records its starting text size. adjustTextSize always measures from that recorded size,
 * so a shorter later price can grow back instead of staying at an earlier, smaller size.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuprice;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.pnf.dex2jar2;

public class SkuPriceComponent extends BaseMvvmComponent<SkuPriceData> {

    private TextView tvCurrPrice;

    private float defaultTextSize;

    public SkuPriceComponent(Context context) {
        super(context);
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();
        if (tvCurrPrice == null) {
            tvCurrPrice = (TextView) mView.findViewById(R.id.tv_curr_price);
            // The size is captured only on the first refresh, before any shrinking, so it stays
            // the original layout size.
            defaultTextSize = tvCurrPrice.getTextSize();
        }
        int maxTextViewWidth = DisplayUtil.dipToPixel(200);
        adjustTextSize(tvCurrPrice, maxTextViewWidth, mData.currPriceText);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_price;
    }

    // Shrinks the text size until the text fits into maxWidth
    private void adjustTextSize(TextView tv, int maxWidth, CharSequence hint) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Padding and a further 10 px margin are taken off the limit; if nothing remains, the text
        // size is left unchanged.
        int viewWidth = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        if (viewWidth > 0) {
            TextPaint tmpPaint = new TextPaint(tv.getPaint());
            float size = defaultTextSize;
            tmpPaint.setTextSize(size);
            // Shrinks one pixel per step from the original size.
            while (tmpPaint.measureText(hint.toString()) > viewWidth) {
                size = size - 1;
                tmpPaint.setTextSize(size);
            }
            // Set in pixels because the starting size came from getTextSize, which returns pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
