/*
 * Searches for places by keyword within 20 km of a centre point taken from the intent extras,
 * lists the hits, and returns the tapped one to the caller. A search starts from the submit button
 * or from any editor action on the input; blank input only shows a toast. doSearchQuery builds a
 * query for the first page of 10 items and runs the POI search asynchronously. onPoiSearched
 * accepts results only for the latest query and turns each PoiItem into a PositionModel for the
 * list. Tapping a row returns result code 1 with latitude, longitude and addressName extras, then
 * finishes.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.PositionRecyclerView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PositionSearchActivity extends WWBaseActivity implements View.OnClickListener
        , TextView.OnEditorActionListener, PoiSearch.OnPoiSearchListener {

    private FrameLayout searchBtn;
    private EditText editText;
    private PositionRecyclerView recyclerView;

    /**
     * Kept so onPoiSearched can match results to the latest search; each new search replaces it,
     * so results of earlier searches are ignored.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private WWEmptyView mWWEmptyView;
    /**
     * The search centre stays at 0,0 when the intent carries no coordinates.
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_position_search);
        initIntent();
        initViews();
        createEmptyView();
        searchBtn.setOnClickListener(this);

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 100);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentLatitude = intent.getDoubleExtra("latitude", 0);
            currentLongitude = intent.getDoubleExtra("longitude", 0);
        }
    }

    private void initViews() {
        View back = findViewById(R.id.ww_search_back);
        back.setOnClickListener(this);
        searchBtn = (FrameLayout) findViewById(R.id.ww_search_submit);
        editText = (EditText) findViewById(R.id.ww_search_input);
        editText.setOnEditorActionListener(this);

        recyclerView = (PositionRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The caller reads these three extra keys under result code 1.
        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel positionModel) {
                Intent intent = new Intent();
                intent.putExtra("latitude", positionModel.getmLatitude());
                intent.putExtra("longitude", positionModel.getmLongitude());
                intent.putExtra("addressName", positionModel.getName());
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * The empty view is created once and reused; its image and text are set again on every call.
     */
    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = recyclerView.createDefaultEmptyView();
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    private void searchButton() {
        String keyWord = checkEditText(editText);
        // checkEditText returns "" for a null view, null text or whitespace-only input, so this
        // single comparison covers all of those cases.
        if ("".equals(keyWord)) {
            ToastUtil.showToast("请输入搜索关键字");
        } else {
            doSearchQuery(keyWord);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ww_search_back) {
            KeyboardUtil.dismissKeyboard(editText);
            finish();
        } else if (id == R.id.ww_search_submit) {
            KeyboardUtil.dismissKeyboard(editText);
            searchButton();

        }
    }

    protected void doSearchQuery(String keyWord) {

        LatLonPoint lp = new LatLonPoint(currentLatitude, currentLongitude);

        // Pages are counted from 0, and only the first page, up to 10 items, is ever requested.
        int currentPage = 0;// 第一页默认从0开始

        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示所要搜索的关键字
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The search is limited to a circle of 20 * 1000 = 20000 m around lp, with results sorted
        // by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 20 * 1000, true));//设置搜索区域为以lp点为圆心，其周围20000米范围
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    /**
     * 判断EditText是否为空，若为空则返回空字符串
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null &&
                !(editText.getText().toString().trim().equals(""))) {
            // The text is trimmed, so "  cafe " becomes "cafe".
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any other rCode leaves the current list unchanged.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results that belong to an older query are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    List<PositionModel> positionModelList = new ArrayList<>();
                    // A null POI list is treated as empty, so the list is cleared rather than left
                    // holding old hits.
                    for (PoiItem poiItem : poiItems != null ? poiItems : new ArrayList<PoiItem>()) {
                        PositionModel positionModel = new PositionModel();
                        positionModel.setName(poiItem.getTitle());
                        // The parts are joined without separators: province, city, district and
                        // then the snippet.
                        positionModel.setDetail(poiItem.getProvinceName() + poiItem.getCityName()
                                + poiItem.getAdName() + poiItem.getSnippet());
                        positionModel.setmLatitude(poiItem.getLatLonPoint().getLatitude());
                        positionModel.setmLongitude(poiItem.getLatLonPoint().getLongitude());
                        positionModelList.add(positionModel);
                    }
                    recyclerView.setList(positionModelList);

                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    } else {
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action triggers a search. Returning true consumes it.
        searchButton();
        return true;
    }
}
