package com.alibaba.wireless.microsupply.util;

/**
 * Defines fixed string tags, each documented with the click or failure it labels.
 */
public interface UTLogTypeCode {
    /**
     * 首页替换供货商点击
     */
    String SUPPLIER = "HomeSupplier";

    /**
     * 首页相品点击
     */
    String XIANGPIN = "XiangPin";

    /**
     * 个人中心相关点击
     */
    String MYALI = "MyAli";

    /**
     * 账号相关点击
     */
    String MANIFEST = "Manifest";

    /**
     * 建立微供关系点击
     */
    String BUILD_RELATION = "build_relation";

    /**
     * 旺旺对话页面打开点击
     */
    String WANGWANG = "WW";

    /**
     * 签到获取优惠券点击
     */
    String SING_IN = "sign_togetcoupon";

    /**
     * 图片发布失败
     */
    String PICTURE_RELEASE_FAILED = "picture_release_failed";

    /**
     * 视频发布失败
     */
    String VIDEO_RELEASE_FAILED = "video_release_failed";

    /**
     * 上传失败
     */
    String UPLOAD_FAILED = "upload_failed";
}
