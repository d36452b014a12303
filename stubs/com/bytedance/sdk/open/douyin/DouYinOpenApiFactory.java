// Stand-in for the Douyin open SDK (not served): keeps the config and makes the API object; a request goes to the Douyin app as an intent with the media paths, when that app is installed.
package com.bytedance.sdk.open.douyin;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private static DouYinOpenConfig sConfig;

    public static boolean init(DouYinOpenConfig config) {
        sConfig = config;
        return config != null;
    }

    public static DouYinOpenApi create(final Context context) {
        return new DouYinOpenApi() {
            @Override
            public boolean share(Share.Request request) {
                if (request == null || request.mMediaContent == null || request.mMediaContent.mMediaObject == null) {
                    return false;
                }
                // The app is opened at its launcher activity with the paths as plain extras, while
                // the SDK addresses Douyin's own share entry.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(DOUYIN_PACKAGE);
                if (intent == null) {
                    return false;
                }
                Object media = request.mMediaContent.mMediaObject;
                if (media instanceof ImageObject) {
                    intent.putStringArrayListExtra("imagePaths", ((ImageObject) media).mImagePaths);
                } else if (media instanceof VideoObject) {
                    intent.putStringArrayListExtra("videoPaths", ((VideoObject) media).mVideoPaths);
                }
                intent.putExtra("state", request.mState);
                intent.putExtra("clientKey", sConfig == null ? null : sConfig.clientKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
