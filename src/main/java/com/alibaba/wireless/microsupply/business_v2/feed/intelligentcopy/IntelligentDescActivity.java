/*
 * Lets the user choose one recommended offer and several scene types, then returns the tapped
 * generated description to the caller. launch packs the offer list, selected offer id and scene
 * ids into extras and starts this screen for a result. onCreate reads these values back before the
 * base class runs, and createViewModel hands them to IntelligentDescVM. Scene and offer clicks are
 * forwarded to the view model. A description click ends the screen with RESULT_OK and the current
 * selection under the same keys launch used, so the caller can pass them back on the next launch.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.DescItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.RecommendOfferItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.SceneItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.mvvm.event.ClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.List;

public class IntelligentDescActivity extends ABaseActivity<IntelligentDescVM> {

    public static final String KEY_OFFER_LIST = "key_offer_list";
    public static final String KEY_SELECTED_OFFER_ID = "key_selected_offer_id";
    public static final String KEY_SELECTED_SCENE_IDS = "key_selected_selected_scene_ids";
    public static final String KEY_SELECTED_DESC = "key_selected_desc";

    private List<RecommendOfferData> recommendOfferDataList;
    private long selectedOfferId;
    private List<String> selectedSceneIds;

    public static void launch(Activity context, List<RecommendOfferData> offerData, long offerId,
        List<String> sceneIds) {
        Intent intent = new Intent(context, IntelligentDescActivity.class);
        Bundle bundle = new Bundle();
        // Both casts throw ClassCastException if the given list type is not Serializable.
        bundle.putSerializable(KEY_OFFER_LIST, (Serializable) offerData);
        bundle.putSerializable(KEY_SELECTED_SCENE_IDS, (Serializable) sceneIds);
        bundle.putLong(KEY_SELECTED_OFFER_ID, offerId);
        intent.putExtras(bundle);
        // The result comes back to the caller's onActivityResult with request code 201.
        context.startActivityForResult(intent, 201);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields are already filled if the base class calls
        // createViewModel during its own onCreate.
        initDataFromIntent();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void initDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            recommendOfferDataList = (List<RecommendOfferData>)intent.getSerializableExtra(KEY_OFFER_LIST);
            // 从intent中读取被选中的商品信息
            selectedOfferId = intent.getLongExtra(KEY_SELECTED_OFFER_ID, 0);
            selectedSceneIds = (List<String>)intent.getSerializableExtra(KEY_SELECTED_SCENE_IDS);

            // 没有商品无法进行下一步
            if (recommendOfferDataList == null || recommendOfferDataList.size() == 0) {
                // finish only schedules the close and execution continues, so the next check
                // guards against null again and onCreate still proceeds.
                finish();
            }
            // 没有选中商品信息时初始化为 第一个商品(按照接口返回的顺序)
            if (selectedOfferId == 0 && recommendOfferDataList != null && recommendOfferDataList.size() > 0) {
                // Example: with offers 11 and 22 and no id passed, the missing extra reads as 0
                // and selectedOfferId becomes 11.
                selectedOfferId = recommendOfferDataList.get(0).getOfferId();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        String event = clickEvent.getEvent();
        // Events whose name matches none of the three branches are ignored.
        if ("$onSceneItemClick".equals(event)) {
            onSceneItemClick(clickEvent);
        } else if ("$onOfferItemClick".equals(event)) {
            onOfferItemClick(clickEvent);
        } else if ("$onDescItemClick".equals(event)) {
            onDescItemClick(clickEvent);
        }
    }

    private void onSceneItemClick(ClickEvent clickEvent) {
        Object itemData = clickEvent.getItemData();
        // Item data of any other type, or null, fails the instanceof test and is ignored.
        if (itemData instanceof SceneItemVM) {
            SceneItemVM sceneItemVM = (SceneItemVM)itemData;
            getViewModel().onSceneItemClick(sceneItemVM);
        }
    }

    private void onOfferItemClick(ClickEvent clickEvent) {
        Object itemData = clickEvent.getItemData();
        if (itemData instanceof RecommendOfferItemVM) {
            RecommendOfferItemVM offerItemVM = (RecommendOfferItemVM)itemData;
            getViewModel().onOfferItemClick(offerItemVM);
        }
    }

    private void onDescItemClick(ClickEvent clickEvent) {
        Object itemData = clickEvent.getItemData();
        if (itemData instanceof DescItemVM) {
            DescItemVM descItemVM = (DescItemVM)itemData;
            Intent data = new Intent();
            data.putExtra(KEY_SELECTED_DESC, descItemVM.content);
            // The offer id and scene ids come from the view model, so they reflect taps made on
            // this screen, not the values passed to launch.
            data.putExtra(KEY_SELECTED_OFFER_ID, getViewModel().checkedOfferId.get());
            data.putExtra(KEY_SELECTED_SCENE_IDS, (Serializable)getViewModel().checkedScenes);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_intelligent_desc;
    }

    @Override
    protected IntelligentDescVM createViewModel() {
        return new IntelligentDescVM(recommendOfferDataList, selectedSceneIds, selectedOfferId);
    }

    @Override
    protected String getCommonTitle() {
        return "推荐文案";
    }
}
