/*
 * Handles URLs named like base.WIDTHxHEIGHT.ext, or base.KEY.ext where KEY is in configDetail's
 * abbr map. parseUrl splits off the base and the size, and a positive requested size overrides the
 * one in the URL. decideUrl builds base.size, then an optional xQUALITYx1 part, the original
 * extension, "_.webp" when allowed, the query and the fragment, and then swaps the host.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

public class ImageBankUrlParser extends AbstractImageUrlParser {

    @Override
    public void parseUrl(Uri originUri, int width, int height) {
        // Same default as the CDN parser: a zero width becomes 480 by 10000.
        if (width == 0) {
            width = 480;
            height = 10000;
        }
        originUrl = getRealUrlExcludeWebp(originUri);
        ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);

        if (!matchImgSuffix(ext)) {
            return;
        }

        int pos = originUrl.lastIndexOf(".");
        if (pos > 0) {
            String filename = originUrl.substring(0, pos);
            int pos1 = filename.lastIndexOf(".");

            if (pos1 > 0) {
                // For ".../pic.310x310.jpg" the base is ".../pic" and sizePart is "310x310".
                baseurl = filename.substring(0, pos1);
                String sizePart = filename.substring(pos1 + 1);
                String[] sizes = sizePart.split("x");
                sizes = getSpecialSize(sizes);
                if (isDigit(sizes)) {
                    // A zero width was already replaced above, so the URL's width applies only to
                    // a negative requested width, and its height only to a non-positive height
                    // passed with a nonzero width.
                    if (width > 0) {
                        this.width = width;
                    } else {
                        this.width = Integer.parseInt(sizes[0]);
                    }
                    if (height > 0) {
                        this.height = height;
                    } else {
                        this.height = Integer.parseInt(sizes[1]);
                    }
                } else {
                    // A non-numeric middle part, such as one found from a dot inside the host,
                    // keeps everything before the extension as base, with the requested size.
                    baseurl = filename;
                    this.width = width;
                    this.height = height;
                }
            }
        }
    }

    private String[] getSpecialSize(String[] sizes) {
        // A single token with no x is looked up in abbr and, if found, becomes a square size: an
        // entry mapping "s" to 100 turns ["s"] into ["100","100"].
        if (sizes != null && sizes.length == 1) {
            Integer cr = configDetail.getAbbr().get(sizes[0]);
            if (cr != null) {
                String sizeStr = cr.toString();
                sizes = new String[]{sizeStr, sizeStr};
            }
        }
        return sizes;
    }

    @Override
    public String decideUrl(boolean enableWebp, int strategyMode) {
        String path;
        if (isNotDownladUrl()) {
            path = null;
        } else if (isExcludePath()) {
            path = uri.toString();
        } else {
            if (width != 0 && height != 0) {
                StringBuilder sb = new StringBuilder(baseurl);
                // With default high quality and base ".../pic" this yields
                // ".../pic.<size>x90x1.jpg", plus "_.webp" when enabled; the original extension is
                // kept.
                sb.append(".").append(getSize());

                int quality = getQuality(strategyMode);
                if (quality > 0) {
                    sb.append("x").append(quality).append("x1");
                }
                sb.append(".").append(ext);
                if (enableWebp) {
                    sb.append("_.webp");
                }

                if (!TextUtils.isEmpty(encodedQuery)) {
                    sb.append('?').append(encodedQuery);
                }
                if (!TextUtils.isEmpty(encodedFragment)) {
                    sb.append("#").append(encodedFragment);
                }

                path = sb.toString();
                path = replaceHost(path);
            } else {
                path = enableWebp && matchImgSuffix(ext) ? replaceHost(originUrl + "_.webp") :
                        replaceHost(originUrl);
            }
        }
        return path;
    }

    private boolean isDigit(String[] sizes) {
        // Needs at least two parts; any parts after the second are ignored.
        return sizes != null && sizes.length >= 2 && isDigit(sizes[0]) && isDigit(sizes[1]);
    }

    /**
     * True only when every character is a digit.
     */
    private boolean isDigit(String str) {
        int len = str.length();
        while (--len >= 0) {
            if (!Character.isDigit(str.charAt(len))) {
                return false;
            }
        }
        return true;
    }
}
