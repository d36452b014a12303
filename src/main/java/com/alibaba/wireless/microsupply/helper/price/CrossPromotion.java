/*
 * Serializable holder for a promotion's title and description text.
 */
package com.alibaba.wireless.microsupply.helper.price;

import java.io.Serializable;

public class CrossPromotion implements Serializable {

    public String desc;
    public String title;
}
