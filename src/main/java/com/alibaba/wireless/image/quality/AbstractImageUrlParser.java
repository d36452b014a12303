/*
 * Base for parsers that read an image URL once and then rebuild it with a chosen size, quality and
 * optional webp suffix. A subclass's parseUrl runs first and fills ext, originUrl, baseurl, width
 * and height. decideUrl then reads those fields together with configDetail's path prefix lists and
 * stragegyConfig's quality levels. Shared helpers strip a trailing _.webp, match jpg, jpeg and png
 * extensions, pick a quality per strategy mode, format the size token through ImageSizeMatcher and
 * swap host for virtualHost.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public abstract class AbstractImageUrlParser {

    /**
     * Compared case-insensitively by matchImgSuffix, so "JPG" matches as well.
     */
    private static final String[] IMG_SUFFIX = new String[]{"jpg", "jpeg", "png"};

    /**
     * replaceHost swaps every occurrence of host in a built URL for virtualHost.
     */
    protected String host;
    protected String virtualHost;

    /**
     * Subclasses' decideUrl appends these after the rebuilt path, because getRealUrlExcludeWebp
     * drops query and fragment.
     */
    protected String encodedFragment;
    protected String encodedQuery;

    protected String encodedPath;
    /**
     * Scheme, authority and path of the input with any trailing _.webp removed and no query or
     * fragment.
     */
    protected String originUrl;
    /**
     * The part of the URL before the size token; subclasses append the new size, quality and
     * extension to it.
     */
    protected String baseurl;
    protected String ext;
    /**
     * If either is zero, the subclasses' decideUrl skips resizing and returns the original URL.
     */
    protected int width;
    protected int height;
    /**
     * The subclasses' decideUrl returns this as is when the path is excluded.
     */
    protected Uri uri;


    protected ImageConfig stragegyConfig;
    /**
     * Must be non-null before isNotDownladUrl, isExcludePath or getSize are called, since they
     * read it directly.
     */
    protected ImageConfig.ImageConfigDetail configDetail;

    public abstract void parseUrl(Uri uri, int width, int height);

    public abstract String decideUrl(boolean enableWebp, int strategyMode);

    /**
     * True when encodedPath starts with any configured prefix; an empty list gives false.
     * Subclasses then return null instead of a URL.
     */
    public boolean isNotDownladUrl() {
        List<String> urls = configDetail.getNotDownloadPath();
        for (String url : urls) {
            if (encodedPath.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same prefix test against the exclude list; a match makes subclasses return uri unchanged.
     */
    public boolean isExcludePath() {
        List<String> urls = configDetail.getExcludePath();
        for (String url : urls) {
            if (encodedPath.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    public String getExt() {
        return ext;
    }

    /**
     * String.replace substitutes every occurrence, so the host string is also replaced if it
     * appears in the path.
     */
    public String replaceHost(String url) {
        return url.replace(host, virtualHost);
    }


    /**
     * Rebuilds the URL from encoded parts so percent-escapes stay as they were; empty parts and
     * their separators are left out.
     */
    public String uriToUrl(Uri uri) {
        StringBuilder builder = new StringBuilder();
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            builder.append(scheme).append(":");
        }
        String rawAD = uri.getEncodedAuthority();
        if (!TextUtils.isEmpty(rawAD)) {
            builder.append("//").append(rawAD);
        }

        String rawPath = uri.getEncodedPath();
        if (!TextUtils.isEmpty(rawPath)) {
            builder.append(rawPath);
        }

        String rawQuery = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(rawQuery)) {
            builder.append('?').append(rawQuery);
        }
        String rawFragment = uri.getEncodedFragment();
        if (!TextUtils.isEmpty(rawFragment)) {
            builder.append("#").append(rawFragment);
        }
        return builder.toString();
    }


    /**
     * STRATEGY_MODE_MID gives medium, STRATEGY_MODE_LOW gives low, and every other mode, OFF and
     * SMART included, gives high; with the defaults, MID yields 70.
     */
    protected int getQuality(int strategyMode) {
        return strategyMode == IImageQualityStrategy.STRATEGY_MODE_MID ? stragegyConfig
                .getMediumQuality() : strategyMode == IImageQualityStrategy.STRATEGY_MODE_LOW ?
                stragegyConfig
                        .getLowQuality() : stragegyConfig.getHighQuality();
    }


    /**
     * For the path "/p/a_80x80.jpg_.webp" the six-character suffix is cut, giving
     * "/p/a_80x80.jpg"; query and fragment are not kept.
     */
    protected String getRealUrlExcludeWebp(Uri uri) {
        String path = uri.getEncodedPath();
        if (path.endsWith("_.webp")) {
            path = path.substring(0, path.length() - 6);
        }
        StringBuilder sb = new StringBuilder();
        String rawScheme = uri.getScheme();
        if (!TextUtils.isEmpty(rawScheme)) {
            sb.append(rawScheme).append(":");
        }
        String rawAD = uri.getEncodedAuthority();
        if (!TextUtils.isEmpty(rawAD)) {
            sb.append("//").append(rawAD);
        }

        if (!TextUtils.isEmpty(path)) {
            sb.append(path);
        }
        return sb.toString();
    }

    protected boolean matchImgSuffix(String str) {
        boolean match = false;
        for (String ext : IMG_SUFFIX) {
            if (ext.equalsIgnoreCase(str)) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * A width of exactly 10000 is kept and the height comes from ImageSizeMatcher using the scaled
     * height; a height of 10000 is the mirror case; otherwise one value from the scaled width is
     * used for both sides.
     */
    protected String getSize() {
        StringBuilder sb = new StringBuilder();

        if (width == 10000) {
            sb.append(width).append("x").append(ImageSizeMatcher.taobaoCDN10000Height
                    (configDetail, ImageSizeMatcher.getScaleWidth(height), true));
        } else if (height == 10000) {
            sb.append(ImageSizeMatcher.taobaoCDN10000Width(configDetail, ImageSizeMatcher
                    .getScaleWidth(width), true)).append("x").append(height);
        } else {
            int size = ImageSizeMatcher.taobaoCDNPatten(configDetail, ImageSizeMatcher
                    .getScaleWidth(width), true);
            sb.append(size).append("x").append(size);
        }
        return sb.toString();

    }

    public void setHost(String host) {
        this.host = host;
    }

}
