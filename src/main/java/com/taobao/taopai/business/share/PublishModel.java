/*
 * Holds the publish screen's state: publish options seeded from TaopaiParams, the Weitao quota and
 * identity, goods details fetched for the topic goods, and the goods the user picked or the shop
 * goods list. Linked goods follow one priority: topic goods in params first, then shop goods when
 * shouldLinkShopGoods holds, else the user's selection. onPostResume creates the
 * CompositeDisposable and onPause disposes and nulls it, so loadGoodsDetailList does nothing
 * outside that window. Replacing the cover path also deletes the previous cover file.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishModel extends BaseObservable {

    private final Context context;
    private final DataService dataService;

    /**
     * Non-null only between onPostResume and onPause; loadGoodsDetailList checks it both before
     * requesting and before calling back.
     */
    private CompositeDisposable subscription;

    /**
     * 发布视频时候的配置参数
     */
    @NonNull
    private PublishOptions1 publishOptions = new PublishOptions1();
    private String itemIds;

    /**
     * 传递进来的相关参数
     */
    private TaopaiParams params;
    /**
     * While the identity stays the empty default, isWeitaoPublishDepleted returns false whatever
     * the count is.
     */
    private String weitaoIdentity = "";
    private int weitaoCount = 0;

    // region部分商品相关

    private GoodsDetail[] goodsDetailList;

    // endregion


    // region 商品关联相关
    private List<GoodCard> mSelectedGoods;
    private ArrayList<GoodsListItemModel> mQnBindGoodsList;


    /**
     * Seeds the options from params: DCIM saving from the share-save flag, plus the topic id and
     * title. params must be non-null.
     */
    public PublishModel(Context context, TaopaiParams params, DataService dataService) {
        this.context = context;
        this.params = params;
        this.dataService = dataService;
        publishOptions.saveToDCIM = params.isShareSave();
        publishOptions.topicId = params.topicId;
        publishOptions.topicName = params.topicTitle;
    }

    @Deprecated
    public void updateParams(@NonNull TaopaiParams params) {
        this.params = params;
    }

    public void onPostResume() {
        subscription = new CompositeDisposable();
    }

    /**
     * Call only after onPostResume, since subscription is created there and is null before it.
     */
    public void onPause() {
        subscription.dispose();
        subscription = null;
    }

    /**
     * 是否选择了发布到微淘
     */
    public boolean isPublishWeitao() {
        return publishOptions.pushToWeitao;
    }

    public void setPublishWeitao(boolean selected) {
        publishOptions.pushToWeitao = selected;
    }

    /**
     * 经过判断后，我们是否将发布到微淘（已选择且次数未用尽）
     */
    public boolean willPublishWeitao() {
        // Example: pushToWeitao true, identity set and count 0 gives false; with the identity
        // still empty, the count is ignored and it gives true.
        return publishOptions.pushToWeitao && !isWeitaoPublishDepleted();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发布配置
    ///////////////////////////////////////////////////////////////////////////

    public boolean isSaveEnabled() {
        return publishOptions.saveToDCIM;
    }

    public void setSaveEnabled(boolean enabled) {
        publishOptions.saveToDCIM = enabled;
    }

    @Nullable
    public String getVideoDesc() {
        return publishOptions.videoDesc;
    }

    /**
     * 发布视频时，最终所展示用的标题
     */
    public String getFinalVideoTitle() {
        // Editable titles use the user-entered title; otherwise a topic for which
        // params.isQnaTopic() holds takes the topic title, and every other case falls back to the
        // description.
        if (hasEditableTitle()) {
            return publishOptions.videoTitle;
        } else {
            return params.isQnaTopic() ? params.topicTitle : getVideoDesc();
        }
    }

    /**
     * 是否需要编辑标题
     */
    public boolean hasEditableTitle() {
        // True only when params report neither a normal user type nor isQnaTopic.
        return !params.isUserTypeNormal() && !params.isQnaTopic();
    }

    public String getSkuList() {
        return itemIds;
    }

    /**
     * 设置微淘相关次数和标识
     */
    public void setWeitaoData(WeitaoRemainModel remain) {
        this.weitaoIdentity = remain.identity;
        this.weitaoCount = remain.getWeitaoCount();
        // Recomputes the Weitao switch default from params for the new identity, overwriting any
        // earlier choice.
        publishOptions.pushToWeitao = params.isDefaultPublishWeitao(weitaoIdentity);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 上传时需要的状态
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 发布态是否可以编辑视频标签
     */
    public boolean isVideoTagsMutable() {
        return params.hasPublishVideoTags(weitaoIdentity);
    }

    /**
     * 微淘开关是否可以修改
     */
    public boolean isPublishWeitaoMutable() {
        return params.isPublishWeitaoMutable(weitaoIdentity);
    }

    public void onConfirmPublish() {
    }

    public boolean isWeitaoPublishDepleted() {
        return weitaoCount <= 0 && !"".equals(weitaoIdentity);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 部分商品信息展示
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 正常接口返回的goodsId数目可能由于商品失效等情况会减少，这个是可以用来展示的
     */
    public int getGoodsDetailCount() {
        return goodsDetailList != null ? goodsDetailList.length : 0;
    }
    public boolean hasGoodsDetailList() {
        return goodsDetailList != null;
    }

    public GoodsDetail getGoodsDetail(int index) {
        // Returns null at or past the count, which covers a list that has not loaded yet (count
        // 0).
        if (index >= getGoodsDetailCount()) {
            return null;
        }

        return goodsDetailList[index];
    }

    /**
     * 从服务端获取商品信息相关接口,这个数据为部分商品展示使用，数目可能小于bundle中的图片数组
     *
     * @param callback 请求结束后回调，参数为失败时的异常
     */
    public void loadGoodsDetailList(Consumer<Throwable> callback) {
        // Nothing is requested without goods in params or outside the resumed window, and in that
        // case the callback is never called.
        if (!params.hasGoodsList()) {
            return;
        }

        if (subscription == null) {
            return;
        }

        final String[] arr = params.getSanitizedGoodsList();

        // The BiConsumer gets either a result or an error. A null result keeps any earlier list.
        // The callback receives t, which is null on success, and is skipped if the model was
        // paused meanwhile.
        Disposable d = dataService.getGoodsDetailList(arr).subscribe(new BiConsumer<GoodsDetailQueryResult, Throwable>() {
            @Override
            public void accept(GoodsDetailQueryResult result, Throwable t) throws Exception {
                if (result != null) {
                    PublishModel.this.goodsDetailList = result.result;
                }

                if (callback != null && subscription != null) {
                    callback.accept(t);
                }
            }
        });
        // Adding to the composite lets onPause dispose a pending request.
        subscription.add(d);
    }

    /**
     * 展示商品组件不含“剩余推荐数”组件, 返回该值无意义
     */
    public int getRemainingRecommendedGoodsCount() {
        return 6;
    }

    // region 商品关联

    /**
     * 是否应该默认展示千牛商品列表：千牛关联商品场景或卖家身份时返回true
     */
    public boolean shouldLinkShopGoods() {

        // When topic goods are present they take precedence, so shop goods are never linked.
        if (shouldShowGoodsDetaiList()) {
            return false;
        }
        // Otherwise shop goods are linked in the Qianniu link-item scene or when the Weitao
        // identity counts as a seller.
        boolean ret = params.isQianniuLinkItemScene() || TaopaiParams.isSeller(weitaoIdentity);
        return ret;
    }

    public int getSelectedGoodsCount() {
        return mSelectedGoods != null ? mSelectedGoods.size() : 0;
    }

    public void setSelectedGoods(List<GoodCard> goods) {
        mSelectedGoods = goods;
    }

    @Nullable
    private String[] getSelectedGoodsIds() {
        // Skips null cards and empty ids. It returns null instead of an empty array when nothing
        // remains, e.g. two cards with empty ids give null.
        if (mSelectedGoods != null) {
            ArrayList<String> tmp = new ArrayList<>();
            for (GoodCard good : mSelectedGoods) {
                if (good != null && !TextUtils.isEmpty(good.getId())) {
                    tmp.add(good.getId());
                }
            }
            if (!tmp.isEmpty()) {
                return tmp.toArray(new String[0]);
            }
        }

        return null;
    }

    // 千牛相关

    public void setShopGoodsList(ArrayList<GoodsListItemModel> list) {
        mQnBindGoodsList = list;
    }

    public boolean isShopGoodsListEmpty() {
        return mQnBindGoodsList == null || mQnBindGoodsList.isEmpty();
    }

    /**
     * 千牛卖家商品关联列表
     */
    public ArrayList<GoodsListItemModel> getShopGoodsList() {
        return mQnBindGoodsList;
    }

    public int getShopGoodsCount() {
        return mQnBindGoodsList != null ? mQnBindGoodsList.size() : 0;
    }

    @Nullable
    private String[] getShopGoodsIds() {
        // Same filtering as the selected goods: null items and empty itemIds are dropped, and an
        // all-dropped list gives null.
        if (getShopGoodsCount() == 0) {
            return null;
        }

        ArrayList<String> tmp = new ArrayList<>();

        for (GoodsListItemModel good : mQnBindGoodsList) {
            if (good != null && !TextUtils.isEmpty(good.itemId)) {
                tmp.add(good.itemId);
            }
        }

        if (tmp.isEmpty()) {
            return null;
        }

        return tmp.toArray(new String[0]);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 上传商品信息接口
    ///////////////////////////////////////////////////////////////////////////

    public int getTopicGoodsCount() {
        return params.getSanitizedGoodsCount();
    }

    public String[] getLinkedGoodsIds() {

        // Same priority as getLinkedGoodsCount. The count side counts list entries, while this
        // side drops null or empty ids, so the two can differ.
        if (getTopicGoodsCount() > 0) {
            return params.getSanitizedGoodsList();
        }

        if (shouldLinkShopGoods()) {
            return getShopGoodsIds();
        } else {
            return getSelectedGoodsIds();
        }
    }

    /**
     * 发布时要关联的商品列表长度
     */
    @Bindable
    public int getLinkedGoodsCount() {
        int topicGoodsCount = getTopicGoodsCount();

        if (topicGoodsCount > 0) {
            return topicGoodsCount;
        }

        if (shouldLinkShopGoods()) {
            return getShopGoodsCount();
        }
        return getSelectedGoodsCount();
    }

    public boolean shouldShowGoodsDetaiList() {
        return getTopicGoodsCount() > 0;
    }

    // endregion

    public void setPosterImagePath(String image) {
        // Empty paths are ignored and the current cover is kept.
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // 替换封面时删除旧的封面文件
        if (!TextUtils.isEmpty(params.coverImagePath) && !params.coverImagePath.equals(image)) {
            File file = new File(params.coverImagePath);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable e) {
                e.toString();
            }
        }

        params.coverImagePath = image;
    }

    public boolean hasPosterImage() {
        return !TextUtils.isEmpty(params.coverImagePath);
    }


    public void onDestroy() {

    }
}
