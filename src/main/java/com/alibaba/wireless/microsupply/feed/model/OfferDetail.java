package com.alibaba.wireless.microsupply.feed.model;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer of the related-goods search. checked tells whether it is bound to the moment; bkg is
 * the background drawable of its row, which shows that state.
 */
public class OfferDetail implements IMTOPDataObject {

    private long id;
    @UIField(bindKey = "title")
    private String title;
    @UIField(bindKey = "price")
    private String price;
    @UIField(bindKey = "imageUrl")
    private String imageUrl;
    private String time;
    private String linkUrl;

    public boolean checked;

    @UIField(bindKey = "bkg")
    public OBField<Integer> bkg = new OBField<Integer>(R.drawable.feed_offer_unchecked);

    /**
     * Turns the checked state over and shows it in the background.
     */
    public void setBkgChecked() {
        checked = !checked;
        bkg.set(checked ? R.drawable.feed_offer_checked : R.drawable.feed_offer_unchecked);
    }

    /**
     * Marks the offer as bound.
     */
    public void setChecked() {
        checked = true;
        bkg.set(R.drawable.feed_offer_checked);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
