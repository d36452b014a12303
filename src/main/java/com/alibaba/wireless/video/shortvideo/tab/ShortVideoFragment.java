/*
 * Hosts a single VideoController as the short-video tab page and relays the fragment lifecycle to
 * it. Loading the class registers the page's template event handlers with the engine from
 * RocDinamicxManager. When the isLazy argument is the string true, onCreateView returns an empty
 * placeholder, and the controller's view is added only when setUserVisibleHint first reports the
 * page visible; otherwise the controller is created and its view returned at once. Visibility
 * changes are also passed to child fragments and reported to DataTrack as page enter and leave
 * events.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFactoryReportEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFavourEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFollowEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFollowEventV2EventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoInquireEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoSubscribeEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXLikeFeedEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoFactoryReportEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoFollowEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoInquireEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoShareEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoSubscribeEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXSort_video_produce_to_skuEventHandler;

import java.util.List;
import java.util.Set;

public class ShortVideoFragment extends Fragment {

    /**
     * Replaced on every onCreateView, so it belongs to the current view; it is null until the
     * first view is created, which is why each lifecycle relay checks it.
     */
    private VideoController mVideoController;

    static {
        //点赞
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(1572053083073198770L, new DXLikeFeedEventHandler());
        //分享
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-188465098323576400L, new DXShortVideoShareEventHandler());
        //询盘
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(1091601399817300892L, new DXShortVideoInquireEventHandler());
        //订阅
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-5690199848652609552L, new DXShortVideoSubscribeEventHandler());
        //关注
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(8132117726859040822L, new DXShortVideoFollowEventHandler());
        //举报
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-447905352014453454L, new DXShortVideoFactoryReportEventHandler());
        // 商品跳转SKU
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-6831340883604924260L, new DXSort_video_produce_to_skuEventHandler());
        //关注(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2558967013341084639L, new DXAMShortVideoFollowEventEventHandler());
        //订阅(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-620280170528061101L, new DXAMShortVideoSubscribeEventEventHandler());
        //点赞(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(6196311013145687585L, new DXAMShortVideoFavourEventEventHandler());
        //举报(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(4021534638889217033L, new DXAMShortVideoFactoryReportEventEventHandler());
        //询盘(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-7618656826231867252L, new DXAMShortVideoInquireEventEventHandler());
        //短视频事件(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-7465665672686112856L, new DXAMShortVideoEventEventHandler());
        //关注V2(AM)
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(1499953118087909035L, new DXAMShortVideoFollowEventV2EventHandler());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the isLazy key matters, and only the exact string true turns lazy mode on; any
        // other value, a missing key or absent arguments leave it false. Nothing here resets it to
        // false afterwards.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                switch (key) {
                    case "isLazy":
                        if ("true".equals(bundle.getString("isLazy"))) {
                            isLazy = true;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Placeholder returned as the view in lazy mode; lazyLoad later adds the controller's view
     * into it.
     */
    private ViewGroup lazyRootView;// 懒加载容器对象
    /**
     * Read by onCreateView to choose between building the controller view at once and deferring it
     * until the page is first visible.
     */
    private boolean isLazy = false;
    /**
     * Guards lazyLoad so the controller is created and attached at most once per created view.
     */
    private boolean isDataInit = false;// 是否数据已经初始化

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same fragment instance can get a new view after its old one is torn down, so the
        // previous controller is destroyed before a fresh one replaces it, and isDataInit is
        // cleared so lazyLoad attaches the new controller into the new placeholder.
        if (mVideoController != null) {
            mVideoController.onDestroy();
        }
        mVideoController = new VideoController(this);
        isDataInit = false;

        // In lazy mode the controller exists but its onCreate has not run; a lazy page the user
        // never makes visible never gets a controller view.
        if (isLazy) {
            lazyRootView = (ViewGroup) inflater.inflate(R.layout.video_lazy_load_layout, container, false);
            return lazyRootView;
        } else {
            mVideoController.onCreate();
            return mVideoController.getView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // DataTrack calls take the activity, so while the fragment has none the hint is neither
        // forwarded nor tracked.
        if (getActivity() == null) {
            return;
        }
        // Child fragments receive the same hint so nested pages share this page's visibility.
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
        if (isVisibleToUser) {
            DataTrack.getInstance().pageEnter(getActivity(), "ShortVideo");
            // The first visible hint after a lazy view is created triggers lazyLoad; later hints
            // do nothing because isDataInit stays true until the next onCreateView.
            if (isLazy) {
                lazyLoad();
            }
        } else {
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    private void lazyLoad() {
        // Needs onCreateView to have run, since both lazyRootView and mVideoController are set
        // there.
        if (!isDataInit) {
            isDataInit = true;
            mVideoController.onCreate();
            lazyRootView.addView(mVideoController.getView());
        }
    }

    @Override
    public void onResume() {
        // This and the onPause, onStart, onStop and onDestroy overrides below only relay the
        // callback to the current controller after the superclass handles it.
        super.onResume();
        if (mVideoController != null) {
            mVideoController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoController != null) {
            mVideoController.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mVideoController != null) {
            mVideoController.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoController != null) {
            mVideoController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoController != null) {
            mVideoController.onDestroy();
        }
    }

}
