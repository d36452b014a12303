/*
 * Hosts the short-video page. It parses the launch URL's query string into a parameter map and
 * starts fetching the first page of videos before the base onCreate runs. It then shows either a
 * tabbed layout or a single fragment. Through the data-provider interface, fragments can read the
 * parameters and take the first page if it has already arrived. If it has not, they register a
 * callback, and the early request forwards to it when the page arrives. Timing values collected in
 * a map are reported when the activity is destroyed.
 */
package com.alibaba.wireless.video.shortvideo;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoFragment;
import com.alibaba.wireless.video.shortvideo.tab.TabController;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoActivity extends AlibabaBaseLibActivity implements IVideoDataProvider {

    public static final String TAG = "ShortVideoPerf";
    /**
     * One-shot flags that other components set after reporting each timing, so each timing is sent
     * at most once per activity instance.
     */
    public boolean dxRenderTimeReported = false;
    public boolean firstFramePlayTimeReported = false;
    public boolean firstDataLoadTimeReported = false;
    private Map<String, String> performanceData = new HashMap<>(); //关键路径属性
    private Map<String, String> params = new HashMap<>();
    private VideoRecommendResponseData firstData;
    /**
     * Set by a fragment that asked for data before the early request finished; the early request
     * forwards its result here.
     */
    private ShortVideoRepository.Callback<VideoRecommendResponseData> realCallback;
    private long createTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Start time for the data-load and first-frame timings, taken before any other setup.
        createTime = System.currentTimeMillis();
        boolean ok = initData();
        // The base onCreate still has to run before finish on the error path.
        if (!ok) {
            super.onCreate(savedInstanceState);
            ToastUtil.showToast("参数错误，请检查参数");
            finish();
            return;
        }

        // Started before the base onCreate and initView, so the request is already in flight when
        // fragments are created and ask for data.
        preloadVideoList(); //提前请求短视频数据
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Only the exact string true for __have_tab__ selects the tabbed layout; a missing or any
        // other value gives the single-page layout.
        if ("true".equals(params.get("__have_tab__"))) {
            setContentView(com.alibaba.wireless.video.player.R.layout.video_tab_layout);
            TabController tabController = new TabController();
            tabController.init(params, this);
            DataTrack.getInstance().pageSkip(this);
        } else {
            setContentView(com.alibaba.wireless.video.player.R.layout.video_single_page_layout);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
            fragmentManager.beginTransaction().add(com.alibaba.wireless.video.player.R.id.fragment_container, shortVideoFragment).commitAllowingStateLoss();
        }

        View exitButton = findViewById(com.alibaba.wireless.video.player.R.id.button_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HashMap<String, String> p = new HashMap<>(1);
                DataTrack.getInstance().customEvent("Page_ShortVideo", "amug_back", p);
            }
        });
    }

    private boolean initData() {
        try {
            // Any exception while reading or parsing the URL extra returns false, which makes
            // onCreate show an error and finish. One example is a non-hierarchical URI, whose
            // query parameter names cannot be read.
            String url = getIntent().getStringExtra("URL");
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void preloadVideoList() {
        //每次打开页面都请求offset为0的数据
        new ShortVideoRepository().getVideoList(0, params, new ShortVideoRepository.Callback<VideoRecommendResponseData>() {
            @Override
            public void onSuccess(VideoRecommendResponseData data) {
                // Cached so a fragment that calls getFirstVideoList later still finds the data; a
                // failure that arrives before any callback is set is dropped.
                firstData = data;
                if (realCallback != null) {
                    realCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailed() {
                if (realCallback != null) {
                    realCallback.onFailed();
                }
            }
        });
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public Map<String, String> getParams_2() {
        // Returns the field itself, so changes made by a caller are seen by this activity as well.
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //ut上报关键路径信息
        DataTrack.getInstance().customEvent("Page_ShortVideo", "criticalDataReport", performanceData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This local map shadows the params field, so the back event is sent with an empty map.
        HashMap<String, String> params = new HashMap<>(1);
        DataTrack.getInstance().customEvent("Page_ShortVideo", "amug_back", params);
    }

    @Override
    public void setRealCallback(ShortVideoRepository.Callback<VideoRecommendResponseData> callback) {
        realCallback = callback;
    }

    @Override
    public VideoRecommendResponseData getFirstVideoList() {
        return firstData;
    }

    public void putPerformanceData(String key, String value) {
        performanceData.put(key, value);
    }
}
