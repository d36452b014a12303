package com.alibaba.mobileim.utility;

import android.os.Environment;

/**
 * Constants of the IM kit.
 */
public class IMConstants {

    /** Folder of the files the IM keeps (downloaded images, splash pictures). */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/openim/";
}
