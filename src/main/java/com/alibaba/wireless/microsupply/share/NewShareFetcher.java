/*
 * Loads share data over MTOP and writes the results into a ShareContext or returns them.
 * syncConnect returns the finished result, so each call blocks its thread, and ShareActivity runs
 * fetchData and fetchPic from AliThreadPool. Each network method sends a POST and accepts the
 * result only when both isSuccess and isApiSuccess hold. Otherwise it shows a toast and signals
 * failure through false, null, or an unchanged context. Two methods build fixed objects without
 * making any request.
 */
package com.alibaba.wireless.microsupply.share;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.common.MtopApiConst;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponse;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareImgResponse;
import com.alibaba.wireless.microsupply.share.model.ShareImgResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareLinkCardResponse;
import com.alibaba.wireless.microsupply.share.model.ShareLinkCardResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;

public class NewShareFetcher {

    //mock
    public static boolean fetchDataMock(ShareContext shareContext) {
        // Fills shareContext.shareData with a fixed navigation of three types: a link with
        // shareModelId 123, a single poster with one page URL, and a multi poster whose two
        // entries sit in typeSubUrls. It always returns true.
        ShareDataResponseData shareDataResposeData = new ShareDataResponseData();
        shareDataResposeData.model = new ShareDataResponseData.ShareModel();
        shareDataResposeData.model.title = "tsss";
        shareDataResposeData.model.types = new ArrayList<>();

        //单链接
        ShareDataResponseData.ShareType item = new ShareDataResponseData.ShareType();
        item.typeName = "链接";
        item.typeKey = "link";
        item.shareModelId = "123";
        shareDataResposeData.model.types.add(item);

        //单海报
        ShareDataResponseData.ShareType item2 = new ShareDataResponseData.ShareType();
        item2.typeName = "单海报";
        item2.typeKey = "single_poster";
        item2.typeUrl = "https://show.mall.example/wg/h1w3ie63.html?__pageId__=51951&cms_id=51951";
        shareDataResposeData.model.types.add(item2);

        //多海报
        ShareDataResponseData.ShareType item3 = new ShareDataResponseData.ShareType();
        item3.typeName = "多海报";
        item3.typeKey = "multi_poster";
        item3.typeSubUrls = new ArrayList<>();
        ShareDataResponseData.ShareType item3_1 = new ShareDataResponseData.ShareType();
        item3_1.typeName = "海报1";
        item3_1.typeUrl = "https://show.mall.example/wg/plsfsufw.html?wh_weex=true&cms_id=12290&__weex__=true&__pageId__=12290";
        item3.typeSubUrls.add(item3_1);
        ShareDataResponseData.ShareType item3_2 = new ShareDataResponseData.ShareType();
        item3_2.typeName = "海报2";
        item3_2.typeUrl = "https://show.mall.example/wg/qgtpr4p0.html?__pageId__=22038&cms_id=22038";
        item3.typeSubUrls.add(item3_2);
        shareDataResposeData.model.types.add(item3);

        shareContext.shareData = shareDataResposeData;
        return true;
    }

    public static boolean fetchData(ShareContext shareContext) {
        // Without a non-empty sk no request is made and false is returned without a toast, which
        // ShareActivity treats the same as a failed request and finishes.
        if (TextUtils.isEmpty(shareContext.sk)) {
            return false;
        }

        MtopApi api = MtopApiConst.apiDefine("mtop.alibaba.wireless.microsupply.share.querysharenavigation", true, true);
        api.put("sk", shareContext.sk);
        // apiParam is sent only when non-empty.
        if (!TextUtils.isEmpty(shareContext.apiParam)) {
            api.put("apiParam", shareContext.apiParam);
        }
        NetResult result;
        // subSk is always sent, defaulting to the string 0.
        if (!TextUtils.isEmpty(shareContext.subSk)) {
            api.put("subSk", shareContext.subSk);
        } else {
            api.put("subSk", "0");
        }
        NetRequest request = new NetRequest(api, ShareDataResponse.class);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        result = netService.syncConnect(request);

        // Both result checks must pass and the response must carry a non-null model before
        // shareData is replaced. Otherwise a retry toast is shown and false makes ShareActivity
        // close.
        if (result.isSuccess() && result.isApiSuccess()) {
            ShareDataResponse response = (ShareDataResponse) result.getData();
            final ShareDataResponseData productDetailData = response.getData();
            if (productDetailData.model != null) {
                shareContext.shareData = productDetailData;
                return true;
            } else {
                ToastUtil.showToast("分享失败，请重试");
                return false;
            }
        } else {
            ToastUtil.showToast("分享失败，请重试");
            return false;
        }
    }

