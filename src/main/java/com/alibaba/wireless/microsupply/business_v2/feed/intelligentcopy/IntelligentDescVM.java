/*
 * Holds the selection state of the description screen and turns the model's data into bound item
 * lists. checkedOfferId is an observable, and each offer item's check and border flags are linked
 * to it. checkedScenes is the list of chosen scene ids. After each load, onBindObservableValues
 * rebuilds the offer, scene and description lists. Scene and offer clicks change the selection,
 * copy it into IntelligentDescModel and call loadData, which fetches new descriptions and binds
 * again.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.DescItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.RecommendOfferItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item.SceneItemVM;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.IntelligentDescSDK;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class IntelligentDescVM extends ABaseVM<IntelligentDescData, IntelligentDescModel> {

    private static final String SCENE_TITLE = "动态类型(可多选)";
    private static final String RECOMMEND_TITLE = "主推商品(限选1件)";

    private IntelligentDescSDK mStore;

    //全部商品信息。
    private List<RecommendOfferData> recommendOfferDatas;

    @UIField
    public List<RecommendOfferItemVM> offerVMs;
    @UIField
    public List<DescItemVM> descList;
    @UIField
    public List<SceneItemVM> scenes;

    public OBField<Long> checkedOfferId = new OBField<>(0L);
    /**
     * Both title constants contain a parenthesised part, which generateTitle requires.
     */
    @UIField
    public SpannableString recommendOfferTitle = generateTitle(RECOMMEND_TITLE);
    @UIField
    public SpannableString sceneTitle = generateTitle(SCENE_TITLE);
    public List<String> checkedScenes;


    public IntelligentDescVM(@NonNull List<RecommendOfferData> data, @Nullable List<String> checkedSceneIds, long offerId) {
        this.recommendOfferDatas = data;
        this.checkedOfferId.set(offerId);
        if (checkedSceneIds != null) {
            // A non-null list is kept as the same instance, so scene clicks also change the list
            // the caller passed in.
            this.checkedScenes = checkedSceneIds;
        } else {
            checkedScenes = new LinkedList<>();
        }

        mStore = new IntelligentDescSDK();
        IntelligentDescModel model = new IntelligentDescModel(mStore);
        model.setOfferId(offerId);
        // The raw argument is passed here and may be null, in which case the model's first load
        // picks the first scene itself; the click handlers later pass checkedScenes instead.
        model.setSceneIds(checkedSceneIds);
        setModel(model);
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        bindOfferVMs();
        bindSceneVMs();
        bindDescVMs();
    }

    private void bindSceneVMs() {
        if (getModel().getData() == null || getModel().getData().getScenes() == null) {
            return;
        }

        List<SceneItemData> sceneDataList = getModel().getData().getScenes();
        // Mirrors the model's default: when nothing is checked, the first scene id is added, so
        // that scene shows as checked and later requests include it.
        if (checkedScenes.size() == 0 && !sceneDataList.isEmpty()) {
            checkedScenes.add(sceneDataList.get(0).getId());
        }

        scenes = new ArrayList<>();
        for (SceneItemData item : sceneDataList) {
            SceneItemVM sceneItemVM = new SceneItemVM(item);
            if (checkedScenes.contains(item.getId())) {
                sceneItemVM.check.set(true);
                sceneItemVM.iconVisible.set(true);
                sceneItemVM.selected.set(true);
            }
            scenes.add(sceneItemVM);
        }


    }

    private void bindDescVMs() {
        if (getModel().getData() == null || getModel().getData().getData() == null) {
            return;
        }

        List<String> descData = getModel().getData().getData().getResult();
        // Without a result, the previous descList is kept.
        if (descData == null) {
            return;
        }
        descList = new ArrayList<>();
        for (String item : descData) {
            DescItemVM desc = new DescItemVM(item);
            descList.add(desc);
        }
    }

    private void bindOfferVMs() {
        offerVMs = new ArrayList<>();
        for (final RecommendOfferData item : recommendOfferDatas) {
            RecommendOfferItemVM recommendOfferItemVM = new RecommendOfferItemVM();
            recommendOfferItemVM.imgUrl = item.getImgUrl();
            recommendOfferItemVM.id = item.getOfferId();
            // Each item's check and border values are computed from checkedOfferId by these
            // getters, so setting checkedOfferId moves the selection, and the item whose id
            // matches is checked.
            recommendOfferItemVM.check.linkField(checkedOfferId, new IGetValue() {
                @Override
                public Object get() {
                    return checkedOfferId.get() == item.getOfferId();
                }
            });

            recommendOfferItemVM.borderVisible.linkField(checkedOfferId, new IGetValue() {
                @Override
                public Object get() {
                    return checkedOfferId.get() == item.getOfferId();
                }
            });
            offerVMs.add(recommendOfferItemVM);

        }
    }

    /**
     * Title中被（）包裹的内容，小一号说明。
     *
     * @param title 原始文本
     * @return span文本
     */
    private SpannableString generateTitle(String title) {
        // Example: for "动态类型(可多选)", startIndex is 4 and endIndex is 9, so the spans cover "(可多选)".
        // A title without "(" gives -1, and setSpan throws IndexOutOfBoundsException.
        int startIndex = title.indexOf("(");
        int endIndex = title.lastIndexOf(")") + 1;
        SpannableString ss = new SpannableString(title);

        //字号 12
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(12, true);
        // The true flag measures the size in density-independent pixels, and the exclusive flags
        // keep text inserted at either edge unstyled.
        ss.setSpan(spanSize, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //颜色
        int color = Color.parseColor("#d0d4e0");
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ss.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void onSceneItemClick(@NonNull SceneItemVM sceneItemVM) {
        String sceneId = sceneItemVM.getData().getId();
        // Toggles the tapped scene. Both branches hand the same checkedScenes instance to the
        // model, so the reload requests exactly the current selection, which may be empty.
        if (checkedScenes.contains(sceneId)) {
            checkedScenes.remove(sceneId);
            getModel().setSceneIds(checkedScenes);
            loadData();
        } else {
            checkedScenes.add(sceneId);
            getModel().setSceneIds(checkedScenes);
            loadData();
        }
    }

    public void onOfferItemClick(@NonNull RecommendOfferItemVM item) {
        // Tapping the already selected offer does nothing. Otherwise the new id goes to both the
        // observable and the model, the scenes are pushed too, and the data reloads.
        if (item.id != checkedOfferId.get()) {
            checkedOfferId.set(item.id);
            getModel().setOfferId(item.id);
            getModel().setSceneIds(checkedScenes);
            loadData();
        }
    }
}
