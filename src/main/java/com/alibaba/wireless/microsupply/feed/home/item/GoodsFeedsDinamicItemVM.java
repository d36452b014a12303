/*
 * View model for a supplier's dynamic post in the home feed. buildObservableFields fills plain
 * bound fields from GoodsTLListItemData: a shortened supplier name, the description with a "动态"
 * tag in front, the publish time, the star and related-goods labels, and picture-or-video
 * visibility. Like state is held in OBFields and written back to the data by setPraise, so a tap
 * can update the row without a rebuild and a later rebuild keeps it.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.util.Utils_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class GoodsFeedsDinamicItemVM extends AGoodsFeedsItemVM {

    public GoodsFeedsDinamicItemVM(GoodsTLListItemData goodsFeedsItemData) {
        super(goodsFeedsItemData);
    }

    @UIField(bindKey = "avatar")
    public String avatar;
    @UIField(bindKey = "supplierName")
    public String supplierName;
    @UIField(bindKey = "createAt")
    public String createAt;
    @UIField(bindKey = "content")
    public CharSequence content;
    @UIField(bindKey = "btnForwardCount")
    public String btnForwardCount;
    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;
    @UIField(bindKey = "btnRelGoodsCount")
    public String btnRelGoodsCount;
    @UIField(bindKey = "btnRelGoodsCountVisibility")
    public int btnRelGoodsCountVisibility = View.GONE;
    @UIField(bindKey = "imagesVisibility")
    public int imagesVisibility;
    @UIField(bindKey = "videoVisibility")
    public int videoVisibility;
    @UIField(bindKey = "btnLikeCount")
    public OBField<String> btnLikeCount = new OBField("");
    public OBField<Integer> btnLikeBackground = new OBField(R.drawable.ic_feeds_like);
    public OBField<Integer> btnLikeColor = new OBField(Color.parseColor("#8D94A2"));
    @UIField
    public int warnVisibility = View.GONE;
    @UIField
    public String warnText;
    @UIField
    public int warnTextColor;
    @UIField
    public int warnBkg;
    /**
     * Decoded once and shared by every instance of this class, so the tag image is not decoded
     * again for each row.
     */
    private static Bitmap mDynamicTagBitmap;

    @Override
    public void buildObservableFields() {
        String name = getData().supplierName;
        try {
            // Names of more than 13 characters are cut to 13 and get "...", so an exactly
            // 13-character name stays whole. A null name throws inside the try, and
            // supplierName then stays null.
            if (name.length() > 13) {
                name = name.substring(0, 13) + "...";
            }
        } catch (Throwable throwable) {

        }
        supplierName = name;

        avatar = getData().supplierIcon;


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("动态");
        // A failed decode is swallowed and leaves the field null, so the next build tries again.
        if (mDynamicTagBitmap == null) {
            try {
                mDynamicTagBitmap = BitmapFactory.decodeResource(
                        AppUtil.getApplication().getResources(), R.drawable.ic_feeds_tag_dynamic);
            } catch (Throwable t) {

            }
        }
        // Without a usable bitmap, the two characters "动态" stay as plain text and the description
        // follows them with no spacing.
        if (mDynamicTagBitmap != null && !mDynamicTagBitmap.isRecycled()) {
            ImageSpan span = new ImageSpan(AppUtil.getApplication(), mDynamicTagBitmap, ImageSpan.ALIGN_BASELINE);
            // The span covers indices 0 to 2, exactly the two characters of "动态", so the image is
            // drawn in their place; the two spaces then separate it from the description.
            builder.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("  ");
        }
        builder.append(getData().description);
        content = builder;

        createAt = getTime();

        // The forward count label is left blank for dynamic posts.
        btnForwardCount = "";

        groupStarVisibility = getData().beStared ? View.VISIBLE : View.GONE;

        // For a count of 5 the label reads "5个相关商品"; a count of zero or less hides it.
        if (getData().relatedOfferCount > 0) {
            btnRelGoodsCountVisibility = View.VISIBLE;
            btnRelGoodsCount = String.format("%s个相关商品", getData().relatedOfferCount + "");
        } else {
            btnRelGoodsCountVisibility = View.GONE;
        }

        // Any media type other than TYPE_PICTURE, not just TYPE_VIDEO, shows the video cover.
        if (getData().mediaType == TYPE_PICTURE) {
            imagesVisibility = View.VISIBLE;
            videoVisibility = View.GONE;
        } else {
            videoVisibility = View.VISIBLE;
            imagesVisibility = View.GONE;
        }
        // Passes the stored praise state through setPraise so the like OBFields match the data on
        // every build.
        setPraise(getData().bePraised, (getData().praiseCount));

        if (getData().isRankNormal()) {
            warnVisibility = View.GONE;
        } else {
            warnVisibility = View.VISIBLE;
            warnText = getData().memberStatusHint;
            // Ranks other than gray and black keep the colors they had before.
            if (getData().isRankGray()) {
                warnTextColor = Color.parseColor("#C38A49");
                warnBkg = Color.parseColor("#FBEEDA");
            } else if (getData().isRankBlack()) {
                warnTextColor = Color.parseColor("#F55472");
                warnBkg = Color.parseColor("#FEF3F3");
            }
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_feeds_dynamic_item;
    }


    @UIField(bindKey = "images")
    public List<String> images() {
        return getData().images;
    }

    @UIField(bindKey = "videoimage")
    public String videoimage() {
        return getData().coverImage;
    }



    /**
     * Stores the new state in the data before updating the OBFields, so a rebuild reproduces it. A
     * count of 0 or less clears the label. A praised item gets the selected icon and orange text;
     * otherwise it gets the plain icon and grey text.
     */
    public void setPraise(boolean isPraised, long count) {
        getData().bePraised = isPraised;
        getData().praiseCount = count;
        btnLikeCount.set(getData().praiseCount > 0 ? (Utils_v2.convCount(getData().praiseCount)) : "");
        btnLikeBackground.set(isPraised ? R.drawable.ic_feeds_like_sel : (R.drawable.ic_feeds_like));
        btnLikeColor.set(Color.parseColor(isPraised ? "#FF5E1A" : "#8D94A2"));
    }

}
