package com.alibaba.tcms.track.operator;

import java.io.File;

/**
 * Decides whether a log file is taken (see BaseOperator.ZipFileFilter).
 */
public interface FileFilterCallback {
    boolean callback(File file);
}
