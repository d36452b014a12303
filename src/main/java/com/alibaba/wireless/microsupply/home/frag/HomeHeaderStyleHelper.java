/*
 * Styles the home header from a HomePageConfig: the constructor looks up the top bar, the tab
 * container and the tab background image once, and setupWith stores the config, passes it to the
 * top bar, then shows or hides the tab strip. The view given to the constructor must contain all
 * three ids.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.repository.HomePageConfig;
import com.alibaba.wireless.microsupply.home.widget.TopBarView;

public class HomeHeaderStyleHelper {
    /**
     * Resolved once per helper and used only to load the tab background URL into ivTabBg.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    private TopBarView topBarView;
    private FrameLayout tabContainer;
    private ImageView ivTabBg;


    private HomePageConfig homeExtData;

    public HomeHeaderStyleHelper(View view) {
        topBarView = view.findViewById(R.id.topbar_view);
        tabContainer = view.findViewById(R.id.tabs_container);
        ivTabBg = view.findViewById(R.id.iv_tabs_container_bg);
    }

    public void setupWith(HomePageConfig data) {
        homeExtData = data;
        setNavBarStyle();
        setTabStyle();
    }

    private void setNavBarStyle() {
        topBarView.setupStyle(homeExtData);
    }

    /**
     * Shows the strip only for a non-null config whose tab bar flag reads as true, and an image
     * URL takes precedence over a color. If the color string fails Color.parseColor or the tab
     * data is missing, the catch leaves the strip visible with its old background.
     */
    private void setTabStyle() {
        try {
            if(homeExtData != null && Boolean.valueOf(homeExtData.getHasTabbar())) {
                tabContainer.setVisibility(View.VISIBLE);
                String tabbarBgImageUrl = homeExtData.getTabData().getTabbarBgImageUrl();
                String tabbarBgColor = homeExtData.getTabData().getTabbarBgColor();
                if(!TextUtils.isEmpty(tabbarBgImageUrl)) {
                    imageService.bindImage(ivTabBg, tabbarBgImageUrl);
                } else if(!TextUtils.isEmpty(tabbarBgColor)) {
                    ivTabBg.setBackgroundColor(Color.parseColor(tabbarBgColor));
                }
            } else  {
                tabContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
