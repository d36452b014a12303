/*
 * Parsed shape of the home page configuration, holding banner and notice lists plus single
 * image-and-link slots.
 */
package com.alibaba.wireless.microsupply.spacex.home.pojo;

import java.util.List;

/**
 * Description: 首页 SpaceX 配置数据.
 */
public class HomeSpaceXData {
    public List<ImageJumpSpaceXData> banner;
    public ImageJumpSpaceXData guide;
    public ImageJumpSpaceXData floatingview;
    public ImageJumpSpaceXData forwardtip;
    public List<NoticeSpaceXData> notice;
}
