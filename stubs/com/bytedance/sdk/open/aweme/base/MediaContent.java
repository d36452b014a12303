// Stand-in for the Douyin open SDK (not served): the media (pictures or videos) of a share.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {

    public Object mMediaObject;
}
