/*
 * Turns a JSON workflow description into a WorkflowRepo of directed graphs keyed by workflow id,
 * and keeps a two-way static table between short page names and page URLs. parse deserializes the
 * JSON with fastjson into WorkFlowData, and transformModelToRepo then builds one Workflow per
 * entry. In each Workflow every page and every action destination becomes a vertex, and every
 * action becomes an edge from its page to its destination, labelled with the action name. The
 * static tables are filled at class load and can be extended through registerPage2Url; page2Url
 * and getPageUrlByName read them and return an empty string for unknown names.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import static com.taobao.taopai.business.util.PageUrlConstants.*;

public class WorkflowParser {

    /**
     * Page name to URL, shared by every instance and read by page2Url and getPageUrlByName.
     */
    private static HashMap<String, String> page2urlMap = new HashMap<>(32);
    /**
     * URL to page name, the reverse of page2urlMap; the static block and registerPage2Url write
     * both maps together.
     */
    private static HashMap<String, String> url2pageMap = new HashMap<>(32);

    static {
        // start and end map to themselves, so lookups for these markers return the same word
        // instead of an empty string.
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("record", SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        page2urlMap.put("videoPicker", PICK_VIDEO_PAGE_URL);
        page2urlMap.put("imagePicker", IMAGE_GALLERY_PAGE_URL);
        page2urlMap.put("videoEdit", SOCIAL_VIDEO_PREVIEW_PAGE_URL);
        page2urlMap.put("imageEditNew", IMAGE_EDIT_NEW_PAGE_URL);
        page2urlMap.put("imageEditOld", IMAGE_EDIT_OLD_PAGE_URL);
        page2urlMap.put("videoPreview", LIVE_PREVIEW_PAGE_URL);
        page2urlMap.put("musicChoose", SELECT_MUSIC_PAGE_URL);
        page2urlMap.put("musicDetail", OTHER_MUSIC_PAGE_URL);
        page2urlMap.put("clipLocal", VIDEO_CLIP_PAGE_URL);
        page2urlMap.put("imagePreview", IMAGE_PREVIEW_PAGE_URL);
        page2urlMap.put("merge", MERGE_VIDEO_PAGE_URL);
        page2urlMap.put("templateLocal", TEMPLATE_LOCAL);
        page2urlMap.put("templateEdit", TEMPLATE_EDIT);
        page2urlMap.put("videoCover", SHARE_VIDEO_COVER_PAGE_URL);

        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");
        url2pageMap.put(SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, "record");
        url2pageMap.put(PICK_VIDEO_PAGE_URL, "videoPicker");
        url2pageMap.put(IMAGE_GALLERY_PAGE_URL, "imagePicker");
        url2pageMap.put(SOCIAL_VIDEO_PREVIEW_PAGE_URL, "videoEdit");
        url2pageMap.put(IMAGE_EDIT_NEW_PAGE_URL, "imageEditNew");
        url2pageMap.put(IMAGE_EDIT_OLD_PAGE_URL, "imageEditOld");
        url2pageMap.put(LIVE_PREVIEW_PAGE_URL, "videoPreview");
        url2pageMap.put(SELECT_MUSIC_PAGE_URL, "musicChoose");
        url2pageMap.put(OTHER_MUSIC_PAGE_URL, "musicDetail");
        url2pageMap.put(VIDEO_CLIP_PAGE_URL, "clipLocal");
        url2pageMap.put(IMAGE_PREVIEW_PAGE_URL, "imagePreview");
        url2pageMap.put(MERGE_VIDEO_PAGE_URL, "merge");
        url2pageMap.put(TEMPLATE_LOCAL, "templateLocal");
        url2pageMap.put(TEMPLATE_EDIT, "templateEdit");
        url2pageMap.put(SHARE_VIDEO_COVER_PAGE_URL, "videoCover");

        // Registered through the method so both directions are written in one call.
        registerPage2Url("flatRecord", PageUrlConstants.FLAT_RECORD);
        registerPage2Url("relatedGoods", PageUrlConstants.RELATED_GOODS);
    }

    public static void registerPage2Url(String pageName, String url) {
        // A null or empty name or URL is ignored, so registration never stores an empty entry; a
        // repeated name replaces its earlier URL in page2urlMap.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(url)) {
            return;
        }
        page2urlMap.put(pageName, url);
        url2pageMap.put(url, pageName);
    }

    public static String page2Url(String pageName) {
        String url = page2urlMap.get(pageName);
        // Unknown names give an empty string instead of null, so callers can test with
        // TextUtils.isEmpty.
        return url == null ? "" : url;
    }

    public WorkflowParser() {
    }

    public WorkflowRepo parse(String json) {
        WorkflowRepo workflowRepo = new WorkflowRepo();
        // The whole JSON is logged at error level under the tp_dev tag.
        Log.e("tp_dev", "parse------>" + json);
        // Parse errors are not caught here and reach the caller; a null result leaves the repo
        // empty because transformModelToRepo returns early.
        WorkFlowData workFlowData = JSON.parseObject(json, WorkFlowData.class);
        transformModelToRepo(workFlowData, workflowRepo);
        return workflowRepo;
    }

    private void transformModelToRepo(WorkFlowData workFlowData, WorkflowRepo workflowRepo) {
        // No data, no repo, or an empty workflow list leaves the repo unchanged.
        if (workFlowData == null
                || workflowRepo == null
                || workFlowData.getWorkflows() == null
                || workFlowData.getWorkflows().size() == 0) {
            return;
        }
        for (WorkFlowData.WorkflowsBean workflowsBean : workFlowData.getWorkflows()) {
            Workflow.Builder workflowBuilder = new Workflow.Builder();
            // LinkedHashSet keeps first-seen order and drops repeats: pages A (actions to B and C)
            // and B (action to C) give vertices A, B, C and three edges.
            HashSet<String> vertex = new LinkedHashSet<>();
            List<String[]> edges = new ArrayList<>();
            for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : workflowsBean.getPages()) {
                vertex.add(pagesBean.getName());
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : pagesBean.getActions()) {
                    vertex.add(actionsBean.getDestination());
                    // Each edge is the array {source page, destination page, action name}.
                    edges.add(new String[]{pagesBean.getName(), actionsBean.getDestination(), actionsBean.getName()});
                }
            }
            workflowBuilder.addVertexs(vertex);
            workflowBuilder.addEdges(edges);
            Workflow workflow = workflowBuilder.build();
            workflow.setWorkflowBean(workflowsBean);
            // A later workflow with the same id replaces the earlier one in the map.
            workflowRepo.workflowMap.put(workflowsBean.getId(), workflow);
        }
    }

    /**
     * Same lookup as page2Url, but returns an empty string early for a null or empty name.
     */
    public static String getPageUrlByName(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        String pageUrl = page2urlMap.get(pageName);
        if(pageUrl == null) return "";
        return pageUrl;
    }
}
