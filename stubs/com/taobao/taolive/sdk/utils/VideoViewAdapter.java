// Stand-in for the live SDK (not served): the config/log/monitor adapter handed to a video view;
// this build has no remote player config, logs go nowhere.
package com.taobao.taolive.sdk.utils;

public class VideoViewAdapter {
}
