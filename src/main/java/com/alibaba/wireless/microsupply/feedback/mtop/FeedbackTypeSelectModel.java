package com.alibaba.wireless.microsupply.feedback.mtop;

/**
 * One feedback type in the type picker: the category id sent with the feedback and its title.
 */
public class FeedbackTypeSelectModel {

    private long id;

    private String title;

    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
