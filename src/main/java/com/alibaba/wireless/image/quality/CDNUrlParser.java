/*
 * Parses URLs whose file name ends in a size token such as "_80x80q90.jpg" and rebuilds them with
 * a new size and quality. parseUrl splits the token into a resolution, an optional xz or xc
 * attribute and an optional q quality, and stores the part before the underscore as the base.
 * Non-image extensions and names without a token keep the whole URL as base with the requested
 * size. decideUrl writes the base, an underscore, the size, the quality and ".jpg", adds "_.webp"
 * when allowed, re-appends the query and fragment and swaps the host.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

public class CDNUrlParser extends AbstractImageUrlParser {
    /**
     * Parsed quality including its leading q, e.g. "q90".
     */
    private String quality;
    /**
     * Either "xz" or "xc" when one follows the resolution.
     */
    private String cjAttribute;

    @Override
    public void parseUrl(Uri originUri, int width, int height) {
        // A zero requested width becomes 480 by 10000; these values are only stored through
        // setDefaultSize.
        if (width == 0) {
            width = 480;
            height = 10000;
        }

        originUrl = getRealUrlExcludeWebp(originUri);
        // For ".../abc_80x80q90.jpg" ext is "jpg"; a URL with no dot gives the whole string.
        ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);
        if (!matchImgSuffix(ext)) {
            setDefaultSize(originUrl, width, height);
            return;
        }
        int index = originUrl.lastIndexOf('_');
        if (index > 0) {
            // 计算图片信息在链接中的结束位置
            int pos = originUrl.lastIndexOf('.');
            if (pos > 0) {
                // 如果出现在图片类型之后
                if (pos <= index) {
                    pos = originUrl.length();
                }
                // Only a digit 1-9 or q/Q right after the underscore marks a size token; any other
                // character is treated as part of a plain name.
                char ch = originUrl.charAt(index + 1);
                if ((ch >= '1' && ch <= '9') || ch == 'q' || ch == 'Q') {
                    // cdn 的格式 _80x80q90.jpg
                    String cdnImageInfo = originUrl.substring(index + 1, pos);
                    String quality;
                    String cjAttribute;
                    int[] widthAndHeight;
                    try {
                        // 解析图片质量信息
                        quality = parseQuality(cdnImageInfo);
                        // 解析CJ信息
                        cjAttribute = parseCJAttribute(cdnImageInfo);
                        // 解析分辨率信息
                        widthAndHeight = parseResolution(cdnImageInfo);
                    } catch (RuntimeException e) {
                        Log.w("ImageCDNUrlInfo", e.getMessage());
                        // Nothing is stored for a malformed token, so baseurl is not set from this
                        // URL.
                        return;
                    }
                    // An xz or xc attribute is only accepted together with a resolution.
                    if (cjAttribute != null && widthAndHeight == null) {
                        // 如果有CJ信息而分辨率信息缺失，不作任何处理
                        Log.w("ImageCDNUrlInfo", "cdn image info err: lose resolution");
                        return;
                    }
                    this.cjAttribute = cjAttribute;
                    this.quality = quality;
                    if (widthAndHeight != null) {
                        this.width = widthAndHeight[0];
                        this.height = widthAndHeight[1];
                    }
                    if (cjAttribute != null || widthAndHeight != null || quality != null) {
                        // Cuts at the underscore: ".../abc_80x80q90.jpg" gives ".../abc".
                        baseurl = originUrl.substring(0, index);
                    }
                    if (Global.isDebug()) {
                        Log.d("ImageCDNUrlInfo",
                                "cdn image info : quality-" + this.quality
                                        + " cj-" + this.cjAttribute + " width-" + this.width
                                        + " height-" + this.height + " baseUrl-" + baseurl);
                    }
                } else {
                    setDefaultSize(originUrl, width, height);
                }
            }
        } else {
            setDefaultSize(originUrl, width, height);
        }
    }

    /**
     * 解析图片质量标签
     */
    private String parseQuality(String imageinfo) {
        String quality = null;
        // Takes the last q, or the last Q if no q is found past position 0. It must be followed
        // only by digits up to the end, so "80x80q90" gives "q90" and "80x80q9a" throws.
        int index = imageinfo.lastIndexOf('q');
        if (index <= 0) {
            index = imageinfo.lastIndexOf('Q');
        }
        if (index > 0) {
            // 解析后一定是q+数字
            int len = index + 1;
            while (len < imageinfo.length() && Character.isDigit(imageinfo.charAt(len))) {
                len++;
            }
            if (len != imageinfo.length()) {
                throw new RuntimeException("cdn image info err: quality err");
            }
            quality = imageinfo.substring(index);
        }
        return quality;
    }

    /**
     * 解析图像的分辨率
     */
    private int[] parseResolution(String imageinfo) {
        // Returns null unless the token starts with 1-9. For "80x60xzq90" the width is 80, taken
        // from before the first x, and the height is 60, read digit by digit up to the next
        // non-digit.
        char ch = imageinfo.charAt(0);
        if (ch >= '1' && ch <= '9') {
            int[] widthAndHeight = new int[2];
            int index = imageinfo.indexOf('x');
            if (index <= 0) {
                index = imageinfo.indexOf('X');
            }
            if (index <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            // 解析宽度
            String sWidth = imageinfo.substring(0, index);
            try {
                widthAndHeight[0] = Integer.parseInt(sWidth);
            } catch (NumberFormatException e) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            // A zero width or zero height raises the same exception that parseUrl catches.
            if (widthAndHeight[0] <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            // 解析高度
            int len = imageinfo.length();
            widthAndHeight[1] = 0;
            for (int i = index + 1; i < len; i++) {
                ch = imageinfo.charAt(i);
                if (ch < '0' || ch > '9') {
                    break;
                }
                // Subtracting 48, the code of '0', gives the digit's value.
                widthAndHeight[1] = widthAndHeight[1] * 10 + (ch - 48);
            }
            if (widthAndHeight[1] == 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            return widthAndHeight;
        }
        return null;
    }

    /**
     * 解析CJ相关的属性
     */
    private String parseCJAttribute(String imageinfo) {
        String cjAttribute = null;
        // Uses the last "xz", or the last "xc" if no xz is found past position 0. The match must
        // end the token or be followed by q or Q: "80x80xzq90" gives "xz", "80x80xc" gives "xc",
        // and "80x80xz5" throws.
        int index = imageinfo.lastIndexOf("xz");
        if (index <= 0) {
            index = imageinfo.lastIndexOf("xc");
        }
        if (index <= 0) {
            return cjAttribute;
        }
        // CJ信息后面要么是null，要么是品质信息
        if ((index + 2 < imageinfo.length()) && (imageinfo.charAt(index + 2) != 'q'
                && imageinfo.charAt(index + 2) != 'Q')) {
            throw new RuntimeException("cdn image info err: CJ err");
        }
        cjAttribute = imageinfo.substring(index, index + 2);
        return cjAttribute;
    }

    @Override
    public String decideUrl(boolean enableWebp, int strategyMode) {

        String path;
        // Null tells the caller not to load the image; excluded paths get uri back unchanged.
        if (isNotDownladUrl()) {
            path = null;
        } else if (isExcludePath()) {
            path = uri.toString();
        } else {
            if (width != 0 && height != 0) {
                // With base ".../abc", MID mode, default qualities and webp on, this builds
                // ".../abc_<size>q70.jpg_.webp"; the extension is written as jpg whatever the
                // input had.
                StringBuilder sb = new StringBuilder(baseurl);
                sb.append("_").append(getSize());
                int quality = getQuality(strategyMode);
                // A configured quality of zero or less leaves out the q part.
                if (quality > 0) {
                    sb.append("q").append(quality);
                }
                sb.append(".jpg");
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
                // Without a size the original URL is kept, and "_.webp" is added only for jpg,
                // jpeg or png.
                path = enableWebp && matchImgSuffix(ext) ? replaceHost(originUrl + "_.webp") :
                        replaceHost(originUrl);
            }
        }
        return path;
    }

    /**
     * Keeps the whole URL, with any webp suffix removed, as base together with the requested size.
     */
    private void setDefaultSize(String baseurl, int width, int height) {
        this.width = width;
        this.height = height;
        this.baseurl = baseurl;
    }
}
