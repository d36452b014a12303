package com.alibaba.mobileim.utility;

import com.alibaba.util.IMFileUtilBasic;

/**
 * Constants of the IM kit.
 */
public class IMConstants {

    /** Folder of the files the IM keeps (downloaded images, splash pictures). */
    public static String rootPath = IMFileUtilBasic.rootPath;
}
