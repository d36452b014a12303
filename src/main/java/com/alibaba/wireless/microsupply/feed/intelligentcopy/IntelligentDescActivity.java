/*
 * Screen that lets the user pick one recommended offer and any number of scenes, shows the
 * description texts generated for that choice, and returns the text the user taps to the caller.
 * launch packs the offer list, the preselected offer id and the scene ids into extras, and
 * onCreate reads them back before the view model is built from them. Item clicks arrive as
 * ClickEvent on the main thread and are routed by event name. Scene and offer clicks go to the
 * view model, which reloads; a description click becomes a result intent and the screen closes.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.DescItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.RecommendOfferItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.SceneItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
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
    /**
     * Copies of the launch extras, filled by initDataFromIntent and handed to the view model in
     * createViewModel.
     */
    private List<RecommendOfferData> recommendOfferDataList;
    private long selectedOfferId;
    private List<String> selectedSceneIds;

    /**
     * Starts the screen for a result with request code 201, that is 200 + 1. Both lists are cast
     * to Serializable, so the caller must pass list types that implement it, such as ArrayList.
     */
    public static void launch(Activity activity, List<RecommendOfferData> recommendOfferDataList, long selectedOfferId, List<String> selectedSceneIds) {
        Intent intent = new Intent(activity, IntelligentDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OFFER_LIST, (Serializable) recommendOfferDataList);
        bundle.putSerializable(KEY_SELECTED_SCENE_IDS, (Serializable) selectedSceneIds);
        bundle.putLong(KEY_SELECTED_OFFER_ID, selectedOfferId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200 + 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createViewModel builds the view model from these fields, so the extras are read before
        // the base onCreate runs.
        initDataFromIntent();

        super.onCreate(savedInstanceState);
    }

    private void initDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        recommendOfferDataList = (List<RecommendOfferData>) intent.getSerializableExtra(KEY_OFFER_LIST);
        selectedOfferId = intent.getLongExtra(KEY_SELECTED_OFFER_ID, 0);
        selectedSceneIds = (List<String>) intent.getSerializableExtra(KEY_SELECTED_SCENE_IDS);
        // With no offers there is nothing to choose, so the screen finishes at once without
        // setting a result.
        if (recommendOfferDataList == null || recommendOfferDataList.size() == 0) {
            finish();
            return;
        }
        // Zero is both the extra's default and the "no selection" value, and it falls back to the
        // first offer; for offers with ids 11 and 12 and no id passed, 11 is selected.
        if (selectedOfferId == 0) {
            if (recommendOfferDataList != null && recommendOfferDataList.size() > 0) {
                selectedOfferId = recommendOfferDataList.get(0).getOfferId();
            }
        }
    }

    /**
     * Event names that match none of the three branches are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String name = event.getEvent();

        if ("$onSceneItemClick".equals(name)) {
            onSceneItemClick(event);

        } else if ("$onOfferItemClick".equals(name)) {
            onOfferItemClick(event);

        } else if ("$onDescItemClick".equals(name)) {
            onDescItemClick(event);
        }
    }

    private void onSceneItemClick(ClickEvent event) {
        Object data = event.getItemData();
        // Click data of any other type is ignored, here and in the two handlers below.
        if (data instanceof SceneItemVM) {
            SceneItemVM sceneItemVM = (SceneItemVM) data;
            getViewModel().onSceneItemClick(sceneItemVM);
        }
    }

    private void onOfferItemClick(ClickEvent event) {
        Object data = event.getItemData();
        if (data instanceof RecommendOfferItemVM) {
            RecommendOfferItemVM recommendOfferItemVM = (RecommendOfferItemVM) data;
            getViewModel().onOfferItemClick(recommendOfferItemVM);
        }
    }

    private void onDescItemClick(ClickEvent event) {
        Object data = event.getItemData();
        if (data instanceof DescItemVM) {
            DescItemVM descItemVM = (DescItemVM) data;
            // The result carries the tapped text with the current offer and scene selection,
            // reusing KEY_SELECTED_OFFER_ID and KEY_SELECTED_SCENE_IDS as result keys.
            final Intent intent = new Intent();
            intent.putExtra(KEY_SELECTED_DESC, descItemVM.content);
            intent.putExtra(KEY_SELECTED_OFFER_ID, getViewModel().checkedOfferId.get());
            intent.putExtra(KEY_SELECTED_SCENE_IDS, (Serializable) getViewModel().checkedScenes);
            setResult(Activity.RESULT_OK, intent);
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
