/*
 * Passes URLs through: parseUrl stores the whole Uri string and decideUrl returns it, ignoring
 * size, quality, webp and path lists.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

public class DefaultUrlParser extends AbstractImageUrlParser {

    @Override
    public void parseUrl(Uri uri, int width, int height) {
        baseurl = uri.toString();
    }

    @Override
    public String decideUrl(boolean enableWebp, int strategyMode) {
        return baseurl;
    }
}
