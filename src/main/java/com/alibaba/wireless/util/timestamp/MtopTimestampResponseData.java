/*
 * Payload holding the single long t, which TimeStampManager uses as server time in milliseconds.
 */
package com.alibaba.wireless.util.timestamp;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTimestampResponseData implements IMTOPDataObject {

    private long t;

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
