// Stand-in for the Douyin open SDK (not served): pictures to share, by path or content URI.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {

    public ArrayList<String> mImagePaths;
}
