package com.alibaba.wireless.ut.spm;

/**
 * Where the spm parts come from: A is the site, B the page, C the view block on a page. An
 * unknown part is "".
 */
public interface ISpmConfig {

    String getSpmA();

    String getSpmB(String page);

    String getSpmC(String page, String view);
}
