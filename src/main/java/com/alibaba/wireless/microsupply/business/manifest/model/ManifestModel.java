/*
 * Turns the manifest list response into the bound ManifestUIModel and passes list actions (edit,
 * remove, submit) through to it. transferData runs on each response. It records whether the last
 * page was reached and rebuilds the UI model using the offsetId the request was sent with.
 * mergePage joins a new page onto the old raw response so the pages build up across loads.
 */
package com.alibaba.wireless.microsupply.business.manifest.model;

import android.app.Activity;

import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ManifestResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class ManifestModel extends MtopModelSupport {
    /**
     * Copied from the response's last flag on every transferData call, so it always reflects the
     * most recently loaded page.
     */
    public boolean lastPage; //是否最后一页
    public ManifestUIModel mUIModel = new ManifestUIModel(this);

    public ManifestModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        ManifestResponseData manifestResponseData = (ManifestResponseData) data;
        lastPage = manifestResponseData.last;
        // The offsetId request parameter is read back so the UI model knows which page this
        // response answers. The call needs that parameter to have been set as a long.
        long offset = (long) getApi().get("offsetId");
        mUIModel.build(manifestResponseData, offset);
        return mUIModel;
    }

    @Override
    public void mergePage(Object old, Object newData) {
        ManifestResponseData oldModel = (ManifestResponseData) old;
        ManifestResponseData newModel = (ManifestResponseData) newData;
        // If either page is missing the merge is skipped, and the old data stays as it was.
        if (oldModel == null || newModel == null) {
            return;
        }
        oldModel.last = newModel.last;
        // New rows are appended after the existing ones, which keeps the server's order across
        // pages.
        oldModel.resultList.addAll(newModel.resultList);
    }

    public void edit() {
        mUIModel.edit();
    }

    public void removeSelect() {
        mUIModel.removeSelect();
    }

    public boolean submit(Activity activity) {
        return mUIModel.submit(activity);
    }

    public boolean isNoData() {
        // Both an unset list and an empty one count as no data.
        if (mUIModel == null || mUIModel.list.get() == null || mUIModel.list.get().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public Long latestId() {
        // This gives the paging cursor for the next request. It returns 0 when the list is empty,
        // and otherwise the offsetId of the last entry in mUIModel.data.
        if (mUIModel == null || mUIModel.list.get() == null || mUIModel.list.get().size() == 0) {
            return 0L;
        } else {
            return mUIModel.data.get(mUIModel.data.size() - 1).offsetId;
        }
    }
}
