// Stand-in for the Phenix image SDK (not served): turns a local file path into the file URI the image loader takes.
package com.taobao.phenix.request;

public class SchemeInfo {

    public static String wrapFile(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("file://") ? path : "file://" + path;
    }
}
