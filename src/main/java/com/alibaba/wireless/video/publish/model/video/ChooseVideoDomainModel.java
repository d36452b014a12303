/*
 * Keeps the template picker's rows, the page count, the link to more templates and the chosen
 * template's code. mergePage appends a later page's templates onto the earlier answer and copies
 * its page numbers, so transferData gets every template so far and ListUIModel.build adds only the
 * new rows. Unlike the offer picker, a first-page answer clears the choice before markChecked
 * runs, so a reload shows nothing chosen, while later pages keep it.
 */
package com.alibaba.wireless.video.publish.model.video;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.video.publish.model.ListUIModel;

/**
 * The template picker's list: templates page by page, the chosen one marked, and the link to more.
 */
public class ChooseVideoDomainModel extends MtopModelSupport {

    public ListUIModel myFollowUIModel = new ListUIModel();

    public String moreLinkUrl;

    private int totalPage = 1;
    /**
     * Code of the chosen template; null means no choice.
     */
    private String checkedCode;

    public ChooseVideoDomainModel(MtopApi request, VideoTemplateModel selected) {
        super(request);
        // Only the code is kept, so a row counts as chosen when its code is equal to this one.
        checkedCode = selected == null ? null : selected.code;
    }

    @Override
    public Object transferData(Object mtopResponseData) {
        ChooseVideoResponse.Data data = (ChooseVideoResponse.Data) mtopResponseData;
        totalPage = data.totalPage;
        // Replaced by each answer, so it always holds the latest answer's link, null included.
        moreLinkUrl = data.moreLinkUrl;
        myFollowUIModel.build(data.list, data.pageNo);
        // a first page starts without a choice (the screen drops its own)
        if (isFirstPage()) {
            // isFirstPage reads the currentPage that build has just set from this answer's pageNo.
            checkedCode = null;
        }
        markChecked();
        return myFollowUIModel;
    }

    @Override
    public void mergePage(Object source, Object target) {
        ChooseVideoResponse.Data page = (ChooseVideoResponse.Data) source;
        ChooseVideoResponse.Data next = (ChooseVideoResponse.Data) target;
        if (page == null || next == null) {
            return;
        }
        page.pageNo = next.pageNo;
        page.totalPage = next.totalPage;
        if (page.list != null && next.list != null) {
            page.list.addAll(next.list);
        }
    }

    /** The template with this code turns chosen, or not chosen when it was. */
    public void changeChecked(String code) {
        for (Object item : myFollowUIModel.items()) {
            VideoTemplateModel template = (VideoTemplateModel) item;
            if (TextUtils.equals(template.code, code)) {
                // Flips the choice: with checkedCode "A", code "A" clears it to null and code "B"
                // makes "B" chosen.
                boolean checked = !code.equals(checkedCode);
                checkedCode = checked ? code : null;
                markChecked();
                return;
            }
        }
    }

    private void markChecked() {
        for (Object item : myFollowUIModel.items()) {
            VideoTemplateModel template = (VideoTemplateModel) item;
            // A template without a code is never marked chosen.
            template.setChecked(template.code != null && template.code.equals(checkedCode));
        }
    }

    public boolean isFirstPage() {
        return myFollowUIModel.currentPage <= 1;
    }

    public boolean isLastPage() {
        // totalPage starts at 1, so before any answer the first page counts as last.
        return myFollowUIModel.currentPage >= totalPage;
    }

    public boolean isNoData() {
        return myFollowUIModel.isEmpty();
    }
}
