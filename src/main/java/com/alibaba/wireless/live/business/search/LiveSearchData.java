package com.alibaba.wireless.live.business.search;

import android.net.Uri;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The live room found by its house number: the page to open.
 */
public class LiveSearchData implements IMTOPDataObject {
    public String targetUrl;

    public Uri targetUrl() {
        return targetUrl == null ? null : Uri.parse(targetUrl);
    }
}
