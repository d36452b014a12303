/*
 * Holds the content of one share, tagged by one of three type codes: text, a list of picture URLs,
 * or a video path. It crosses component boundaries as a Parcelable. Instances come from the three
 * static factories or the Parcel, and each factory sets the type and its matching field. When no
 * picture URLs are held but an offer id is, getPicUrls fills picUrls through a network request
 * made in the calling thread. Only type, content, videoPath, picUrls and offerId are parceled, so
 * selectUrls and videoLocalPath are not carried across.
 */
package com.alibaba.wireless.microsupply.business.share.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.share.model.ShareImgResponse;
import com.alibaba.wireless.microsupply.business.share.model.ShareImgResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.List;

public class ShareContext implements Parcelable{

    /**
     * Private, so outside code must go through the factories, which keep the type and the filled
     * field consistent.
     */
    private ShareContext(int type) {
        this.type = type;
    }

    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_PIC = 1;
    public static final int SHARE_TYPE_VIDEO = 2;

    /**
     * Both constructors overwrite this default.
     */
    public int type = SHARE_TYPE_PIC;

    /**
     * Reads in the order writeToParcel writes: int, string, string, string list, string.
     */
    protected ShareContext(Parcel in) {
        type = in.readInt();
        content = in.readString();
        videoPath = in.readString();
        picUrls = in.createStringArrayList();
        offerId = in.readString();
    }

    public static final Creator<ShareContext> CREATOR = new Creator<ShareContext>() {
        @Override
        public ShareContext createFromParcel(Parcel in) {
            return new ShareContext(in);
        }

        @Override
        public ShareContext[] newArray(int size) {
            return new ShareContext[size];
        }
    };

    public static ShareContext getTextShareContext(String text){
        ShareContext context = new ShareContext(SHARE_TYPE_TEXT);
        context.content = text;
        return context;
    }

    public static ShareContext getPicShareContext(String text, List<String> picPath, String offerId){
        ShareContext context = new ShareContext(SHARE_TYPE_PIC);
        context.content = text;
        context.picUrls = picPath;
        context.offerId = offerId;
        return context;
    }

    public static ShareContext getVideoShareContext(String path){
        ShareContext context = new ShareContext(SHARE_TYPE_VIDEO);
        context.videoPath = path;
        return context;
    }

    public String content;
    public String offerId;
    public List<String> picUrls;
    public List<String> selectUrls;
    public String videoPath;
    public String videoLocalPath;



    /**
     * A share is valid when the field matching its type is non-empty, and an unknown type code is
     * never valid. A picture share that has an offer id but no URLs yet returns false, because no
     * fetch happens here.
     */
    public boolean isValid(){
        if(type == SHARE_TYPE_TEXT) {
           return  !TextUtils.isEmpty(content);
        }else if(type == SHARE_TYPE_PIC) {
           return picUrls != null && picUrls.size() > 0 ;
        }else if(type == SHARE_TYPE_VIDEO){
           return  !TextUtils.isEmpty(videoPath);
        }
        return false;
    }

    /**
     * A null, empty or one-element selection counts as single. ShareIntentUtil uses this to choose
     * between ACTION_SEND and ACTION_SEND_MULTIPLE.
     */
    public boolean isSinglePic(){
        return selectUrls == null || selectUrls.size() <= 1;
    }

    public List<String> getSelectUrls() {
        return selectUrls;
    }

    public void setSelectUrls(List<String> selectUrl) {
        this.selectUrls = selectUrl;
    }

    /**
     * Uses the same null-or-empty test that makes getPicUrls call fetchPic.
     */
    public boolean needSyncPicRemote(){
        return picUrls == null || picUrls.size() <= 0;
    }

    /**
     * 联网请求图片内容
     */
    public void  fetchPic(){
        // Without an offer id nothing is requested and picUrls keeps its current value.
        if(!TextUtils.isEmpty(offerId)){
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.myImgList");
            api.put("offerId", offerId);
            NetRequest request = new NetRequest(api, ShareImgResponse.class);
            request.setMethodPost(true);
            NetService netService = ServiceManager.get(NetService.class);
            NetResult data = netService.syncConnect(request);
            // picUrls is replaced only when both the transport and the API report success; on any
            // failure it keeps its previous value.
            if(data.isSuccess() && data.isApiSuccess()){
                ShareImgResponse shareImgResponse = (ShareImgResponse) data.getData();
                ShareImgResponseData result = shareImgResponse.getData();
                // If the response carries no list, picUrls becomes null, and getPicUrls then
                // returns an empty list.
                picUrls = result.imgList;
            }
        }
    }

    /**
     * Returns the held URLs if there are any. Otherwise it makes one fetch attempt and returns
     * picUrls, or a new empty list if that is still null or empty, so callers never receive null.
     */
    public List<String> getPicUrls() {
        if(picUrls != null && picUrls.size() > 0){
            return picUrls;
        }
        fetchPic();
        return picUrls == null || picUrls.size() <= 0 ? new ArrayList<String>() : picUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(videoPath);
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(picUrls);
        dest.writeString(offerId);
    }
}
