/*
 * Gathers the app's remote calls behind one injectable service. Most methods fill a params object
 * and hand it, with a concrete Response subclass, to RequestBuilder along with an API name, a
 * version, and method, ECode and session options; they return an RxJava Single, usually mapped
 * down to response.data. A few return the whole Response so callers can read more than the
 * payload. Others drive listener-based Business objects directly, and the upload methods wrap the
 * uploader manager in a Single. Apart from the static sInstance, no state is kept between calls,
 * and every request builds its own objects.
 */
package com.taobao.taopai.business.request;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskAdapter;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.category.MusicCategoryParams;
import com.taobao.taopai.business.music2.request.like.MusicLikeBusiness;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeParams;
import com.taobao.taopai.business.music2.request.like.MusicUnlikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListLikeParams;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagParams;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.request.AddVideoResultModel;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoParams;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoRequestParams;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoResultModel;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.areffects.ArTemplateListRequestParams;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;
import com.taobao.taopai.business.request.faceswap.TopicVideoResourceList;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.mediatype.MaterialStyleRequestParams;
import com.taobao.taopai.business.request.mediatype.MaterialStyleResultModel;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.recordtag.TagListBusiness;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.request.recordtag.TagListParams;
import com.taobao.taopai.business.request.share.FetchTagsRequestParams;
import com.taobao.taopai.business.request.share.GoHiPublishData;
import com.taobao.taopai.business.request.share.GoHiPublishParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.share.MaterialSaveParams;
import com.taobao.taopai.business.request.share.MaterialSaveResult;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.request.template.TemplateListModel;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.request.topic.TopicRequestParams;
import com.taobao.taopai.business.request.weitao.WeitaoRemainBusiness;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.request.weitao.WeitaoRemainParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

import dagger.Reusable;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Dagger may hand out a cached instance across injections under this scope, but the scope does not
 * promise a single shared one; instances hold no fields, so either way behaves the same.
 */
@Reusable
public class DataService {

    /**
     * Returned by newInstance when set; while it is null, each newInstance call constructs a
     * separate DataService.
     */
    private static DataService sInstance;

    /**
     * The context is not used; the call simply delegates to the no-argument factory.
     */
    public static DataService newInstance(Context context) {
        return newInstance();
    }

