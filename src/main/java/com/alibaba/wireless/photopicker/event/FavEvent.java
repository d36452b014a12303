package com.alibaba.wireless.photopicker.event;

/**
 * Posted on the default EventBus when the user taps the favourite heart of an offer in the photo
 * preview: the offer and whether it was a favourite before the tap.
 */
public class FavEvent {
    private final String offerId;
    private final boolean isFav;

    public FavEvent(String offerId, boolean isFav) {
        this.offerId = offerId;
        this.isFav = isFav;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean isFav() {
        return isFav;
    }
}
