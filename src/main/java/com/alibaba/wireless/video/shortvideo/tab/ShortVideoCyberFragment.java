/*
 * Builds the non-video tab page: a preloading list fragment from the base class, restyled with a
 * black background, dark refresh header and footer layouts and a 48 dp top inset. newInstance
 * packs the page URL, its query parameters and caller extras into the fragment arguments, and the
 * remaining methods override lifecycle and layout hooks of the base class.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.bundle.tabpreload.BasePreloadCyberFragment;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import java.util.Map;
import java.util.Set;

public class ShortVideoCyberFragment extends BasePreloadCyberFragment {

    /**
     * On a shared key the later put wins: query parameters go in first, then params overwrites
     * them, then URL and bgColor are always forced; for example url ending in ?a=1 with params
     * {a=2} yields a=2. params must be non-null because its key set is iterated.
     */
    public static ShortVideoCyberFragment newInstance(String url, Map<String, String> params) {
        Bundle b = new Bundle();
        Uri uri = Uri.parse(url);
        Set<String> set = uri.getQueryParameterNames();
        for (String key : set) {
            b.putString(key, uri.getQueryParameter(key));

        }
        for (String key : params.keySet()) {
            b.putString(key, params.get(key));
        }
        b.putString("URL", url);
        b.putString("bgColor", "#000000");
        ShortVideoCyberFragment c = new ShortVideoCyberFragment();
        c.setArguments(b);
        return c;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so the inherited autoPlayVideo flag is in place before any of the view
        // callbacks run.
        autoPlayVideo = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.setPadding(0, DisplayUtil.dipToPixel(48), 0, 0);
        contentView.setBackgroundColor(Color.BLACK);
        return contentView;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // The base initRecyclerView must run first to create mRecyclerView, and the dark
            // header and footer are applied only when the list actually carries a refresh feature.
            DragToRefreshFeature feature = (DragToRefreshFeature) mRecyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                feature.setCustomHeadViewResID(R.layout.video_dark_header);
                feature.setCustomFooterResID(R.layout.video_dark_footer);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_cyber_frag_layout;
    }

    @Override
    protected int getListFooterLayoutId() {
        return R.layout.video_dark_footer_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AliLiveVideoManagerDX3.getInstance().destroy();
    }

}