    /**
     * Returns a fixed link card with a target URL, a title, a description and an icon, whatever
     * shareLinkCardId is passed.
     */
    public static ShareLinkCardResponseData fetchLinkCardDataMock(String shareLinkCardId) {
        ShareLinkCardResponseData res = new ShareLinkCardResponseData();
        res.model = new ShareLinkCardResponseData.ShareModel();
        res.model.targetUrl = "https://show.mall.example/wg/qgtpr4p0.html?__pageId__=22038&cms_id=22038";
        res.model.data = new ShareLinkCardResponseData.ShareModelData();
        res.model.data.des = "大厂直供，品牌代工，全场包邮，退换无忧";
        res.model.data.title = "采源宝今日必抢";
        res.model.data.iconUrl = "https://img.cdn.example/tfs/TB1LzW9DKH2gK0jSZJnXXaT1FXa-156-156.png";
        return res;
    }

    /**
     * Requests the share model for the given id and returns its data only when the call succeeds
     * and model is non-null. Every other outcome shows the retry toast and returns null, so
     * callers must check for null.
     */
    public static ShareLinkCardResponseData fetchLinkCardData(String shareLinkCardId) {
        MtopApi api = MtopApiConst.apiDefine("mtop.alibaba.wireless.microsupply.share.querysharemodel", true, true);
        api.put("shareModelId", shareLinkCardId);
        NetRequest request = new NetRequest(api, ShareLinkCardResponse.class);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        NetResult result = netService.syncConnect(request);

        if (result.isSuccess() && result.isApiSuccess()) {
            ShareLinkCardResponse response = (ShareLinkCardResponse) result.getData();
            final ShareLinkCardResponseData data = response.getData();
            if (data.model != null) {
                return data;
            } else {
                ToastUtil.showToast("分享失败，请重试");
                return null;
            }
        } else {
            ToastUtil.showToast("分享失败，请重试");
            return null;
        }
    }

    /**
     * Fetches the image list, text and video info for shareContext.offerId and merges them into
     * the context. An empty offerId returns at once with nothing changed.
     */
    public static void fetchPic(ShareContext shareContext) {
        if (TextUtils.isEmpty(shareContext.offerId)) {
            return;
        }
        MtopApi api = MtopApiConst.apiDefine("com.alibaba.china.microsupply.mtop.api.myImgList", true, true);
        api.put("offerId", shareContext.offerId);
        NetRequest request = new NetRequest(api, ShareImgResponse.class);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        NetResult result = netService.syncConnect(request);

        if (result.isSuccess() && result.isApiSuccess()) {
            ShareImgResponse response = (ShareImgResponse) result.getData();
            final ShareImgResponseData revData = response.getData();
            // picUrls, videoPath and coverUrl are overwritten even when the response leaves them
            // null, so pictures passed in the launching intent give way to the server list.
            // Content and feedId keep their earlier values unless the response has non-empty ones.
            shareContext.picUrls = revData.imgList;
            if (!TextUtils.isEmpty(revData.description)) {
                shareContext.content = revData.description;
            }

            if (!TextUtils.isEmpty(revData.feedId)) {
                shareContext.feedId = revData.feedId;
            }
            if (!TextUtils.isEmpty(revData.myShopUrl)) {
                // isvEnable is only ever set to true here, from a non-empty myShopUrl, and is
                // never reset to false.
                shareContext.isvEnable = true;
            }
            shareContext.videoPath = revData.videoUrl;
            shareContext.coverUrl = revData.coverUrl;
            shareContext.originData = revData;
            // offerData keeps its earlier value unless the response carries customForwardInfo.
            if (revData.customForwardInfo != null) {
                shareContext.offerData = revData.customForwardInfo;
            }

        } else {
            // On failure the context is left as it was and the method returns nothing, so
            // ShareActivity still builds cards from whatever the intent supplied.
            ToastUtil.showToast("图片下载失败，请重试");
        }
    }
}
