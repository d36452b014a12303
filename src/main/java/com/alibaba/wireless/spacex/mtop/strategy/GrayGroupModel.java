/*
 * Serializable holder for a gray group: type and url default to empty strings, bizGroup to null.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import java.io.Serializable;

public class GrayGroupModel implements Serializable {

    public String type = "";
    public String url = "";
    public String bizGroup;
}
