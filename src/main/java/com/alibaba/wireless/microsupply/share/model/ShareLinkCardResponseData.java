/*
 * Link-card payload: a model with a target URL, display data (icon, title, des) and referrer
 * details (image, invite code, login id).
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareLinkCardResponseData implements  IMTOPDataObject{
    public ShareModel model;

    public static class ShareModel implements IMTOPDataObject {
        public ShareModelData data;
        public String targetUrl;
        public ShareRef referrer;
    }

    public static class ShareModelData implements IMTOPDataObject {
        public String iconUrl;
        public String title;
        public String des;
    }

    public static class ShareRef implements IMTOPDataObject {
        public String imgUrl;
        public String inviteCode;
        public String loginId;
    }
}
