/*
 * Models one SKU row of a manifest list as observable fields that the mvvm layer binds to a
 * layout. A row is built either from a SKU selection model (SkuBOModel with SkuBOInfoMap) or from
 * a list response SkuItem, and merge can fold a later selection into an existing row. Count
 * changes go through decrease, increase and set. Each of these updates selectCount and priceModel,
 * then reports the change to the parent callback by index, and valid() recomputes the enable
 * state, colour and error text. Parcelable writes the scalar state in a fixed order that the
 * Parcel constructor reads back.
 */
package com.alibaba.wireless.microsupply.business.manifest.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.mtop.list.SkuItem;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class ManifestSkuItem implements Parcelable {
    /**
     * Starts with the unchecked drawable; setCheckImg switches it to match select.
     */
    public OBField<Integer> checkImg = new OBField<>(R.drawable.trade_checkbox_normal);
    public OBField<CharSequence> count = new OBField<>();
    public OBField<CharSequence> price = new OBField<>();
    public OBField<Boolean> decreaseEnable = new OBField<>();
    public OBField<Boolean> increaseEnable = new OBField<>();
    /**
     * Mirrors selectCount after the constructors, buildUI, and the successful paths of increase,
     * set and decrease.
     */
    public OBField<Long> quantity = new OBField<>();
    public OBField<String> error = new OBField<>();
    public OBField<Integer> quantityColor = new OBField<>();

    //编辑模式（选择）
    public OBField<Integer> check = new OBField<>(View.VISIBLE);
    public OBField<Integer> placeHold = new OBField<>(View.GONE);
    public OBField<Integer> delete = new OBField<>(View.GONE);
    public OBField<Integer> countVisible = new OBField<>(View.GONE);
    public OBField<Integer> selectVisible = new OBField<>(View.VISIBLE);
    public OBField<Integer> priceVisible = new OBField<>(View.VISIBLE);
    public OBField<Integer> disableVisible = new OBField<>(View.GONE);
    public OBField<Integer> desVisible = new OBField<>(View.GONE);
    public OBField<Integer> line = new OBField<>(View.VISIBLE);


    /**
     * select(boolean) casts this to ManifestOfferItem, so that path works only when the parent is
     * of that type.
     */
    public SkuEditCallBack parent;
    /**
     * Passed back in every callback so the parent can locate this row.
     */
    public int index;
    public boolean select;
    public long selectCount;

    /**
     * Upper bound for increase and set, and the limit valid() and setUiCount compare against.
     */
    public long stockCount;
    /**
     * False marks the SKU as expired; only the SkuItem constructor can clear it, from status.
     */
    public boolean valid = true;
    public Price priceModel;

    public String specId;
    public long skuId;
    public String type;

    //des
    public String firstProp;
    public String secondProp;
    /**
     * Set false by select(true) when the combined count for this SKU exceeds stock; setUiCount
     * then shows the shortage text.
     */
    public boolean bookCountCheck = true;

    public ManifestSkuItem(SkuEditCallBack parent,
                           int index,
                           SkuBOModel model,
                           SkuBOInfoMap skuBoInfo,
                           String priceUnit) {
        this.parent = parent;
        this.index = index;
        // Type 2 is a two-level spec: the model's name becomes the first part and the item name
        // the second. Other types use only the item name, so secondProp stays null and desName
        // shows one part.
        if (skuBoInfo.getType() == 2) {
            firstProp = model.getSkuName();
            secondProp = skuBoInfo.getSkuItemName();
        } else {
            firstProp = skuBoInfo.getSkuItemName();
        }

        // Type 0 becomes OFFER; every other type becomes SKU.
        if (skuBoInfo.getType() == 0) {
            type = "OFFER";
        } else {
            type = "SKU";
        }
        // The count passes through an int cast before it is stored in the long field.
        selectCount = (int)skuBoInfo.getSkuInfo().getSelectCount();
        stockCount = skuBoInfo.getSkuInfo().getCanBookCount();

        skuId = skuBoInfo.getSkuInfo().getSkuId();
        specId = skuBoInfo.getSkuInfo().getSpecId();

        // priceModel is seeded with the count before buildUI reads its unit price string.
        priceModel = new Price(skuBoInfo.getSkuInfo(), priceUnit);
        priceModel.setSelectCount(selectCount);

        buildUI();

    }

    public ManifestSkuItem(SkuEditCallBack parent,
                           int index,
                           SkuItem skuItem) {
        this.parent = parent;
        this.index = index;
        selectCount = skuItem.amount;
        type = skuItem.type;
        stockCount = skuItem.amountOnSale;

        firstProp = skuItem.firstProp;
        secondProp = skuItem.secondProp;

        skuId = skuItem.skuId;
        specId = skuItem.specId;

        // Status 0 means the SKU is still valid; any other status marks it expired.
        valid = skuItem.status == 0;

        quantity.set(selectCount);
        priceModel = new Price(skuItem.price, skuItem.unit, skuId, specId);
        priceModel.setSelectCount(selectCount);
        // valid() runs first so the error and colour are set before edit(false) switches to the
        // read-only layout and writes the count text.
        valid();
        edit(false);
    }


    /**
     * Applies the offer's discounts, then refreshes the bound price text from the updated model.
     */
    public void modifyPrice(OfferDiscounts discountMap) {
        priceModel.discount(discountMap);
        price.set(priceModel.getUnitPriceString());
    }

    public void merge(SkuBOModel model,
                      SkuBOInfoMap skuBoInfo,
                      String priceUnit) {
        if (skuBoInfo.getType() == 2) {
            firstProp = model.getSkuName();
            secondProp = skuBoInfo.getSkuItemName();
        } else {
            firstProp = skuBoInfo.getSkuItemName();
        }

        if (skuBoInfo.getType() == 0) {
            type = "OFFER";
        } else {
            type = "SKU";
        }
        // Counts accumulate rather than replace: an existing 3 plus an incoming 2 gives 5. The
        // other fields are overwritten from the new info, and priceModel is rebuilt with the
        // summed count.
        selectCount += (int) skuBoInfo.getSkuInfo().getSelectCount();
        stockCount = skuBoInfo.getSkuInfo().getCanBookCount();

        skuId = skuBoInfo.getSkuInfo().getSkuId();
        specId = skuBoInfo.getSkuInfo().getSpecId();

        priceModel = new Price(skuBoInfo.getSkuInfo(), priceUnit);
        priceModel.setSelectCount(selectCount);

        buildUI();
    }

    /**
     * After edit(true) this hides the checkbox and count again, so a valid row shows its select
     * control and price, and an invalid row shows the delete control.
     */
    public void buildUI() {
        quantity.set(selectCount);
        valid();
        this.edit(true);
        check.set(View.GONE);
        countVisible.set(View.GONE);
        placeHold.set(View.GONE);
        if (!valid) {
            delete.set(View.VISIBLE);
        } else {
            delete.set(View.GONE);
        }
        price.set(priceModel.getUnitPriceString());
    }


    public void select() {
        // Toggles the state, then lets the parent re-evaluate its overall selection.
        select(!select);
        parent.checkSelect();
    }

    public void select(boolean select) {
        if (select) {
            //选中的情况下判断一下库存够不够
            if (((ManifestOfferItem) parent).parent.parent.getSelectCount(((ManifestOfferItem) parent).offerId, skuId) + selectCount > stockCount) {
                bookCountCheck = false;
            } else {
                bookCountCheck = true;
            }
        } else {
            // Deselecting clears the flag and asks the owner to recheck the same SKU with this
            // row's count.
            bookCountCheck = true;
            ((ManifestOfferItem) parent).parent.parent.checkSelectCount(((ManifestOfferItem) parent).offerId, skuId, selectCount);
        }
        this.select = select;
        setCheckImg();
        setUiCount();
    }

    private void setCheckImg() {
        if (select) {
            checkImg.set(R.drawable.trade_checkbox_select);
        } else {
            checkImg.set(R.drawable.trade_checkbox_normal);
        }
    }

    public boolean decrease(int step) {
        // With count 5 and step 2 the count becomes 3 and parent.decrease is called. With count 2
        // and step 2 the count drops to 0 and parent.remove(index) is called; quantity and valid()
        // are not touched on that path.
        if (selectCount - step > 0) {
            selectCount -= step;
            priceModel.setSelectCount(selectCount);
            quantity.set(selectCount);
            parent.decrease(index, step);
            valid();
            return true;
        } else if (selectCount - step <= 0) {
            selectCount = 0;
            priceModel.setSelectCount(selectCount);
            parent.remove(index);
            return true;
        } else {
            return false;
        }
    }

    public boolean increase(int step) {
        // The result may not exceed stock: with stock 5, count 4 and step 2 this returns false and
        // nothing changes.
        if (selectCount + step <= stockCount) {
            selectCount += step;
            priceModel.setSelectCount(selectCount);
            quantity.set(selectCount);
            parent.increase(index, step);
            valid();
            return true;
        } else {
            return false;
        }
    }

    public boolean set(int step) {
        // The argument is the new absolute count. It is accepted from 0 through stockCount
        // inclusive, and 0 does not trigger remove.
        if (step <= stockCount && step >= 0) {
            selectCount = step;
            priceModel.setSelectCount(selectCount);
            quantity.set(selectCount);
            parent.set(index, step);
            valid();
            return true;
        } else {
            return false;
        }
    }

    public void remove() {
        parent.remove(index);
    }

    public Price skuPrice() {
        // Returns null for expired or out-of-range rows, so callers that total prices must skip
        // null.
        if (valid && selectCount <= stockCount && selectCount >= 0) {
            return priceModel;
        } else {
            return null;
        }
    }

    private void valid() {
        // Below stock, increase is enabled and the normal colour and empty error are applied. At
        // exactly stock, increase is disabled but control still falls through to the normal
        // colour. Above stock, the error colour and an only-N-in-stock message stay, and the
        // method returns early.
        if (selectCount < stockCount) {
            increaseEnable.set(true);
        } else {
            increaseEnable.set(false);
            quantityColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_color_error));
            if (selectCount > stockCount) {
                quantityColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_color_error));
                error.set("仅有" + stockCount + "件库存");
                return;
            }
        }

        quantityColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_color_normal_high));
        error.set("");
    }


    //构造失效样式，构造没选定样式
    public void edit(boolean showCheck) {
        // true gives the editable layout with checkbox and separator line; false gives the
        // read-only layout with a placeholder and the count text.
        if (showCheck) {
            placeHold.set(View.GONE);
            check.set(View.VISIBLE);
            line.set(View.VISIBLE);
            if (valid) {
                selectVisible.set(View.VISIBLE);
                priceVisible.set(View.VISIBLE);
                countVisible.set(View.GONE);
            } else {
                selectVisible.set(View.GONE);
                priceVisible.set(View.GONE);
                countVisible.set(View.VISIBLE);
            }
        } else {
            placeHold.set(View.VISIBLE);
            priceVisible.set(View.GONE);
            check.set(View.GONE);
            countVisible.set(View.VISIBLE);
            selectVisible.set(View.GONE);
            line.set(View.GONE);
            setUiCount();
        }
        // Whatever the mode, valid rows show the description and expired rows show the disabled
        // description.
        if (valid) {
            desVisible.set(View.VISIBLE);
            disableVisible.set(View.GONE);
        } else {
            desVisible.set(View.GONE);
            disableVisible.set(View.VISIBLE);
        }
    }

    public void setUiCount() {
        // Shows the shortage text only for valid rows whose stock check failed or whose count
        // exceeds stock. For example, count 8 with stock 5 gives "x8" plus a second line noting
        // insufficient stock, and the span colours the whole text.
        if ((!bookCountCheck || selectCount > stockCount) && valid) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("x" + selectCount + "\n库存不足");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f43314")), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            count.set(spannableStringBuilder);
        } else {
            count.set("x" + selectCount);
        }
    }

    public String desName() {
        // A full-width colon joins the two parts when secondProp exists.
        return secondProp == null ? firstProp : firstProp + "：" + secondProp;
    }

    @UIField(bindKey = "des")
    public CharSequence getDes() {
        CharSequence des = desName();
        if (!valid) {
            // Expired rows get a disabled tag placed in front of the name.
            des = TagUtil.getDisableTagInFront("已失效", des, 10, 12);
        }
        return des;
    }

    @UIField(bindKey = "disableDes")
    public CharSequence getDisableDes() {
        return getDes();
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.manifest_sku_item_edit;
    }

    @UIField(bindKey = "valid")
    public int getValid() {
        if (valid) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * The parent receives the row index with each change; set passes the new absolute count rather
     * than a delta.
     */
    public interface SkuEditCallBack {
        void checkSelect();

        void decrease(int index, long step);

        void increase(int index, long step);

        void remove(int index);

        void set(int index, long step);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the observable fields keep
     * their initial values and parent is not read.
     */
    protected ManifestSkuItem(Parcel in) {
        select = in.readByte() != 0;
        index = in.readInt();
        selectCount = in.readLong();
        stockCount = in.readLong();
        valid = in.readByte() != 0;
        priceModel = in.readParcelable(Price.class.getClassLoader());
        specId = in.readString();
        skuId = in.readLong();
        type = in.readString();
        firstProp = in.readString();
        secondProp = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(index);
        dest.writeLong(selectCount);
        dest.writeLong(stockCount);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeParcelable(priceModel, flags);
        dest.writeString(specId);
        dest.writeLong(skuId);
        dest.writeString(type);
        dest.writeString(firstProp);
        dest.writeString(secondProp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Standard Parcelable factory that delegates to the Parcel constructor.
     */
    public static final Creator<ManifestSkuItem> CREATOR = new Creator<ManifestSkuItem>() {
        @Override
        public ManifestSkuItem createFromParcel(Parcel in) {
            return new ManifestSkuItem(in);
        }

        @Override
        public ManifestSkuItem[] newArray(int size) {
            return new ManifestSkuItem[size];
        }
    };
}
