package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 商品跳转SKU (the video's offer, its SKU choice): the template's event carries the link of its page as its first argument, which opens through Nav.
 */
public class DXSort_video_produce_to_skuEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || !(args[0] instanceof String) || TextUtils.isEmpty((String) args[0])) {
            return;
        }
        Nav.from(runtimeContext != null ? runtimeContext.getContext() : null).to(Uri.parse((String) args[0]));
    }
}
