/*
 * Holds the server's flag for whether a PopLayer should pop and the event name to pop.
 */
package com.alibaba.wireless.microsupply.bridge.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PayFinishedData implements IMTOPDataObject {
    public boolean poplayerShouldPop;
    public String poplayerName;
}
