/*
 * Public fields pair a success flag with a list of image strings.
 */
package com.alibaba.wireless.microsupply.business.share;

import java.util.ArrayList;

public class SharePOJO {
    public boolean success;
    /**
     * Stays null until a caller assigns it.
     */
    public ArrayList<String> imgList;
}
