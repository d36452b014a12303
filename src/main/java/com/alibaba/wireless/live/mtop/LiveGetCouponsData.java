/*
 * Payload whose nested model holds a boolean status and a message string, with no logic of its
 * own.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveGetCouponsData implements IMTOPDataObject {
    public Model model;

    public static class Model implements IMTOPDataObject {
        public String message;
        public boolean status;
    }
}
