/*
 * Server data object for one supplier row that also exposes computed view values through UIField
 * bind keys. Besides the raw fields bound as headPath and name, it supplies detail text, a
 * product-count string with a colored number, a pair of complementary line values, a fixed
 * live-badge drawable and the live flag. Each getter computes its value from the fields on every
 * call, so changing a field changes what is bound next time.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MySupplierItem implements IMTOPDataObject {

        /**
         * Chooses which of the line and lineLast values is 0; it is not set anywhere here.
         */
        public boolean isLastItem;

        @UIField(bindKey = "headPath")
        public String supplierIcon;

        @UIField(bindKey = "name")
        public String supplierName;

        public String supplyProductCnt;

        public String  product;
        public String supplierLoginId;

        public boolean isLiving;

        public boolean allowPushMsg;

        @UIField(bindKey = "detail")
        public String getDetail() {
            // Concatenating with an empty string turns a null product into the text "null".
            return "" + product;
        }

        @UIField(bindKey = "count")
        public Spannable getCount() {
            // Example: supplyProductCnt "12" gives the prefix at indices 0 to 5, "12" at 6 and 7,
            // then the unit character; the span therefore covers 6 to 8 and colors just "12" in
            // #BA9D84.
            String desc = "销售中的商品" + supplyProductCnt + "件";
            Spannable stringBuilder = new SpannableString(desc);
            // the count starts right after the six-character prefix
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#BA9D84")), 6, supplyProductCnt.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }

        @UIField(bindKey = "line")
        public Integer getLine() {
            if (isLastItem) {
                // getLine and getLineLast always return opposite values from 0 and 8, so for any
                // row exactly one of the two bound values is 0.
                return 8;
            } else {
                return 0;
            }
        }

        @UIField(bindKey = "lineLast")
        public Integer getLineLast() {
            if (isLastItem) {
                return 0;
            } else {
                return 8;
            }
        }

        @UIField(bindKey = "liveImage")
        public Integer getLiveImage() {
                // Returns the same drawable for every row; whether it applies is carried
                // separately by the live key.
                return R.drawable.home_supplier_live_state;
        }

        @UIField(bindKey = "live")
        public boolean getLive() {
            return isLiving;
        }


    }
