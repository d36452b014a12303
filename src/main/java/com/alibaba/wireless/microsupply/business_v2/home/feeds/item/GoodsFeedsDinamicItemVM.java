/*
 * Builds the bound fields for a dynamic (post) feed row from its GoodsTLListItemData.
 * buildObservableFields sets plain @UIField values once: a shortened supplier name, a description
 * led by an image tag, the time, the star badge, a related-goods label, and whether the image grid
 * or the video cover shows. Like count, icon and colour live in OBField holders that setPraise
 * updates, so toggling a like refreshes those views without a rebuild, and the new state is also
 * written back to the data.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.util.Utils_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class GoodsFeedsDinamicItemVM extends AGoodsFeedsItemVM {

    @UIField(bindKey = "avatar")
    public String avatar;

    @UIField(bindKey = "supplierName")
    public String supplierName;

    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;

    @UIField(bindKey = "images")
    public List<String> images() {
        return getData().images;
    }

    @UIField(bindKey = "content")
    public CharSequence content;

    @UIField(bindKey = "createAt")
    public String createAt;

    @UIField(bindKey = "imagesVisibility")
    public int imagesVisibility;

    @UIField(bindKey = "videoVisibility")
    public int videoVisibility;

    @UIField(bindKey = "btnForwardCount")
    public String btnForwardCount;

    @UIField(bindKey = "btnRelGoodsCount")
    public String btnRelGoodsCount;

    @UIField(bindKey = "btnRelGoodsCountVisibility")
    public int btnRelGoodsCountVisibility = View.GONE;

    @UIField(bindKey = "videoimage")
    public String videoimage() {
        return getData().coverImage;
    }

    @UIField(bindKey = "btnLikeCount")
    public OBField<String> btnLikeCount = new OBField<>("");

    public OBField<Integer> btnLikeBackground = new OBField<Integer>(R.drawable.ic_feeds_like);
    public OBField<Integer> btnLikeColor = new OBField<Integer>(Color.parseColor("#8D94A2"));

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_feeds_dynamic_item;
    }

    /**
     * Shared by every instance, so the tag drawable is decoded once and reused; if decoding fails
     * it stays null and is tried again on the next build.
     */
    private static Bitmap mDynamicTagBitmap = null;

    public GoodsFeedsDinamicItemVM(GoodsTLListItemData goodsTLListItemData) {
        super(goodsTLListItemData);
    }

    @Override
    public void buildObservableFields() {
        String suppliername = getData().supplierName;
        try{
            // The literal only sets a length of 13 characters. Names of more than 13 characters keep
            // the first 13 plus "...". A null name throws inside the try and leaves supplierName
            // null.
            if(suppliername.length() > "一二三四五六七八九十一二三".length()) {
                suppliername = suppliername.substring(0, "一二三四五六七八九十一二三".length()) + "...";
            }
        }catch (Throwable e){

        }
        supplierName =  suppliername;
        avatar = getData().supplierIcon;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String tag = "动态";
        ssb.append(tag);
        if(mDynamicTagBitmap == null) {
            try{
                mDynamicTagBitmap = BitmapFactory.decodeResource(
                        AppUtil.getApplication().getResources(), R.drawable.ic_feeds_tag_dynamic);
            }catch (Throwable e){

            }
        }
        // With a usable bitmap, the ImageSpan covers both tag characters so the picture replaces
        // the word, and two spaces part it from the text; otherwise the word stays as plain text
        // with no gap.
        if(mDynamicTagBitmap != null && !mDynamicTagBitmap.isRecycled()) {
            ssb.setSpan(new ImageSpan(AppUtil.getApplication(), mDynamicTagBitmap,
                    ImageSpan.ALIGN_BASELINE), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("  ");
        }
        ssb.append(getData().description);
        content = ssb;
        createAt = getTime();
        // The forward count label is always blank for this row.
        btnForwardCount = "";
        groupStarVisibility = getData().beStared ? View.VISIBLE : View.GONE;
        // Example: relatedOfferCount 3 gives "3个相关商品". At zero or below the label is hidden, but
        // btnRelGoodsCount keeps whatever it held before.
        if(getData().relatedOfferCount > 0) {
            btnRelGoodsCountVisibility = View.VISIBLE;
            btnRelGoodsCount = String.format("%s个相关商品", getData().relatedOfferCount + "");
        }else{
            btnRelGoodsCountVisibility = View.GONE;
        }
        // Only mediaType 0 (TYPE_PICTURE) shows the image grid; any other value shows the video
        // cover.
        if(getData().mediaType == GoodsFeedsGoodsItemVm.TYPE_PICTURE) {
            imagesVisibility = View.VISIBLE;
            videoVisibility = View.GONE;
        }else{
            videoVisibility = View.VISIBLE;
            imagesVisibility = View.GONE;
        }
        // Runs last so the like fields reflect the praise state stored in the data.
        setPraise(getData().bePraised, getData().praiseCount);
    }

    /**
     * Writes the state back to the data first, so a later buildObservableFields keeps it. A count
     * of 0 or less leaves the like label empty; a positive count is formatted by
     * Utils_v2.convCount.
     */
    public void setPraise(boolean bePraised, long count){
        getData().bePraised = bePraised;
        getData().praiseCount = count;
        btnLikeCount.set(getData().praiseCount > 0 ? Utils_v2.convCount(getData().praiseCount) : "");
        btnLikeBackground.set(bePraised ? R.drawable.ic_feeds_like_sel : R.drawable.ic_feeds_like);
        btnLikeColor.set(bePraised ? Color.parseColor("#FF5E1A") : Color.parseColor("#8D94A2"));
    }

}
