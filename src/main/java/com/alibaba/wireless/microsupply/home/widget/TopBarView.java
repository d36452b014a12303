/*
 * Builds the home page top bar: it inflates the layout, sizes the bar below the status bar, wires
 * the scan, search and message buttons, and loads a hot search word to show as the search hint.
 * Later, setupStyle uses HomePageConfig to choose between the search bar and an image title, and
 * binds the background image. The hot word goes from the request callback into the HotKeyUtil
 * singleton, then through a posted runnable into hotKeyWord, which the search click passes on. The
 * two guide preference methods read and write one flag in shared preferences.
 */
package com.alibaba.wireless.microsupply.home.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.repository.HomePageConfig;
import com.alibaba.wireless.microsupply.search.request.SearchHotKeyResponseData;
import com.alibaba.wireless.microsupply.search.request.SearchRequestApi;
import com.alibaba.wireless.microsupply.search.util.HotKeyUtil;
import com.alibaba.wireless.wangwang.ui2.widget.RedDot;
import com.alibaba.wireless.microsupply.view.widget.reddot.RedDotUpdateEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.tao.util.SystemBarDecorator;

import de.greenrobot.event.EventBus;

public class TopBarView extends RelativeLayout{
    private RelativeLayout topBarView;
    private LinearLayout searchBar;
    private ImageService is;
    private ImageView searchBarBg;
    private ImageView artTitle;
    private TextView searchKeyWordTv;
    /**
     * Starts empty, so the search intent carries an empty extra until a hot word arrives; it is
     * reassigned inside the runnable posted by updateHotWord.
     */
    private String hotKeyWord = "";
    public RedDot redDot;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_top_bar_view, this);
        // initView runs before the image service is fetched, so nothing it calls may use is;
        // setupStyle uses it later.
        initView();
        is = ServiceManager.get(ImageService.class);
    }

    private void initView(){
        topBarView = (RelativeLayout) findViewById(R.id.v3home_topbar_view);
        int statusBarHeight = SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication());
        // Adds the status bar height to the 48dp bar so its content sits below the status bar. For
        // example, if 48dp is 144px and the status bar is 72px, the bar is 216px tall.
        topBarView.getLayoutParams().height = DisplayUtil.dipToPixel(48) + statusBarHeight;
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchBarBg = (ImageView) findViewById(R.id.iv_search_bar_bg);
        artTitle = (ImageView) findViewById(R.id.art_title);

        topBarView.findViewById(R.id.home_qr_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.microsupply.action.capturecode");
                getContext().startActivity(intent);
            }
        });
        topBarView.findViewById(R.id.search_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.alibaba.action.microsupply.search.input");
                // Passes the hint currently held in hotKeyWord so the search input screen receives
                // it.
                intent.putExtra("hotKeyWord", hotKeyWord);
                getContext().startActivity(intent);
            }
        });
        topBarView.findViewById(R.id.home_msg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Makes sure the job named wangwang has run before opening the chat activity,
                // whose intent is limited to this app's package.
                InitScheduler.getInstance().initJobIfNeeded("wangwang");
                String uri = "android.alibaba.action.WXMainActivity";
                Intent intent = new Intent(uri);
                intent.setPackage(AppUtil.getPackageName());
                v.getContext().startActivity(intent);
            }
        });
        redDot = (RedDot) topBarView.findViewById(R.id.home_red_dot);
        // Hands the red dot to any EventBus subscriber of RedDotUpdateEvent so that subscriber can
        // update it.
        EventBus.getDefault().post(new RedDotUpdateEvent(redDot));

        searchKeyWordTv = (TextView) topBarView.findViewById(R.id.search_key_word_tv);

        initHotWord();

    }
    public void setupStyle(HomePageConfig config) {
        // Shows either the search bar or the image title, never both; the background image is
        // bound in both branches.
        if(hasSearch(config)) {
            searchBar.setVisibility(VISIBLE);
            artTitle.setVisibility(GONE);
        } else {
            searchBar.setVisibility(GONE);
            artTitle.setVisibility(VISIBLE);
            setArtTitleLogo(config);
        }
        setBgImage(config);
    }

    private boolean hasSearch(HomePageConfig config) {
        // A null config or null nav data counts as no search, so the image title is shown instead.
        return config == null || config.getNavData() == null? false : Boolean.valueOf(config.getNavData().getHasSearch());
    }

    private void setArtTitleLogo(HomePageConfig config) {
        // Any exception, such as one from a null config or nav data, is caught and ignored,
        // leaving the title image as it was; setBgImage below behaves the same way.
        try {
            String titleImageUrl = config.getNavData().getTitleImageUrl();
            is.bindImage(artTitle, titleImageUrl);
        } catch (Exception e) {
        }
    }

    private void setBgImage(HomePageConfig config) {
        try {
            String navBgImageUrl = config.getNavData().getNavBgImageUrl();
            is.bindImage(searchBarBg, navBgImageUrl);
        } catch (Exception e) {
        }
    }

    public void setBackgroundAlpha(int alpha) {
        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // views that share the same background; alpha runs from 0 to 255.
        getBackground().mutate().setAlpha(alpha);
    }

    public void initHotWord() {

        SearchRequestApi.requestSearchHotWord(new V5RequestListener<SearchHotKeyResponseData>() {
            @Override
            public void onUIDataArrive(Object messageNumber, SearchHotKeyResponseData data) {
                if(data != null) {
                    // Stores the fetched words in the shared HotKeyUtil before picking one, so
                    // updateHotWord reads the new list.
                    HotKeyUtil.getInstance().updateHotkeyWords(data.model);
                    updateHotWord();
                }
            }

            @Override
            public void onUIProgress(Object s, String s1, int i, int i1) {

            }
        });
    }

    public void updateHotWord() {
        // The field and text view are updated inside a runnable posted to Handler_ rather than
        // directly in the request callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                hotKeyWord = HotKeyUtil.getInstance().getOneHotKey();
                // An empty key leaves the previous hint text on screen, even though hotKeyWord
                // itself has already been overwritten.
                if(!TextUtils.isEmpty(hotKeyWord)) {
                    searchKeyWordTv.setText(hotKeyWord);
                }
            }
        });

    }

    public void setGuidePreference(boolean showGuide) {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("change_scene_guide_first_open",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showChangeSceneGuide", showGuide);
        editor.apply();
    }

    public boolean getGuidePreference() {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("change_scene_guide_first_open",
                Context.MODE_PRIVATE);
        // Defaults to true, so the guide counts as due until setGuidePreference stores false.
        return sp.getBoolean("showChangeSceneGuide", true);
    }

}
