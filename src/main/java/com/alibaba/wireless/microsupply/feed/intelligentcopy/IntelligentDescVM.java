/*
 * View model that holds the offer and scene selection and turns loaded data into item view models
 * for the screen. checkedOfferId and checkedScenes hold the selection state. The click handlers
 * update them, copy them into the model and call loadData, and onBindObservableValues then
 * rebuilds the offer, scene and description items. Offer items follow checkedOfferId through
 * linked fields, while scene items are recreated with their flags taken from checkedScenes.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.DescItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.RecommendOfferItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.item.SceneItemVM;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.IntelligentDescSDK;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class IntelligentDescVM extends ABaseVM<IntelligentDescData, IntelligentDescModel> {

    private static final String RECOMMEND_TITLE = "主推商品(限选1件)";
    private static final String SCENE_TITLE = "动态类型(可多选)";
    private IntelligentDescSDK mStore;
    private List<RecommendOfferData> recommendOfferDatas;
    /**
     * Selected scene ids. When the caller passed a list, this is that same list object, which is
     * also handed to the model, so changes made here are seen there.
     */
    public List<String> checkedScenes;
    /**
     * Selected offer id; each offer item's check and border fields are linked to it.
     */
    public OBField<Long> checkedOfferId = new OBField<>(0L);

    @UIField
    public List<RecommendOfferItemVM> offerVMs;

    @UIField
    public List<SceneItemVM> scenes;

    @UIField
    public List<DescItemVM> descList;

    /**
     * Both titles are built during field initialisation, before the constructor body runs.
     */
    @UIField
    public SpannableString recommendOfferTitle = generateTitle(RECOMMEND_TITLE);

    @UIField
    public SpannableString sceneTitle = generateTitle(SCENE_TITLE);

    /**
     * The model starts with the caller's scene list, which may be null; in that case asyncLoadData
     * picks the first scene itself.
     */
    public IntelligentDescVM(@NonNull List<RecommendOfferData> recommendOfferDataList, @Nullable List<String> selectedScenes, long offerId) {
        super();
        recommendOfferDatas = recommendOfferDataList;
        checkedOfferId.set(offerId);
        if (selectedScenes != null) {
            checkedScenes = selectedScenes;
        } else {
            checkedScenes = new LinkedList<>();
        }
        mStore = new IntelligentDescSDK();
        IntelligentDescModel model = new IntelligentDescModel(mStore);
        model.setOfferId(offerId);
        model.setSceneIds(selectedScenes);
        setModel(model);
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        bindOfferVMs();
        bindSceneVMs();
        bindDescVMs();
    }

    /**
     * Scene items are recreated on every bind, and any id in checkedScenes turns on check, icon
     * and selected for its item. If the data carries no scenes, scenes keeps its previous list.
     */
    private void bindSceneVMs() {
        if (getModel().getData() != null && getModel().getData().getScenes() != null) {
            List<SceneItemData> sceneItemDataList = getModel().getData().getScenes();
            // with nothing selected yet, the first scene is preselected
            if (checkedScenes.size() == 0 && !sceneItemDataList.isEmpty()) {
                checkedScenes.add(sceneItemDataList.get(0).getId());
            }
            scenes = new ArrayList<>();
            for (final SceneItemData item : sceneItemDataList) {
                SceneItemVM sceneItemVM = new SceneItemVM(item);
                if (checkedScenes.contains(item.getId())) {
                    sceneItemVM.check.set(true);
                    sceneItemVM.iconVisible.set(true);
                    sceneItemVM.selected.set(true);
                }
                scenes.add(sceneItemVM);
            }
        }
    }

    /**
     * Each result string becomes one DescItemVM; if the result list is missing, descList keeps its
     * previous value.
     */
    private void bindDescVMs() {
        if (getModel().getData() != null && getModel().getData().getData() != null) {
            List<String> results = getModel().getData().getData().getResult();
            if (results != null) {
                descList = new ArrayList<>();
                for (String s : results) {
                    DescItemVM vm = new DescItemVM(s);
                    descList.add(vm);
                }
            }
        }
    }

    /**
     * Built from the launch list rather than from loaded data, so every bind yields the same
     * offers.
     */
    private void bindOfferVMs() {
        offerVMs = new ArrayList<>();
        for (final RecommendOfferData item : recommendOfferDatas) {
            RecommendOfferItemVM itemVM = new RecommendOfferItemVM();
            itemVM.imgUrl = item.getImgUrl();
            itemVM.id = item.getOfferId();

            // The getter reports an item as checked when its offer id equals the selected id, so a
            // selected 12 marks only items whose id is 12.
            itemVM.check.linkField(checkedOfferId, new IGetValue() {
                @Override
                public Object get() {
                    return checkedOfferId.get() == item.getOfferId();
                }
            });
            itemVM.borderVisible.linkField(checkedOfferId, new IGetValue() {
                @Override
                public Object get() {
                    return checkedOfferId.get() == item.getOfferId();
                }
            });

            offerVMs.add(itemVM);
        }
    }

    /**
     * Shrinks the bracketed part to 12dp and tints it with a fixed colour. start is the index of
     * the first "(" and end is one past the last ")", so the span covers both brackets. The title
     * must contain both brackets, since otherwise start would be -1.
     */
    private SpannableString generateTitle(String title) {
        int start = title.indexOf("(");
        int end = title.lastIndexOf(")") + 1;
        SpannableString ss = new SpannableString(title);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#d0d4e0"));
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 场景点击
     */
    public void onSceneItemClick(@NonNull SceneItemVM itemVM) {
        // Toggles the scene: a checked id is removed and an unchecked one appended, and either way
        // the model receives the same list object and reloads. Removing the last checked scene
        // leaves an empty list, which the model sends as is.
        String id = itemVM.getData().getId();
        if (checkedScenes.contains(id)) {
            checkedScenes.remove(id);
            getModel().setSceneIds(checkedScenes);
            loadData();
        } else {
            checkedScenes.add(id);
            getModel().setSceneIds(checkedScenes);
            loadData();
        }
    }

    /**
     * offerItem点击
     */
    public void onOfferItemClick(@NonNull RecommendOfferItemVM itemVM) {
        // Tapping the offer that is already selected does nothing. Otherwise the new id goes to
        // both checkedOfferId and the model, and the texts reload for the current scenes.
        if (itemVM.id != checkedOfferId.get()) {
            checkedOfferId.set(itemVM.id);
            getModel().setOfferId(itemVM.id);
            getModel().setSceneIds(checkedScenes);
            loadData();
        }
    }
}
