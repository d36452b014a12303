/*
 * Builds an explicit Android share intent from a ShareContext. getComponentName maps a Target code
 * to a fixed package and activity, and getShareIntent chooses the action and MIME type from the
 * context's type. The returned intent carries no extras, so the text, stream or link to share is
 * not attached here.
 */
package com.alibaba.wireless.microsupply.share.core;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareIntentUtil {

    public static final int WEIBO = 0;// 微博(包括微博和微博微客)
    public static final int WEIXIN = 1;// 微信
    public static final int WEIXIN_TIMELINE = 2;// 微信朋友圈
    public static final int WEIXIN_FAVORITE = 3;// 微信收藏
    public static final int QQ = 4;// QQ好友
    public static final int QZONE = 5;// QQ空间
    public static final int QQ_FAVORITE =6;//qq收藏

    /**
     * Source-retention IntDef lets lint flag target ints other than these seven constants; it has
     * no effect at runtime.
     */
    @IntDef({WEIBO,WEIXIN,WEIXIN_TIMELINE,WEIXIN_FAVORITE,QQ,QZONE,QQ_FAVORITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target{

    }

    /**
     * Only type and selectUrls are read, for the action and MIME type. Target only picks the
     * component.
     */
    public static Intent getShareIntent(ShareContext shareContext, @Target int target){

        Intent intent = new Intent();
        intent.setComponent(getComponentName(shareContext,target));
        // With SINGLE_TOP, an instance of the target activity that is already on top of its task
        // receives the intent instead of a new instance starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (shareContext.type == ShareContext.SHARE_TYPE_PIC) {// 图片
            if(shareContext.isSinglePic()){
                intent.setAction(Intent.ACTION_SEND);
            }else{
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
            intent.setType("image/*");

        } else if (shareContext.type == ShareContext.SHARE_TYPE_TEXT || shareContext.type == ShareContext.SHARE_TYPE_LINK) {// 文本或者链接
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
        }else if(shareContext.type == ShareContext.SHARE_TYPE_VIDEO){//视频
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
        }
        return intent;
    }



    private static ComponentName getComponentName(ShareContext shareContext,@Target int target){
        ComponentName componentName;
        // No case reads shareContext except QZONE.
        switch (target){

            case WEIBO:
                componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                break;
            case WEIXIN:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_TIMELINE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;

            case WEIXIN_FAVORITE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
                break;
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            // The video type selects a different activity in the same package than every other
            // type.
            case QZONE:
                if(shareContext.type==ShareContext.SHARE_TYPE_VIDEO){
                    componentName = new ComponentName("com.qzone",
                            "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
                }else{
                    componentName = new ComponentName("com.qzone",
                            "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                }
                break;

            case QQ_FAVORITE:
                componentName = new ComponentName("com.tencent.mobileqq",
                        "cooperation.qqfav.widget.QfavJumpActivity");//收藏qq
                break;

            // An unknown target falls back to the same component as WEIXIN, so a bad code still
            // yields an intent.
            default:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

        }

        return componentName;

    }


}
