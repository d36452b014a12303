// Stand-in for the Douyin open SDK (not served): videos to share, by path.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {

    public ArrayList<String> mVideoPaths;
}
