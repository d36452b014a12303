package com.alibaba.wireless.wangwang.ui2.home;

public @interface WWHomeActivityMarker {
}
