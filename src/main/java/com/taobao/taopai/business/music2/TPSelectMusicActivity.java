/*
 * Music picker screen with a grid of categories above two swipeable tabs, recommended songs and
 * favourites, each a TPSelectMusicFragment. On creation it loads the category list, uses the first
 * category for the recommended tab and shows the rest in the grid. Tapping a category opens a
 * detail page with request code 5, and an OK result from it is passed back to this activity's
 * caller. A shared MusicPlayManager listener is attached only while the activity is resumed, and
 * one CompositeDisposable tracks the category request until onDestroy.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.IAudioPlayListener;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicCategoryAdapter;
import com.taobao.taopai.business.music2.adapter.MusicFragmentAdapter;
import com.taobao.taopai.business.music2.adapter.OnCategorySelectListener;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TPSelectMusicActivity extends ShareBaseActivity {
    private TPSelectMusicFragment mMusicFragment;
    private TPSelectMusicFragment mLikeFragment;

    private ImageView mCloseBtn;
    private RecyclerView mCategoryList;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTypeTipTextView;

    private Context mContext;
    private DataService mDataService;
    private CompositeDisposable disposable;

    private MusicCategoryAdapter mCategoryAdapter;
    /**
     * Index of the visible tab (0 recommended, 1 favourites), set in onPageSelected and read in
     * onResume to pick which list to refresh.
     */
    private int mCurrentPositon = 0;

    /**
     * Entry parameters read from the launching intent; may stay null when no intent or extra is
     * present, and are forwarded to tracking and the category detail page.
     */
    private TaopaiParams params;

    /**
     * Reads the "music_info" serializable extra from a result intent; returns null when the extra
     * is absent.
     */
    public static MusicInfo getSelectedMusic(Intent intent) {
        return (MusicInfo) intent.getSerializableExtra("music_info");
    }

    public static String getSelectedCategoryName(Intent intent) {
        return (String) intent.getSerializableExtra("selected_category_name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPageTracker.TRACKER.onActivityResume(this, params);
        // Only the visible tab's list is reloaded on return to this screen, for example after
        // coming back from another page.
        if(mCurrentPositon == 0) {
            if(mMusicFragment != null) {
                mMusicFragment.refreshData();
            }
        } else {
            if(mLikeFragment != null) {
                mLikeFragment.refreshData();
            }
        }
        // Registered here and cleared in onPause so playback callbacks reach this activity only
        // while it is in the foreground.
        MusicPlayManager.getInstance().setAudioPlayListener(mAudioPlayListener);
    }

    @Override
    protected void onPause() {
        MusicPlayManager.getInstance().setAudioPlayListener(null);
        MusicPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The data service and the disposable container are created before any request is made,
        // since requestData uses both at the end of onCreate.
        mDataService = DataService.newInstance(this);
        disposable = new CompositeDisposable();
        mContext = this;
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        }

        setContentView(R.layout.taopai_select_music_activity);
        initViews();
        initListeners();
        requestData();
    }

    private void initViews() {
        mCloseBtn = (ImageView) findViewById(R.id.btnClose);
        mCategoryList = (RecyclerView) findViewById(R.id.music_category);
        mTabLayout = (TabLayout) findViewById(R.id.music_tabs);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mCategoryList.setLayoutManager(gridLayoutManager);
        mCategoryList.addItemDecoration(new CategoryDecoration(ScreenUtils.dpToPx(this, 5)));
        mTypeTipTextView = (TextView) findViewById(R.id.music_type_tip);
        mTypeTipTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mCategoryAdapter = new MusicCategoryAdapter();
        mCategoryAdapter.setSelectedListener(mCategorySelected);
        mCategoryList.setAdapter(mCategoryAdapter);

        mViewPager = (ViewPager) findViewById(R.id.music_viewpager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        MusicFragmentAdapter adapter = new MusicFragmentAdapter(getSupportFragmentManager());

        mMusicFragment = new TPSelectMusicFragment();
        // Both fragments get the same intent extras and differ only by the like flag, which sets
        // the favourites tab apart from the recommended one.
        mMusicFragment.setArguments(getIntent().getExtras());
        mMusicFragment.setLike(false);

        mLikeFragment = new TPSelectMusicFragment();
        mLikeFragment.setArguments(getIntent().getExtras());
        mLikeFragment.setLike(true);

        adapter.addFragment(mMusicFragment);
        adapter.addFragment(mLikeFragment);

        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so the fragment fields stay usable while either tab
        // is shown.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorHeight(4);
        mTabLayout.setTabTextColors(Color.parseColor("#80ffffff"), Color.WHITE);

        // Tabs exist only after setupWithViewPager has built one per fragment, so indexes 0 and 1
        // match the order of addFragment above; tab 0's label is replaced once categories arrive.
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        tab.setText("推荐歌曲");
        tab = mTabLayout.getTabAt(1);
        tab.setText("我的收藏");

    }

    private void initListeners() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {

        // Requests the category list; the subscription joins the CompositeDisposable so onDestroy
        // can cancel it.
        Disposable d = mDataService.getMusic2CategoryList(1).subscribe(this::onMusicCategoryListResponse,
                this::onMusicCategoryListFailure);
        disposable.add(d);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the one used when opening a category detail page; an OK result
        // with data is forwarded as this screen's own result and the picker closes.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 5) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }


    private void onMusicCategoryListResponse(MusicCategoryModel model) {
        // Ignores a response that arrives after onDestroy has disposed the container.
        if (disposable.isDisposed()) {
            return;
        }
        if (model.result.size() > 0) {

            // The first category drives the recommended tab. For example, with [A, B, C] the
            // fragment gets A's tag, tab 0 reads A plus "歌曲", and the grid shows B and C.
            int chooseCategoryId = model.result.get(0).tag;
            String typeName = model.result.get(0).name;

            List<MusicCategoryModel.CategoryInfo> list = model.result;


            // Removal happens only when more entries remain, so a single-category result [A] still
            // shows A in the grid as well as in the tab.
            if (list.size() > 1) {
                list.remove(0);
            }

            // list and model.result are the same object, so the adapter receives the list after
            // the first entry was removed.
            mCategoryAdapter.updateData(model.result);

            mMusicFragment.setCategory(chooseCategoryId);

            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            tab.setText(typeName + "歌曲");
        } else {
            // 没有分类数据时，和onMusicCategoryListFailure一样显示失败结果
            onMusicCategoryListFailure(null);
        }
    }

    /**
     * The throwable is not used; every failure ends in the same toast.
     */
    private void onMusicCategoryListFailure(Throwable throwable) {
        onRequestFailure();
    }

    private void onRequestFailure() {
        Toast.makeText(TPSelectMusicActivity.this, R.string.tp_loaddata_error_tip,
                Toast.LENGTH_SHORT).show();
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Switching tabs stops any playing track before the newly visible list is refreshed.
            stopPlayer();

            if (position == 0) {
                mMusicFragment.refreshData();
            } else {
                mLikeFragment.refreshData();
            }
            // Recorded after the refresh so onResume later refreshes the same tab.
            mCurrentPositon = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private OnCategorySelectListener mCategorySelected = new OnCategorySelectListener() {
        @Override
        public void categorySelected(int position, MusicCategoryModel.CategoryInfo category) {
            // The detail page receives the category's display name, its tag as the id and the
            // entry params, and its result comes back through onActivityResult with code 5.
            Bundle bundle = new Bundle();
            bundle.putString("name", category.name);
            bundle.putSerializable("categoryId", category.tag);
            bundle.putSerializable("taopai_enter_param", params);

            TPControllerInstance.getInstance(TPSelectMusicActivity.this).
                    nextTo(PageUrlConstants.OTHER_MUSIC_PAGE_URL, bundle, 5, "musicDetail");
            TPUTUtil.SelectMusic.musicTypeClick(category.name, params);
        }
    };

    private void stopPlayer() {
        // resetVideo runs only while the shared player is playing; an idle player is left alone.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    private IAudioPlayListener mAudioPlayListener = new IAudioPlayListener() {
        @Override
        public void audioPrepared(int audioId) {
        }

        @Override
        public void audioComplete(int audioId) {
            // Both fragments reset their play state whichever one started the track, since either
            // list may show the finished item.
            mMusicFragment.resetPlayState();
            mLikeFragment.resetPlayState();
        }

        @Override
        public void audioPlay(int audioId) {

        }

        @Override
        public void audioPause(int audioId) {

        }

        @Override
        public void audioReset(int audioId) {

        }

        @Override
        public void audioReleased(int audioId) {

        }

        @Override
        public void audioProgress(int audioId, int currentPosition) {
        }

    };

    @Override
    protected void onDestroy() {
        // Disposing first makes pending category callbacks return early; the shared player is then
        // released.
        disposable.dispose();
        MusicPlayManager.getInstance().release();
        super.onDestroy();
    }
}
