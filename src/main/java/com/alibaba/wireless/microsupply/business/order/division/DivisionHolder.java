/*
 * Caches the title and arrow views of one division row.
 */
package com.alibaba.wireless.microsupply.business.order.division;

import android.widget.ImageView;
import android.widget.TextView;

public class DivisionHolder {

    public TextView first_title;

    public ImageView first_img;
}
