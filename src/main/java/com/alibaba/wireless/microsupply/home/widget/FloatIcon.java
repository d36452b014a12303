/*
 * Adds a clickable floating image at the bottom-right of the home fragment. show() either reuses
 * cached image and target URLs or fetches them with an asynchronous MTOP request. Only a response
 * whose display field is "true" caches the URLs and triggers showImg. showImg builds the view,
 * binds the image, routes taps to the target URL and records an exposure event. Both the exposure
 * and click events carry the target URL.
 */
package com.alibaba.wireless.microsupply.home.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.home.frag.V5HomeFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FloatIcon {

    /**
     * This is the response class passed to NetRequest, and its data field holds the icon payload.
     */
    public static class IconResponse extends BaseOutDo {
        public IconData data;

        @Override
        public IconData getData() {
            return data;
        }

        public void setData(IconData data) {
            this.data = data;
        }
    }

    public static class IconData implements IMTOPDataObject {
        /**
         * The payload's display field must equal the string "true" for the icon to appear. Any
         * other value, including null, keeps it hidden.
         */
        public String display;
        public String picUrl;
        public String linkUrl;
    }

    private V5HomeFragment parent;
    private String imgUrl;
    private String jumpUrl;

    public FloatIcon(V5HomeFragment fragment) {
        this.parent = fragment;
    }

    public void show() {
        // The network is skipped only when both URLs are non-empty. Once a fetch has cached them,
        // each later show() adds another view with no new request.
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(jumpUrl)) {
            showImg();
        } else {
            NetService net = ServiceManager.get(NetService.class);
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;
            api.put("cid", "cybFirstpageFloaticon:cybFirstpageFloaticon");
            api.put("methodName", "execute");
            // The component is called with an empty params map.
            api.put("params", new HashMap<String, Object>());
            NetRequest request = new NetRequest(api, IconResponse.class);
            net.asynConnect(request, new V5RequestListener<IconData>() {
                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, IconData data) {
                    // This is the only place the cached URLs are set. A null payload or a
                    // non-"true" flag leaves them unchanged.
                    if (data != null && "true".equals(data.display)) {
                        imgUrl = data.picUrl;
                        jumpUrl = data.linkUrl;
                        showImg();
                    }
                }
            });
        }
    }

    private void showImg() {
        // Without a fragment nothing is shown. The fragment is the container the image view is
        // added to.
        if (parent != null) {
            ImageView view = new ImageView(parent.getContext());
            // The view is an 80dp square with bottom-right gravity and a 40dp bottom margin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Tools.dip2px(80), Tools.dip2px(80));
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.bottomMargin = Tools.dip2px(40);
            ImageService is = ServiceManager.get(ImageService.class);
            is.bindImage(view, imgUrl);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jumpUrl is read at tap time, so it reflects the latest cached value.
                    // Navigation happens before the click is tracked.
                    Navn.from().to(Uri.parse(jumpUrl));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("jumpUrl", jumpUrl);
                    DataTrack.getInstance().viewClick("", "cyb_firstpage_floaticon_clicked", map);
                }
            });
            parent.addView(view, lp);
            Map<String, String> map = new HashMap<String, String>();
            map.put("jumpUrl", jumpUrl);
            // One exposure event is recorded for each view added, right after it is attached.
            DataTrack.getInstance().viewExpose("", "cyb_firstpage_floaticon", 0, map);
        }
    }
}
