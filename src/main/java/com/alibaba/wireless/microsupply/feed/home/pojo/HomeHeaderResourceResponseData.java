/*
 * Lists the entries shown in the home header, each with a target url, an icon, a label, and a tag
 * given both as text and as an image.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeHeaderResourceResponseData implements IMTOPDataObject {

    public List<ResourceItem> resourceList;

    public static class ResourceItem implements IMTOPDataObject {

        public String url;
        public String icon;
        public String text;
        public String tagText;
        public String tagImg;
    }

}
