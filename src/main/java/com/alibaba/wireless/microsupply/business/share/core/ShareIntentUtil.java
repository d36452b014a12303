/*
 * Builds an explicit Intent that opens a chosen external app screen for a ShareContext.
 * getShareIntent gets the component from getComponentName, keyed on one of the seven target
 * constants. It then sets the action and MIME type from the context's type. Picture shares use
 * ACTION_SEND or ACTION_SEND_MULTIPLE depending on isSinglePic, while text and video use
 * ACTION_SEND. The Intent built here carries no extras.
 */
package com.alibaba.wireless.microsupply.business.share.core;

import android.content.ComponentName;
import android.content.Intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareIntentUtil {

    /**-------------------------------- 分享目标 ---------------------------------**/
    public static final int WEIBO = 0;
    public static final int WEIXIN = 1;  //微信好友
    public static final int WEIXIN_TIMELINE = 2;//微信朋友圈
    public static final int WEIXIN_FAVORITE = 3; //微信收藏
    public static final int QQ = 4; //QQ好友
    public static final int QZONE = 5; //QQ空间
    public static final int QQ_FAVORITE = 6; //QQ收藏

    /**
     * Source-retained and without a value list, so this annotation only documents the parameter
     * and does not limit the int values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {};

    public static Intent getShareIntent(ShareContext shareContext, @Target int target){

        Intent intent = new Intent();
        intent.setComponent(getComponentName(shareContext, target));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 根据需要设置action等
        if(shareContext.type == ShareContext.SHARE_TYPE_PIC){
           // For example, two selected URLs give ACTION_SEND_MULTIPLE, while one URL or a null
           // selection gives ACTION_SEND.
           if(shareContext.isSinglePic()){
               intent.setAction(Intent.ACTION_SEND);
           }else{
               intent.setAction(Intent.ACTION_SEND_MULTIPLE);
           }
            intent.setType("image/*");
        }else if(shareContext.type == ShareContext.SHARE_TYPE_TEXT){
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
        }else if(shareContext.type == ShareContext.SHARE_TYPE_VIDEO){
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
        }
        return intent;
    }

    private static ComponentName getComponentName(ShareContext shareContext, @Target int target){
        switch (target){
            case WEIBO:
               return  new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
            case WEIXIN:
                return  new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            case WEIXIN_TIMELINE:
                return  new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            case WEIXIN_FAVORITE:
                return  new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
            case QQ:
                return  new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            case QZONE:
                // QZone sends video shares to its video publish screen and all other types to its
                // mood publish screen.
                if(shareContext.type == ShareContext.SHARE_TYPE_VIDEO){
                    return  new ComponentName("com.qzone", "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
                }else{
                    return  new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                }
            case QQ_FAVORITE:
                return  new ComponentName("com.tencent.mobileqq", "cooperation.qqfav.widget.QfavJumpActivity");
        }
        // Any target outside 0 to 6 falls back to the same WeChat friend screen as WEIXIN.
        return  new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

}
