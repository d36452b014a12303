/*
 * Describes one share: its kind (text, picture, video or link), a card template label, and the
 * content, image lists, video paths and link fields that share channels read. The static factories
 * fill only the fields for one kind. ShareIntentUtil reads type and selectUrls to choose the
 * intent action and MIME type. consume and forward send asynchronous network requests through
 * NetService and take nothing from the replies. consume also posts a DISTRIBUTE_SUCCESS event as
 * soon as its request is queued.
 */
package com.alibaba.wireless.microsupply.share.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.common.MtopApiConst;
import com.alibaba.wireless.microsupply.event.CommonEvent;
import com.alibaba.wireless.microsupply.share.model.ForwardResponse;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareImgResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareOfferResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareContext implements Serializable {

    /**
     * These codes are the values of type; ShareIntentUtil maps each one to an intent action and
     * MIME type.
     */
    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_PIC = 1;
    public static final int SHARE_TYPE_VIDEO= 2;
    public static final int SHARE_TYPE_LINK = 3;

    //cardtype决定卡片模板类型
    public static final String TYPE_VIDEO = "短视频";
    public static final String TYPE_MULTI = "多图";
    public static final String TYPE_LINK = "分享链接";
    public static final String TYPE_SINGLE = "单图";
    public static final String TYPE_LONG = "长图";
    public static final String TYPE_NINE = "九宫格";
    public static final String TYPE_FOUR = "四宫格";
    public static final String TYPE_CYBERT = "cyberT";



    /**
     * Defaults are a picture share with the multi-image card; the factories change only type.
     */
    public int type = SHARE_TYPE_PIC;//分享类型
    public String cardType = TYPE_MULTI;

    public String content;
    //feed id
    public String feedId;
    //商品id
    public String offerId;

    //分享模板类型
    public String shareModelId;
    // 发布微商圈token
    public String subSk;
    // 发布微商圈token
    public String sk;
    //发布微商圈id
    public String userId;
    //skuId
    public long offerPropId;
    //固定视频
    public String videoPath;
    //视频封面
    public String coverUrl;



    //累积视频
    public String videoLocalPath;


    //如果一张图，则图片几张，主图四张
    public List<String> selectUrls;
    //动态图片，先接口，后数据
    public ShareImgResponseData originData;
    /**
     * The picture factories set picUrls, and isPicUrlValid needs it to be non-empty.
     */
    public List<String> picUrls;

    // 来自于微商圈，否则来自于分享组件内部的搜索逻辑
    public String shareType;

    // 选择哪条视频，1固定视频；2累积视频
    public int forwardFeed;

    public ShareDataResponseData shareData;


    public String linkTitle;//链接分享标题

    public String linkContent;//链接分享摘要

    public String linkPic;//链接分享图片

    public String linkUrl;//链接分享链接地址

    public String apiParam;//接口参数

    public String scene;//-- 视频分享渠道来源枚举   feeds / pc / app

    //feeds的offer信息，供外部调用传递给内部
    public ShareOfferResponseData offerData;

    //是否为isv使用
    public boolean isvEnable;


    /**
     * Only this constructor creates originData. Contexts built with the int constructor, which
     * includes every static factory, keep originData null.
     */
    public ShareContext() {
        originData = new ShareImgResponseData();

    }

    public ShareContext(int type) {
        this.type = type;

    }




    /**
     * True only when originData is non-null and picUrls has at least one entry. For a context made
     * by getPicShareContext, originData is null, so this is false.
     */
    public boolean isPicUrlValid(){
        return originData!=null&&picUrls!=null&&picUrls.size()>0;

    }

    /**
     * Only selectUrls counts, not picUrls. Null, empty or one URL gives true; two URLs give false,
     * and getShareIntent then uses ACTION_SEND_MULTIPLE.
     */
    public boolean isSinglePic(){

        return (selectUrls==null||selectUrls.size()<=1);

    }

    //文本分享
    public static ShareContext getTextShareContext(String content) {
        // Only type and content are set; cardType stays at the multi-image default.
        ShareContext shareContext = new ShareContext(SHARE_TYPE_TEXT);
        shareContext.content = content;
        return shareContext;
    }

    //图片分享
    public static ShareContext getPicShareContext(String content, List<String> picUrls, String offerId) {
        ShareContext shareContext = new ShareContext(SHARE_TYPE_PIC);
        shareContext.content = content;
        shareContext.picUrls = picUrls;
        shareContext.offerId = offerId;
        shareContext.userId = "";
        return shareContext;
    }

    //图片分享（指定用户id）
    public static ShareContext getPicShareContext(String content, List<String> picUrls, String offerId , String userId) {
        // Same as the overload above, except userId comes from the caller.
        ShareContext shareContext = new ShareContext(SHARE_TYPE_PIC);
        shareContext.content = content;
        shareContext.picUrls = picUrls;
        shareContext.offerId = offerId;
        shareContext.userId = userId;
        return shareContext;
    }


    //视频分享
    public static ShareContext getVideoShareContext(String url){
        ShareContext shareContext = new ShareContext(SHARE_TYPE_VIDEO);
        shareContext.videoPath = url;
        return shareContext;
    }

    public static ShareContext getVideoShareContext(String url , String content){
        ShareContext shareContext = new ShareContext(SHARE_TYPE_VIDEO);
        shareContext.videoPath = url;
        shareContext.content = content;
        return shareContext;
    }


    /**
     * 消耗点数
     */
    public void consume() {
        // Sends an addPoints request with sceneId forward and parses the reply as a bare
        // BaseOutDo; the listener does nothing with it.
        MtopApi api = MtopApiConst.apiDefine("mtop.1688.wl.microsupply.tasks.addPoints");
        api.put("sceneId", "forward");
        NetRequest consumeRequest = new NetRequest(api,BaseOutDo.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(consumeRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
        // Posted right after the request is queued, so subscribers get the event whether or not
        // the request later succeeds.
        EventBus.getDefault().post(new CommonEvent("DISTRIBUTE_SUCCESS"));
    }


    /**
     * 转发
     */
    public void forward(){
        // Sends feedId and forwardFeed to the forwardInfo API, parsing the reply as
        // ForwardResponse.
        MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.forwardInfo") ;
        api.put("feedId", feedId);
        // An offerPropId of 0 means no SKU was chosen, so the parameter is left out of the
        // request.
        if(offerPropId != 0){
            api.put("offerPropId", offerPropId);
        }
        api.put("forwardFeed", forwardFeed);
        NetRequest forwardRequest = new NetRequest(api,ForwardResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(forwardRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess()) {
                    netResult.isApiSuccess();
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }



}
