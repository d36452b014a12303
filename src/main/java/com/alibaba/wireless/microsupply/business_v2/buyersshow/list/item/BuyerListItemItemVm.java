/*
 * Backs one row of the buyer-show list. It exposes a show's images, uploader name, avatar, text
 * and formatted publish time to the bound layout. It also keeps the like button's count, icon and
 * color in step with the praise state. buildObservableFields copies the data into the plain fields
 * once, while setPraise can be called again later to update both the data object and the
 * observable like fields.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.util.Utils_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.user.LoginStorage;

import java.util.List;

public class BuyerListItemItemVm extends AItemVM<BuyerShowListItemData> {
    @UIField(bindKey = "images")
    public List<String> images() {
        return getData().images;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_buyer_list_item;
    }

    @UIField(bindKey = "supplierName")
    public String supplierName;
    @UIField(bindKey = "avatar")
    public String avatar;
    @UIField(bindKey = "content")
    public CharSequence content;
    @UIField(bindKey = "createAt")
    public String createAt;

    /**
     * Starts at 8, the value of View.GONE.
     */
    public OBField<Integer> isShowUpload = new OBField<Integer>(8);

    public long showId;

    public OBField<String> btnLikeCount = new OBField<String>("");
    public OBField<Integer> btnLikeBackground = new OBField<Integer>(R.drawable.ic_feeds_like);
    public OBField<Integer> btnLikeColor = new OBField<Integer>(Color.parseColor("#8D94A2"));

    public BuyerListItemItemVm(BuyerShowListItemData buyerShowData) {
        super(buyerShowData);
    }

    @Override
    public void buildObservableFields() {
        supplierName = getData().uploaderLoginId;
        avatar = getData().uploaderIcon;
        content = "" + getData().description;

        createAt = formatTime();

        // Goes through setPraise so the initial like state follows the same count, icon and color
        // rules as later updates.
        setPraise(getData().bePraised, getData().praiseCount);

        showId = getData().showId;
    }

    /**
     * Writes the new state back into the data before deriving the display, so a later rebuild
     * shows it; a count of 0 gives an empty label, and any positive count is passed through
     * Utils_v2.convCount.
     */
    public void setPraise(boolean bePraised, long praiseCount){
        getData().bePraised = bePraised;
        getData().praiseCount = praiseCount;
        btnLikeCount.set(getData().praiseCount > 0 ? Utils_v2.convCount(getData().praiseCount) : "");
        btnLikeBackground.set(bePraised ? R.drawable.ic_feeds_like_sel : R.drawable.ic_feeds_like);
        btnLikeColor.set(bePraised ? Color.parseColor("#FF5E1A") : Color.parseColor("#8D94A2"));
    }

    @UIField(bindKey = "deleteVisibility")
    public int deleteVisibility() {
        String uploaderLoginId = getData().uploaderLoginId;
        String loginId = LoginStorage.getInstance().getLoginId();
        // The delete control shows only when a non-empty login id equals the uploader's id; a
        // logged-out user or a show with no uploader id gets GONE.
        if(!TextUtils.isEmpty(loginId)
                && !TextUtils.isEmpty(uploaderLoginId) && loginId.equals(uploaderLoginId))
            return View.VISIBLE;
        else
            return View.GONE;
    }

    private String formatTime() {
        return UIUtil.getFormatTime(getData().publishTime);
    }
}