    public static DataService newInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        return new DataService();
    }

    /**
     * Empty constructor annotated for Dagger so the service can be injected as well as obtained
     * through newInstance.
     */
    @Inject
    public DataService() {
    }

    /**
     * A class literal cannot carry a type argument, so this named subclass pins Response's payload
     * type to MusicCategoryModel for RequestBuilder to parse into; the other Response subclasses
     * below follow the same pattern.
     */
    public static class MusicCategoryResponse extends Response<MusicCategoryModel> {
    }

    /**
     * 获取音乐分类
     */
    public Single<MusicCategoryModel> getMusic2CategoryList(int channelCode) {
        // Only channelCode goes into the params, and unlike the music list call this request sets
        // no ECode or session option.
        MusicCategoryParams params = new MusicCategoryParams();
        params.channelCode = channelCode;

        // The final map unwraps response.data; RxJava 2 rejects a null returned from a mapper, so
        // a response without data reaches subscribers as a NullPointerException error rather than
        // a null item.
        return new RequestBuilder<>(params, MusicCategoryResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.type.list", "1.0")
                .useMethod(MethodEnum.GET)
                .toSingle()
                .map(response -> response.data);
    }

    public static class MusicListTagResponse extends Response<MusicListTagModel> {
    }

    /**
     * 获取音乐列表
     */
    public Single<MusicListTagModel> getMusic2ItemList(int type, int pageNo, int channelCode) {
        // pageNo selects a page of the list identified by type; the call is GET and, unlike the
        // category request, asks for both ECode and session.
        MusicListTagParams params = new MusicListTagParams();
        params.type = type;
        params.pageNo = pageNo;
        params.channelCode = channelCode;

        return new RequestBuilder<>(params, MusicListTagResponse.class)
                .setTarget("mtop.gohigh.media.listMusic", "1.0")
                .useMethod(MethodEnum.GET)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * 喜欢音乐
     */
    public void doMusicLike(MtopRequestListener<MusicLikeModel> listener, String musicId, int channelCode) {
        // The listener is both set on the business object and passed to execute, so results come
        // back through it and nothing is returned to the caller.
        MusicLikeBusiness musicLikeBusiness = new MusicLikeBusiness();
        musicLikeBusiness.setListener(listener);
        musicLikeBusiness.execute(new MusicLikeParams(musicId, channelCode), listener);
    }

    /**
     * 取消喜欢音乐
     */
    public void doMusicUnlike(MtopRequestListener<MusicLikeModel> listener, String musicId, int channelCode) {
        // Mirrors doMusicLike with the same parameter object, differing only in the business class
        // that performs the request.
        MusicUnlikeBusiness musicUnlikeBusiness = new MusicUnlikeBusiness();
        musicUnlikeBusiness.setListener(listener);
        musicUnlikeBusiness.execute(new MusicLikeParams(musicId, channelCode), listener);
    }

    /**
     * 获取音乐喜欢列表
     */
    public void getMusicLikeItemList(MtopRequestListener<MusicListLikeModel> listener, int pageNo, int channelCode) {
        // Results reach the caller only through listener, which is handed to execute; page and
        // channel are copied onto a fresh params object on each call.
        MusicListLikeParams param = new MusicListLikeParams();
        param.channelCode = channelCode;
        param.pageNo = pageNo;
        MusicListLikeBusiness musicListLikeBusiness = new MusicListLikeBusiness();
        musicListLikeBusiness.execute(param, listener);
    }

    public static class MusicUrlResponse extends Response<MusicUrlModel> {
    }

    /**
     * 获取音乐地址
     */
    public Single<MusicUrlModel> getMusicUrl(String musicId, int channelCode) {
        // No method option is set, so the request uses whatever default RequestBuilder applies.
        MusicUrlParams params = new MusicUrlParams(musicId, channelCode);

        return new RequestBuilder<>(params, MusicUrlResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    public static class MaterialStyleResponse extends Response<MaterialStyleResultModel> {
    }

    /**
     * Shares its name with the four-argument getMaterialTypes below, but calls a different API and
     * yields PasterType entries instead of MaterialType.
     */
    public Single<List<PasterType>> getMaterialTypes(
            String path,
            int typeId,
            int channelCode
    ) {
        // The params constructor takes typeId before path, the reverse of this method's argument
        // order.
        MaterialStyleRequestParams params = new MaterialStyleRequestParams(typeId, path, channelCode);
        // ECode and session are both switched off explicitly, and only response.data.result is
        // emitted; a null data field fails the Single inside the map.
        return new RequestBuilder<>(params, MaterialStyleResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    public static final class VideoMaterialListResponse extends Response<ArTemplateListModel> {
    }

    /**
     * Returns the whole Response rather than its payload so that getMaterialByTypeId can read
     * response.data.module; styleId may be null.
     */
    public Single<Response<ArTemplateListModel>> getVideoMaterialList(
            int page,
            int size,
            int channelCode,
            String contentId,
            @Nullable String styleId
    ) {
        ArTemplateListRequestParams params = new ArTemplateListRequestParams(page, size, channelCode, contentId, styleId);
        return new RequestBuilder<>(params, VideoMaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
    }

    /**
     * The sessionId argument travels inside the params object and is separate from the session
     * option, which this request turns off.
     */
    public Single<List<MaterialType>> getMaterialTypes(int channelCode, String sessionId, Long parentId, int depth) {
        MaterialTypeRequestParams params = new MaterialTypeRequestParams(sessionId, channelCode, parentId, depth);
        return new RequestBuilder<>(params, MaterialTypeResponse.class)
                .setTarget("mtop.acp.taopai.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.model);
    }

    public static final class MaterialDataResponse extends Response<MaterialDataResultModel> {
    }

    public Single<PasterData> getMaterialDatas(
            String sessionId,
            int classcodeId,
            int channelCode,
            int scene,
            Long style,
            Long typeId
    ) {
        // The params constructor receives scene, style and typeId ahead of sessionId, classcodeId
        // and channelCode, so its argument order differs from this method's.
        MaterialDataRequestParam param = new MaterialDataRequestParam(scene, style, typeId, sessionId, classcodeId, channelCode);
        // The model list is converted by PasterData.newInstance before it is emitted.
        return new RequestBuilder<>(param, MaterialDataResponse.class)
                .setTarget("mtop.acp.taopai.template.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> PasterData.newInstance(response.data.model));
    }

    public static final class TagResponse extends Response<TagModel> {
    }

    /**
     * name and from are passed straight through, and the Single emits the whole TagModel payload.
     */
    public Single<TagModel> getTags(String name, String from) {
        TagRequestParams params = new TagRequestParams(name, from);
        return new RequestBuilder<>(params, TagResponse.class)
                .setTarget("mtop.taobao.onion.tag.get", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public static final class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
    }

    public Single<InputRecommendTagModel> getRecommendTags(String name) {
        InputRecommendTagRequestParams params = new InputRecommendTagRequestParams(name);
        return new RequestBuilder<>(params, InputRecommendTagResponse.class)
                .setTarget("mtop.taobao.wlpublish.plugin.tag.recommend", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Loads one page of materials for a paster type by forwarding styleId and the type's
     * videoMaterialCode as the last two arguments of getVideoMaterialList, then wraps
     * response.data.module together with the type in a PasterData.
     */
    public Single<PasterData> getMaterialByTypeId(int page, int size, int channelCode, String styleId, PasterType type) {
        return getVideoMaterialList(page, size, channelCode, styleId, type.videoMaterialCode)
                .map(new Function<Response<ArTemplateListModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<ArTemplateListModel> response) {
                        return PasterData.newInstance(type, response.data.module);
                    }
                });
    }

    /**
     * Convenience wrapper that passes the literal "9" as styleId to getMaterialByTypeId.
     */
    public Single<PasterData> getStickerList(int page, int size, int channelCode, PasterType type) {
        return getMaterialByTypeId(page, size, channelCode, "9", type);
    }

    /**
     * Same as getStickerList, but with the literal "14" as styleId.
     */
    public Single<PasterData> getFilterList(int page, int size, int channelCode, PasterType type) {
        return getMaterialByTypeId(page, size, channelCode, "14", type);
    }

    public static final class KfcResponse extends Response<KfcModel> {
    }

    /**
     * Sends the file id and tag ids as POST with session but without ECode.
     */
    public Single<KfcModel> getKfc(String fileId, ArrayList<String> tagIds) {
        KfcRequestParams params = new KfcRequestParams(fileId, tagIds);
        return new RequestBuilder<>(params, KfcResponse.class)
                .setTarget("mtop.media.video.subtitle.validate", "1.0")
                .withoutECode()
                .withSession()
                .useMethod(MethodEnum.POST)
                .toSingle()
                .map(response -> response.data);
    }

    public static final class VideoMaterialContentResponse extends Response<ArContentModel> {
    }

    /**
     * Returns the raw Response, whose content field is still a JSON string;
     * getVideoMaterialContentParsed decodes it.
     */
    public Single<Response<ArContentModel>> getVideoMaterialContent(String contentId) {
        ArContentRequestParams params = new ArContentRequestParams(contentId);
        return new RequestBuilder<>(params, VideoMaterialContentResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    public Single<MaterialContent> getVideoMaterialContentParsed(String cid) {
        return getVideoMaterialContent(cid)
                .map(new Function<Response<ArContentModel>, MaterialContent>() {
                    @Override
                    public MaterialContent apply(Response<ArContentModel> arContentModelResponse) {
                        // fastjson parses the content string into MaterialContent; malformed JSON
                        // throws inside map and surfaces as the Single's error.
                        return JSON.parseObject(arContentModelResponse.data.content, MaterialContent.class);
                    }
                });
    }

    // start uploader

    public Single<ITaskResult> sendImage(String filePath, Observer<Integer> observer) {
        // Defaults bizType to a fixed image business type and forwards progress to observer.
        return sendImage(filePath, "m_tb_svideo_preimg", observer);
    }

    public Single<ITaskResult> sendImage(String filePath, String bizType, Observer<Integer> uploaderTaskObserver) {
        UploaderTask task = UploaderTask.newImage()
                .setFilePath(filePath)
                .setBizType(bizType)
                .get();
        // Images are passed to upload with uploadType 1 and videos with 0; upload forwards that
        // value to UploaderTaskAdapter.
        return upload(task, uploaderTaskObserver, 1);
    }

    public Single<ITaskResult> sendVideo(String filePath, String bizType, Observer<Integer> uploaderTaskObserver) {
        UploaderTask task = UploaderTask.newVideo()
                .setFilePath(filePath)
                .setBizType(bizType)
                .get();
        return upload(task, uploaderTaskObserver, 0);
    }

    public Single<ITaskResult> upload(
            UploaderTask task,
            Observer<Integer> uploaderTaskObserver,
            int uploadType
    ) {
        // The manager is looked up when upload is called, but uploadAsync only runs once the
        // Single is subscribed, and each subscription starts a separate upload of the same task.
        IUploaderManager manager = UploaderCreator.get();
        // The emitter and the progress observer are handed to UploaderTaskAdapter. new Handler()
        // is created on the subscribing thread, and Android's no-argument Handler constructor
        // throws if that thread has no Looper.
        return Single.create(emitter ->
                manager.uploadAsync(task, new UploaderTaskAdapter(manager, task, emitter, uploaderTaskObserver, uploadType), new Handler()));
    }

    // end uploader

    public static class BindGoodsVideoResponse extends Response<BindGoodsVideoResultModel> {
    }

    /**
     * Casts the raw payload; a payload of another type throws ClassCastException.
     */
    private static BindGoodsVideoResultModel toBindGoodsVideoResultModel(Response response) throws Exception {
        BindGoodsVideoResultModel videoResult = (BindGoodsVideoResultModel) response.data;
        return videoResult;
    }

    public Single<BindGoodsVideoResultModel> bindGoods(
            String fileId,
            UploadParams model,
            @Nullable List<VideoTagInfo> tags,
            String sellerId
    ) {
        // Item id, cover and title come from the upload model, while fileId and sellerId come from
        // the caller.
        BindGoodsVideoParams requestParam = new BindGoodsVideoParams();
        requestParam.fileId = fileId;
        requestParam.itemId = model.mItemId;
        requestParam.sellerId = sellerId;
        requestParam.cover = model.mCoverUrl;
        requestParam.title = model.mTitle;
        // Anchor data is attached only when at least one tag exists; a null or empty list leaves
        // anchorInfo unset.
        if (tags != null && tags.size() != 0) {
            ArrayList<BindGoodsVideoParams.Anchor> anchors = new ArrayList<>();
            for (VideoTagInfo tag : tags) {
                // Each tag becomes an anchor whose time is the decimal string of startTime; for
                // example, a startTime of 1500 becomes "1500".
                BindGoodsVideoParams.Anchor anchor = new BindGoodsVideoParams.Anchor(
                        tag.tag,
                        "" + tag.startTime
                );
                anchors.add(anchor);
            }
            // The anchor info reuses the item id and takes mainCateId from the first tag only, so
            // different categories in later tags are not sent.
            requestParam.anchorInfo = new BindGoodsVideoParams.AnchorInfoParam(
                    requestParam.itemId,
                    tags.get(0).mainCateId,
                    anchors
            );
        }
        // The whole parameter object is serialized to one JSON string and wrapped in
        // BindGoodsVideoRequestParams; it goes out as POST with ECode and session to the same API
        // name that saveVideo uses.
        BindGoodsVideoRequestParams params = new BindGoodsVideoRequestParams(JSON.toJSONString(requestParam));
        return new RequestBuilder<>(params, BindGoodsVideoResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }


    public static class AddVideoResponse extends Response<AddVideoResultModel> {
    }

    /**
     * The caller supplies ready-made params; this method only picks the API, GET, ECode and
     * session, then unwraps the payload.
     */
    public Single<AddVideoResultModel> addVideo(AddVideoParams params) {
        return new RequestBuilder<>(params, AddVideoResponse.class)
                .setTarget("mtop.taobao.media.video.wireless.create", "1.0")
                .useMethod(MethodEnum.GET)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Listener-based like the music like calls: the tag list arrives through listener and nothing
     * is returned.
     */
    public void getRecordMaterialTagList(MtopRequestListener<TagListModel> listener) {
        TagListBusiness tagListBusiness = new TagListBusiness();
        tagListBusiness.setListener(listener);
        tagListBusiness.execute(new TagListParams(), listener);
    }

    public static class GoodsDetailQueryResponse extends Response<GoodsDetailQueryResult> {
    }

    /**
     * Accepts any number of item ids as varargs and passes the array to the params as it is; the
     * anonymous Function only extracts response.data.
     */
    public Single<GoodsDetailQueryResult> getGoodsDetailList(String... ids) {
        GoodsDetailQueryParams params = new GoodsDetailQueryParams();
        params.setItemIdList(ids);
        return new RequestBuilder<>(params, GoodsDetailQueryResponse.class).setTarget("mtop.taobao.media.taopai.item.query", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<GoodsDetailQueryResult>, GoodsDetailQueryResult>() {
                    @Override
                    public GoodsDetailQueryResult apply(Response<GoodsDetailQueryResult> goodsDetailQueryResultResponse) throws Exception {
                        return goodsDetailQueryResultResponse.data;
                    }
                });
    }

    public static class GetVideoTagResponse extends Response<TagResultModel> {
    }

    public Single<TagResultModel> getVideoTag(
            String from,
            @Nullable String bizScene,
            @Nullable String bizType,
            @Nullable String userType,
            @Nullable Map<String, String> urlParams
    ) {
        // tagJson stays null unless bizType or urlParams is given; when built it carries both, so
        // either one may still be null inside it.
        FetchTagsRequestParams.TagJson tagJson = null;
        if (bizType != null || urlParams != null) {
            tagJson = new FetchTagsRequestParams.TagJson(bizType);
            tagJson.urlParams = urlParams;
        }
        FetchTagsRequestParams params = new FetchTagsRequestParams(
                from,
                bizScene,
                tagJson,
                userType
        );
        // This request uses version 2.0 of its API, unlike every other call here, and goes out as
        // POST with ECode and session.
        return new RequestBuilder<>(params, GetVideoTagResponse.class)
                .setTarget("mtop.media.video.tag.get", "2.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Only from and urlParams are set, so a non-null urlParams yields a tagJson with a null
     * bizType, and a null urlParams sends no tagJson.
     */
    public Single<TagResultModel> fetchWeitaoTag(Map<String, String> urlParams) {
        return getVideoTag("weitao", null, null, null, urlParams);
    }

    /**
     * With bizType and urlParams both null, no tagJson is built, and only from and bizScene are
     * sent.
     */
    public Single<TagResultModel> fetchShopTag() {
        return getVideoTag("qn_seller", "shopAlbum", null, null, null);
    }

    public static class VideoSaveResponse extends Response<VideoSaveResult> {
    }

    public Single<VideoSaveResult> saveVideo(ShareVideoInfo model) {
        // The builder copies most share fields; publishWeitao is inverted into noWeitao, and the
        // topic id and type become one TopicParam.
        VideoRelationshipModel param = new VideoRelationshipModel.Builder()
                .fileId(model.fileId)
                .videoUrl(model.fileUrl)
                .duration(model.mDuration)
                .cover(model.coverUrl)
                .title(model.mTitle)
                .content(model.mContent)
                .tags(model.mTags)
                .itemIds(model.itemIds)
                .aspect(model.getAspect())
                .extendParams(model.extendParams)
                .topic(new VideoRelationshipModel.TopicParam(model.topicBizId, model.topicBizType))
                .bizScene(model.bizScene)
                .rippleType(model.rippleType)
                .tagName(model.tagName)
                .noWeitao(!model.publishWeitao)
                .recommondIds(model.recommondIds)
                .cpcItemIds(model.cpcItemIds)
                .aiRecommend(model.aiRecommend)
                .setTemplateId(model.templateId)
                .setTopicId(model.topicId)
                .build();
        // activityId, srcScene and urlParams are assigned directly after build rather than through
        // the builder.
        param.activityId = model.activityId;
        param.srcScene = model.srcScene;
        param.urlParams = model.urlParams;
        // The relationship model travels as one JSON string beside the business type and file id;
        // the request targets the same API name as bindGoods, with POST, ECode and session.
        SubmitRelationshipParams params = new SubmitRelationshipParams(
                model.mBizType,
                model.fileId,
                JSON.toJSONString(param)
        );

        return new RequestBuilder<>(params, VideoSaveResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    public static class MaterialSaveResponse extends Response<MaterialSaveResult> {
    }

    public Single<Response<MaterialSaveResult>> saveMaterialVideo(ShareVideoInfo model) {
        // A missing recordTagInfo sends an empty tag string instead of failing; cover, file id and
        // file URL are copied unchanged.
        MaterialSaveParams param = new MaterialSaveParams(
                model.recordTagInfo != null ? model.recordTagInfo.tag : "",
                model.coverUrl,
                model.fileId,
                model.fileUrl
        );

        // Returns the whole Response; no method option is set, so the builder's default applies.
        return new RequestBuilder<>(param, MaterialSaveResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.taopai.save", "1.0")
                .withSession()
                .withECode()
                .toSingle();
    }

    public static class GoHiPublishResponse extends Response<GoHiPublishData> {
    }

    public Single<Response<GoHiPublishData>> saveGoHiVideo(ShareVideoInfo data) {
        GoHiPublishParams param = new GoHiPublishParams(data.fileId, data.coverUrl);
        // topicId is parsed only when non-empty; a non-numeric value throws NumberFormatException
        // from this method itself, before any Single exists.
        if (!TextUtils.isEmpty(data.topicId)) {
            param.topicId = Long.parseLong(data.topicId);
        }
        // Music id, type and start time are read from the audio track through ProjectCompat.
        param.taoPaiMusicId = ProjectCompat.getTrackTid(data.audioTrack);
        param.taoPaiMusicType = ProjectCompat.getAudioTypeId(data.audioTrack);
        // videoDuration is mDuration scaled by 1000, and the music end is its start plus that
        // duration: with mDuration 15 and a start of 2000, videoDuration is 15000 and
        // taoPaiMusicTimeEnd is 17000.
        param.videoDuration = data.mDuration * 1000;
        param.taoPaiMusicTimeStart = ProjectCompat.getAudioTimeRangeStartMillis(data.audioTrack);
        param.taoPaiMusicTimeEnd = param.taoPaiMusicTimeStart + param.videoDuration;
        param.videoDescription = data.mContent;
        param.videoTitle = data.mTitle;
        param.itemIds = data.itemIds;
        // The boolean publish flag is sent as 1 or 0.
        param.synWeiTao = data.publishWeitao ? 1 : 0;
        // Location fields are filled only when locationInfo exists; the city code and coordinates
        // are converted with Integer.valueOf and Double.valueOf.
        if (data.locationInfo != null) {
            param.locationId = data.locationInfo.id;
            param.locationName = data.locationInfo.name;
            param.locationAddress = data.locationInfo.address;
            param.locationCityName = data.locationInfo.cityName;
            param.locationCityCode = Integer.valueOf(data.locationInfo.cityCode);
            param.locationSelectLatitude = Double.valueOf(data.locationInfo.latitude);
            param.locationSelectLongitude = Double.valueOf(data.locationInfo.longitude);
        }
        // Returns the whole Response; no method option is set.
        return new RequestBuilder<>(param, GoHiPublishResponse.class)
                .setTarget("mtop.gohigh.video.publish", "1.0")
                .withECode()
                .withSession()
                .toSingle();
    }

    /**
     * Casts the raw payload to TemplateListModel; another payload type throws ClassCastException.
     */
    private static TemplateListModel toTemplateListModel(Response response) throws Exception {
        TemplateListModel model = (TemplateListModel) response.data;
        return model;
    }

    public static class TemplateListResponse extends Response<TemplateListModel> {
    }

    public static class TopicResponse extends Response<TopicModel> {
    }

    public Single<TopicModel> getTopicMedia(
            String topicId
    ) {
        // The topic id is the only parameter; the request is GET, and the Single emits
        // response.data.
        TopicRequestParams params = new TopicRequestParams(topicId);
        return new RequestBuilder<>(params, TopicResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.getById", "1.0")
                .useMethod(MethodEnum.GET)
                .toSingle()
                .map(response -> response.data);
    }

    public static final class TopicVideoResourceListResponse extends Response<TopicVideoResourceList> {
    }

    public void getWeitaoRemain(
            String itemId,
            String weitaoUserId,
            MtopRequestListener<WeitaoRemainModel> listener
    ) {
        // Results arrive only through listener; the params carry the item id and the user id.
        WeitaoRemainParams params = new WeitaoRemainParams(itemId, weitaoUserId);
        WeitaoRemainBusiness business = new WeitaoRemainBusiness();
        business.execute(params, listener);
    }

    /**
     * Pins the payload to AlgorithmInvocation for RequestBuilder, like the other Response
     * subclasses.
     */
    public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {
    }

    /**
     * Here algoData is typed as String, the raw form that AlgorithmInvocationStatusCopy parses
     * with its typeReference.
     */
    public static final class AlgorithmInvocationStatusResponse extends Response<AlgorithmInvocationStatus<String>> {
    }

}
