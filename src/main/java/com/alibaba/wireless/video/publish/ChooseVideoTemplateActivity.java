/*
 * Shows a paged list of video templates, loaded through a data-source query whose paging values
 * sit in a nested "params" map, and keeps at most one template selected. Clicking an item toggles
 * the selection; clicking its preview button selects it without toggling off and opens
 * ChooseVideoPreviewActivity for result. Confirm either starts an offer check for this activity
 * or, when "chooseOffer" is false, returns the template as "videoAuto". Results from the offer
 * step or from the preview come back through onActivityResult, which returns the selected template
 * plus any offer. A fresh first-page load drops the current selection.
 */
package com.alibaba.wireless.video.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.video.ChooseVideoDomainModel;
import com.alibaba.wireless.video.publish.model.video.ChooseVideoResponse;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.video.publish.view.TemplateItemDec;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class ChooseVideoTemplateActivity extends UIKFeatureActivity {


    private ChooseVideoDomainModel chooseVideoDomainModel;
    /**
     * The selected template or null; confirm is enabled exactly when this is non-null. It starts
     * from the "videoAuto" extra but is cleared whenever a first page loads.
     */
    private VideoTemplateModel selectedVideoModel;
    private TextView confirm;
    private boolean chooseOffer = true; //默认进入选择商品流程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_video_template);
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBarUIElementColorStyle(1);
            titleBar.setTitle("图文视频模版选择");// 作为默认值
            titleBar.setBarBackgroundAlpha(0);
            titleBar.findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);
        }
        chooseOffer = getIntent().getBooleanExtra("chooseOffer", true);
        confirm = (TextView) findViewById(R.id.choose_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == selectedVideoModel) {
                    ToastUtil.showToast("请选择视频");
                    return;
                }
                // With chooseOffer false, the callback returns just the selected template;
                // otherwise the template travels back through onActivityResult together with the
                // offer.
                if(chooseOffer){
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoTemplateActivity.this);
                }else{
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoTemplateActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("videoAuto", selectedVideoModel);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        });
        selectedVideoModel = (VideoTemplateModel) (getIntent().getParcelableExtra("videoAuto"));
        if (selectedVideoModel != null) {
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
        }

        TRecyclerView tRecyclerView = (TRecyclerView) findViewById(R.id.recycler_goods);
        // Adds the template list's custom item decoration to the recycler.
        tRecyclerView.addItemDecoration(new TemplateItemDec());

    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once; unlike a flat request, page number and size live inside the "params" map, so
        // every paging update must go through that map.
        if (chooseVideoDomainModel == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.cbu.wireless.datasource.query";
            mtopApi.responseClass = ChooseVideoResponse.class;
            mtopApi.put("dsId", 678774L);
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", 1);
            params.put("pageSize", 10);
            mtopApi.put("params", params);
            chooseVideoDomainModel = new ChooseVideoDomainModel(mtopApi, selectedVideoModel);
        }
        return chooseVideoDomainModel;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        VideoTemplateModel videoTemplateModel = (VideoTemplateModel) (event.getListAdapter().getItemData());
        selectVideo(videoTemplateModel, false);
    }

    /**
     * Toggles selection by template code, unchecking the previous one first. When ifClickPreview
     * is true the same template stays selected: with T selected, previewing T calls
     * changeChecked(T) twice and keeps T, while a plain click on T calls it once and clears the
     * selection.
     */
    private void selectVideo(VideoTemplateModel videoTemplateModel, boolean ifClickPreview) {
        if (null != videoTemplateModel) {
            if (null != selectedVideoModel) {
                chooseVideoDomainModel.changeChecked(selectedVideoModel.code);
                if (selectedVideoModel.code.equals(videoTemplateModel.code) && !ifClickPreview) {// 点击预览，当前选中不置空
                    selectedVideoModel = null;
                    confirm.setEnabled(false);
                    return;
                }
            }
            selectedVideoModel = videoTemplateModel;
            chooseVideoDomainModel.changeChecked(selectedVideoModel.code);
            confirm.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        // The "more" link opens only when the model supplies a non-empty URL.
        if (id == R.id.template_more) {
            if (!TextUtils.isEmpty(chooseVideoDomainModel.moreLinkUrl)) {
                Nav.from(null).to(Uri.parse(chooseVideoDomainModel.moreLinkUrl));
            }
        } else if (id == R.id.template_preview) {
            VideoTemplateModel videoTemplateModel = (VideoTemplateModel) event.getItemData();
            // The template is selected before launching the preview so that onActivityResult can
            // return it if the preview or offer step succeeds.
            selectVideo(videoTemplateModel, true);
            Intent intent = new Intent(this, ChooseVideoPreviewActivity.class);
            intent.putExtra("videoUrl", videoTemplateModel.link);
            intent.putExtra("chooseOffer", chooseOffer);
            // Restricting the package keeps the intent resolved inside this app.
            intent.setPackage(getPackageName());
            startActivityForResult(intent, RESQUEST_PREVIEW);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // The nested pageNo ends up as currentPage + 1, so after page 1 the next request asks for
        // page 2.
        int pageNo = chooseVideoDomainModel.myFollowUIModel.currentPage;
        ((Map<String, Object>) api.get("params")).put("pageNo", 1);
        ((Map<String, Object>) api.get("params")).put("pageNo", pageNo + 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * Resets the nested paging to page 1 with 10 per page before loading.
     */
    private void refresh(boolean isFirstLoad) {
        if (chooseVideoDomainModel != null) {
            MtopApi api = chooseVideoDomainModel.getApi();
            // 设置server分页开始
            ((Map<String, Object>) api.get("params")).put("pageNo", 1);
            // 设置server分页每页size
            ((Map<String, Object>) api.get("params")).put("pageSize", 10);
            loadData(isFirstLoad);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // A first-page load replaces the list, so any selection, including one passed in by the
        // caller, is cleared and confirm disabled.
        if ((event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) && chooseVideoDomainModel.isFirstPage()) {
            selectedVideoModel = null;
            confirm.setEnabled(false);
        }
        if ((event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) || (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            if (chooseVideoDomainModel.isNoData()) {
                // 无数据
                chooseVideoDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                // 加载完成
                if (chooseVideoDomainModel.isLastPage()) {
                    // Stops further load-more attempts once the model reports the last page.
                    chooseVideoDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // The toast appears only when the nested "pageNo" value differs from 1.
                    if (Integer.parseInt(((Map<String, Object>) chooseVideoDomainModel.getApi().get("params")).get("pageNo").toString()) != 1) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    // More pages exist, so the pull feature is reset for the next load.
                    chooseVideoDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads as a first load with the current parameters.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Request errors are presented as an empty result.
        chooseVideoDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * Request code for the preview screen; code 200 is also accepted in onActivityResult.
     */
    public static final int RESQUEST_PREVIEW = 300;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is handled whatever the result code, but the preview result only on RESULT_OK.
        // A preview that returns an empty intent yields a result holding just the template.
        if (requestCode == 200 || (requestCode == RESQUEST_PREVIEW && resultCode == RESULT_OK)) {
            try {
                OfferModel offerModel = (OfferModel) (data.getParcelableExtra("offer"));
                Intent intent = new Intent();
                intent.putExtra("videoAuto", selectedVideoModel);
                if (offerModel != null) {
                    intent.putExtra("offer", offerModel);
                }
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                // A null data intent throws and is caught, leaving the activity open without a
                // result.
                e.printStackTrace();
            }
        }
    }
}
