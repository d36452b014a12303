/*
 * Shows the home page banner carousel and reports its exposure to tracking logs. transferData
 * passes the component's spmc to each item, and bindData swaps in a built-in two-item fallback
 * list when it is given null. createView hooks the banner's page changes so each slide is logged
 * once, the first time it is selected. exposeComponent logs the whole component once, with every
 * item's expo_data joined. Both logging paths read mData, so neither reports anything until data
 * has been bound.
 */
package com.alibaba.wireless.microsupply.home.component.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.component.banner.data.BannerItemPOJO;
import com.alibaba.wireless.microsupply.home.component.banner.data.HomeBannerPOJO;
import com.alibaba.wireless.microsupply.home.util.SpmUtil;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.util.HashMap;

/**
 * banner组件
 *
 */
public class HomeBannerComponent extends BaseMVVMComponent<HomeBannerPOJO> {

    private static final String PROMOTION_KEY = "promotionStyle";

    //数据为空时使用的兜底数据
    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@严选厂货\",\"exposed\":false,\"imageUrl\":\"https://img.cdn.example/tfs/TB1ywPocCWD3KVjSZSgXXcCxVXa-750-460.png\",\"jumpUrl\":\"https://show.shop.example/wg/caiyuanbao/8t9rt24p.html?wh_weex=true&cms_id=3758&__weex__=true&__pageId__=3758&poolId=19188&bizId=33429&sceneidentity=zp&abScmId=&traceId=0bb1c5a915603383746404052e0772&spm=a262e5.12951223.jwrrstdp.1\",\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@品牌货源\",\"exposed\":false,\"imageUrl\":\"https://img.cdn.example/tfs/TB1ODfocCWD3KVjSZSgXXcCxVXa-750-460.png\",\"jumpUrl\":\"https://show.shop.example/wg/caiyuanbao/mpvh4dhh.html?wh_weex=true&cms_id=5328&__weex__=true&__pageId__=5328&poolId=19188&bizId=33430&sceneidentity=zp&abScmId=&traceId=0bb1c5a915603383746404052e0772&spm=a262e5.12951223.jwrrstdp.2\",\"showAd\":false,\"spmd\":\"2\"}]}";

    public HomeBannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<HomeBannerPOJO> getTransferClass() {
        return HomeBannerPOJO.class;
    }

    @Override
    public HomeBannerPOJO transferData(Object json, Class<HomeBannerPOJO> clazz) {
        HomeBannerPOJO homeBannerPOJO = super.transferData(json, clazz);
        // Runs only when there is a host component and a non-empty list, because the spmc comes
        // from mRocComponent. Items are updated in place and the same object is returned.
        if (mRocComponent != null && homeBannerPOJO != null && homeBannerPOJO.list != null && homeBannerPOJO.list.size() > 0) {
            for (BannerItemPOJO item : homeBannerPOJO.list) {
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return homeBannerPOJO;
    }

    @Override
    public View createView() {
        View view = super.createView();
        // The banner is looked up by id in the inflated layout; if the layout lacks it, no page
        // listener is set and per-slide exposure never fires.
        Banner banner = (Banner) view.findViewById(R.id.bral_target);
        if (banner != null) {
            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position indexes mData.list directly; exposeCard ignores any position
                    // outside the list.
                    exposeCard(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        return view;
    }

    @Override
    public void bindData(Object data) {
        // A null payload is replaced by parsing DATA_GUARD, and mData is set here as well so both
        // exposure methods see the fallback list. Non-null data passes through unchanged.
        if (data == null) {
            data = JSON.parseObject(DATA_GUARD, HomeBannerPOJO.class);
            mData = (HomeBannerPOJO) data;
        }
        super.bindData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_banner;
    }

    /**
     * 曝光组件
     */
    @Override
    public void exposeComponent() {
        // Logs at most once per exposed flag, and only after both data and a host component exist.
        if (mRocComponent == null || isExposed() || mData == null) {
            return;
        }
        String spm = mRocComponent.getSpmc();
        // With no spmc nothing is logged and the exposed flag stays false, so a later call can
        // still report.
        if (!TextUtils.isEmpty(spm)) {
            // expo_data内容，用@@拼接
            HashMap<String, String> params = new HashMap<>();
            StringBuilder stringBuilder = new StringBuilder();
            if (mData.list != null) {
                // Empty expo_data values are skipped without leaving gaps: items "a", "" and "b"
                // give "a@@b".
                for (int i = 0; i < mData.list.size(); i++) {
                    BannerItemPOJO item = mData.list.get(i);
                    if (!TextUtils.isEmpty(item.expo_data)) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("@@");
                        }
                        stringBuilder.append(item.expo_data);
                    }
                }
            }
            String expoData = stringBuilder.toString();
            if (!TextUtils.isEmpty(expoData)) {
                params.put("expo_data", expoData);
            }
            String traceId = traceId();
            // A non-empty traceId takes the place of spm as the first argument.
            UTLog.viewExposeWithSpm(TextUtils.isEmpty(traceId) ? spm : traceId, spm, params);
            isExposed(true);
        }
    }

    @Override
    public void onDataLoaded() {
        if (mRocComponent != null) {
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Override
    public void flushView() {
        // Only reapplies the style; super.flushView is not called.
        bindStyle();
    }

    private void exposeCard(int position) {
        // Out-of-range positions are ignored; for example, position 2 with two items logs nothing.
        if (mData != null && mData.list != null && position >= 0 && position < mData.list.size()) {
            BannerItemPOJO itemPOJO = mData.list.get(position);
            // Each item object is logged once through its own flag. Items without a jumpUrl are
            // never logged, because the spm is read from that URL.
            if (itemPOJO != null && !itemPOJO.isExposed() && itemPOJO.jumpUrl != null) {
                // 对banner item进行曝光打点
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(itemPOJO.expo_data)) {
                    params.put("expo_data", itemPOJO.expo_data);
                }
                String spm = SpmUtil.getSpmInUrl(itemPOJO.jumpUrl);
                // The spm-cnt keys are added only when the URL yields an spm; otherwise only
                // expo_data is sent, if present.
                if (!TextUtils.isEmpty(spm)) {
                    params.put("spm-cnt", spm);
                    params.put("spm-cnt-source", "roc");
                }
                UTLog.viewExpose("banner_expose", params);
                itemPOJO.isExposed(true);
            }
        }
    }
}
