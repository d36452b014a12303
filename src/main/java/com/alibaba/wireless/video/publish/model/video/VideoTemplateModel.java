/*
 * Holds one template: a code, a title and cover bound to its row under their UIField keys, and a
 * link that is not bound. bkg is an observable drawable id that marks the chosen template.
 * Parcelling carries code, title, coverUrl and link in one fixed order; bkg is transient and is
 * not written, so a copy read back starts unchecked.
 */
package com.alibaba.wireless.video.publish.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.video.shortvideo.R;

/**
 * One picture-and-text video template: its code, its sample video (link) and how it shows in the
 * list. It travels back to the caller under "videoAuto".
 */
public class VideoTemplateModel implements Parcelable {

    /**
     * ChooseVideoDomainModel matches the choice on this code.
     */
    public String code;
    @UIField(bindKey = "title")
    public String title;
    @UIField(bindKey = "coverUrl")
    public String coverUrl;
    public String link;

    @UIField(bindKey = "bkg")
    public transient OBField<Integer> bkg = new OBField<Integer>(R.drawable.feed_offer_unchecked);

    public VideoTemplateModel() {
    }

    public void setChecked(boolean checked) {
        bkg.set(checked ? R.drawable.feed_offer_checked : R.drawable.feed_offer_unchecked);
    }

    /**
     * Reads in the exact order writeToParcel writes; the two orders must change together.
     */
    protected VideoTemplateModel(Parcel in) {
        code = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTemplateModel> CREATOR = new Creator<VideoTemplateModel>() {
        @Override
        public VideoTemplateModel createFromParcel(Parcel in) {
            return new VideoTemplateModel(in);
        }

        @Override
        public VideoTemplateModel[] newArray(int size) {
            return new VideoTemplateModel[size];
        }
    };
}
