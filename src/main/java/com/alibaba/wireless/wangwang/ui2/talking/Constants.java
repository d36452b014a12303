package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;

/**
 * Places of the chat's files: recorded voice clips go under the app's files folder.
 */
public class Constants {
    public static final String audioRootPath =
            new File(AppUtil.getApplication().getFilesDir(), "ww_audio").getAbsolutePath();
}
