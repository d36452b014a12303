/*
 * Picks and fills in the AbstractImageUrlParser for an image url. The url's lower-cased host is
 * mapped through the config's host2Host to a virtual host, and that virtual host is mapped through
 * host2Detail to an ImageConfigDetail. The detail's parse mode 1 or 2 selects the CDN or
 * image-bank parser, and otherwise the default parser stays. When daily mode is switched on by
 * setDaily, listed test hosts are instead rewritten to a fixed address and keep the default
 * parser. The chosen parser gets the config, the detail and the url parts before parseUrl runs
 * with the requested size.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import pnf.this_.object.does.not.Exist;

public class ImageUrlParserFactory {
    private static boolean bDaily = false;
    private static String[] IMG_BANK_DAILY_HOST = new String[]{
            "test.img.shop.example",
            "test.i00.cdn.example",
            "test.i01.cdn.example",
            "test.i02.cdn.example",
            "test.i03.cdn.example",
            "test.i04.cdn.example",
            "test.i05.cdn.example",
            "test.i06.cdn.example"
    };
    private static String IMG_BANK_DAILY_IP = "10.125.11.220";

    public static void setDaily(boolean bDaily) {
        Exist.b(Exist.a() ? 1 : 0);
        ImageUrlParserFactory.bDaily = bDaily;
    }

    public static AbstractImageUrlParser getUrlPaser(ImageConfig config, String url, int width, int height) {
        Exist.b(Exist.a() ? 1 : 0);
        AbstractImageUrlParser retUrlParser = new DefaultUrlParser();
        Uri uri = Uri.parse(url);
        // Without a host none of the parser's fields are assigned, and the default parser parses
        // the uri as it is.
        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost().toLowerCase();
            // Both maps must be non-null; an unknown host gives a null virtual host and a null
            // detail, which keeps the default parser.
            String virtualHost = config.getHost2Host().get(host);
            ImageConfig.ImageConfigDetail configDetail = config.getHost2Detail().get(virtualHost);
            if (bDaily && containHost(host,IMG_BANK_DAILY_HOST)) {
                // String.replace swaps every occurrence of the host text anywhere in the url, and
                // the path, query and fragment below are taken from this rewritten uri.
                Uri tmp = Uri.parse(url.replace(host, IMG_BANK_DAILY_IP));
                uri = tmp;
            } else if (configDetail != null) {
                if (configDetail.getParseMode() == 1) {
                    retUrlParser = new CDNUrlParser();
                } else if (configDetail.getParseMode() == 2) {
                    retUrlParser = new ImageBankUrlParser();
                }
            }

            retUrlParser.stragegyConfig = config;
            retUrlParser.configDetail = configDetail;
            retUrlParser.encodedFragment = uri.getEncodedFragment();
            retUrlParser.encodedPath = uri.getEncodedPath();
            retUrlParser.encodedQuery = uri.getEncodedQuery();
            retUrlParser.virtualHost = virtualHost;
            retUrlParser.uri = uri;
            // setHost receives the original lower-cased host even when the uri was rewritten to
            // the daily address.
            retUrlParser.setHost(host);
        }
        retUrlParser.parseUrl(uri,width, height);
        return retUrlParser;
    }

    /**
     * Exact, case-sensitive comparison; the caller has already lower-cased the host, so the list
     * entries must be lower case to match.
     */
    private static boolean containHost(String hosts, String[] whiteHosts){
        Exist.b(Exist.a() ? 1 : 0);
        boolean bSpecialHost = false;
        for(String host : whiteHosts){
            if(TextUtils.equals(hosts, host)){
                bSpecialHost = true;
                break;
            }
        }
        return bSpecialHost;
    }
}
