package com.alibaba.wireless.roc.model.datatrack;

import java.io.Serializable;

/**
 * Tracking data a component item carries from the server: what to send when the item is exposed.
 */
public class TrackInfoDo implements Serializable {

    public String expoData;
}
