/*
 * Drives navigation through a workflow as a linear chain: cursor holds the link of the current
 * page, next advances it and starts the next page's URL, and the stack's callback steps it back
 * when a result or new intent reaches the previous page. initParams supplies TaopaiParams whose
 * scene picks the Workflow from workflowRepo, and update must give the current Activity after
 * getControllerCallback has created the stack. Reaching the end node puts the result on the
 * activity's intent and queues a pop-all transaction. Queued transactions run from the callback,
 * and a callback on the entrance activity destroys the controller and releases the shared
 * instance.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TPControllerList implements ITPControllerAdapter {
    public static final String TAG = "TPControllerManager";

    /**
     * Activity from which navigations start; set by update and cleared by destroySelf.
     */
    private Activity activity;
    private TaopaiParams mTaopaiParams;
    private WorkflowRepo workflowRepo;
    private BizRouterActivityStack stack;
    /**
     * Current position in the workflow chain; null means not yet located, and next then locates it
     * by matching the current activity.
     */
    private TPLinkedList.Link<WorkflowNode> cursor;

    private InterceptorEngine interceptorEngine;
    /**
     * volatile so a destroy on one thread is seen by isDestroyed on another.
     */
    private volatile boolean isDestroyed = false;

    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";


    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public IControllerCallback getControllerCallback() {
        // Created lazily, so the callback exists before any activity reports to it.
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    @Override
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // When the scene names a known workflow, the entrance is the activity its start page
        // resolves to; otherwise the default recording pages are used.
        if (workflowRepo != null && mTaopaiParams != null && !TextUtils.isEmpty(mTaopaiParams.scene)) {
            Workflow mWorkflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
            if (mWorkflow == null) {
                return isDefaultEntrance(activity);
            } else {
                // An unknown start page name yields an empty URL, which makes the check return
                // false.
                return isUrlCombineWithActivity(WorkflowParser.page2Url(mWorkflow.getStartNode().pageName), activity);
            }
        } else {
            return isDefaultEntrance(activity);
        }
    }

    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }
        Log.e(TAG, "go default: " + activity.getClass().getName());
        // The activity counts as an entrance if any of the four recording URLs resolves to its
        // class.
        return isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity);
    }

    /**
     * Matching goes through the package manager: the URL becomes an ACTION_VIEW intent limited to
     * the activity's own package, and the resolved activity class name must equal the given
     * activity's class. A URL that resolves to nothing gives false.
     */
    public boolean isUrlCombineWithActivity(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && activity.getClass().getName().equals(resolveInfo.activityInfo.name)) {
            return true;
        } else {
            return false;
        }
    }

    public TPControllerList() {

    }

    @Override
    public void initParams(Intent intent) {
        if (intent != null && intent.getData() != null) {
            // Params are only replaced when the intent carries a data URI; otherwise earlier
            // params stay.
            mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    @Override
    public void updateParams(TaopaiParams taopaiParams) {

    }

    @Override
    public void update(Activity activity) {
        // getControllerCallback must have run first, because this writes into stack.
        this.activity = activity;
        stack.lastActivity = activity;
    }

    @Override
    public void destroySelf() {
        // The stack only clears its last activity; queued transactions stay queued.
        if (stack != null) {
            stack.destroy();
        }
        if (cursor != null) {
            cursor = null;
        }
        if (activity != null) {
            activity = null;
        }
        isDestroyed = true;
    }

    /**
     * 添加result
     */
    @Nullable
    public Intent addResult(Bundle results) {
        // Results are merged into the current activity's own intent, which then becomes its
        // result; mTaopaiParams must be set when extras are present.
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (results != null) {
                intent.putExtras(results);
            }
            // Unless the params ask for serializable objects, extras holding a TixelDocument,
            // ShareVideoInfo or TaopaiParams are removed before the result is set.
            if (!mTaopaiParams.includeSerializable && intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    if (intent.getExtras().get(key) instanceof TixelDocument
                            || intent.getExtras().get(key) instanceof ShareVideoInfo
                            || intent.getExtras().get(key) instanceof TaopaiParams
                            ) {
                        intent.removeExtra(key);
                    }
                }
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            activity.setResult(Activity.RESULT_OK, intent);
            return intent;
        }
        return null;
    }

    @Override
    public void popAll(@Nullable Intent intent) {
        // Does nothing once destroySelf has cleared the activity or before a stack exists.
        if (stack != null && activity != null) {
            stack.popAll(activity, intent);
        }
    }

    public void exit(Intent intent) {
        popAll(intent);
    }


    @Override
    public boolean hasScene() {
        // True only when the scene names a workflow present in the repo.
        return workflowRepo != null
                && mTaopaiParams != null
                && !TextUtils.isEmpty(mTaopaiParams.scene)
                && workflowRepo.getWorkflow(mTaopaiParams.scene) != null;
    }

    @Override
    public boolean isGrapStructure() {
        return false;
    }

    @Override
    public String getEntranceInternal(@NonNull Activity activity, String scene) {
        // Returns the URL of the workflow's first link, or an empty string; the controller
        // destroys itself in both cases.
        Workflow workflow = workflowRepo == null ? null : workflowRepo.getWorkflow(scene);
        if (workflow != null) {
            TPLinkedList.Link link = workflow.peekLink();
            if (link != null) {
                String url = ((WorkflowNode) link.data).pageUrl;
                destroySelf();
                return url;
            }
        }
        destroySelf();
        return "";
    }

    @Override
    public void nextTo(String url, Bundle parmas) {
        try {
            // Workflow-driven navigations use request code 2001; a navigation exception is printed
            // and swallowed, so the caller gets no signal.
            NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(parmas)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String url, Bundle parmas, String from) {
        // The from argument is ignored, as in the other overloads.
        nextTo(url, parmas);
    }

    @Override
    public void nextTo(String url, Bundle parmas, int[] flags) {
        try {
            ITPNavAdapter taopaiNav = NavSupport.navigation(activity).forResult(2001).putExtra(parmas);
            // Every flag is added before the page is started.
            for (int flag : flags) {
                taopaiNav.addFlags(flag);
            }
            taopaiNav.start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String url, Bundle params, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(params)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String url, Bundle params, int requestCode, String from) {
        nextTo(fragment, url, params, requestCode);
    }


    @Override
    public void nextTo(String url, Bundle parmas, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .forResult(requestCode)
                    .putExtra(parmas)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String url, Bundle parmas, int requestCode, String from) {
        nextTo(url, parmas, requestCode);
    }

    @Override
    public boolean next(Bundle extra, String from) {
        // These overloads drop from, requestCode and fragment and run the same workflow step.
        return next(extra);
    }

    @Override
    public boolean next(Bundle extra, String from, int requestCode) {
        return next(extra);
    }

    @Override
    public boolean next(Bundle extra, String from, int requestCode, Fragment fragment) {
        return next(extra);
    }

    @Override
    public boolean next(Bundle extra) {

        // Each failure returns false and logs a distinct number, which tells which check stopped
        // the step.
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }

        if (mTaopaiParams == null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }

        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);

        // 首次进入, 游标初始化
        if (cursor == null) {
            if (workflow != null) {
                cursor = workflow.peekLink();
            }
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }

            int ttl = 100; // 防止dsl异常, 出现的死循环
            // Starting from the first link, the cursor advances until its URL resolves to the
            // current activity. ttl is decremented before each advance, so at most 99 advances
            // happen, and the 100th mismatch fails. If the activity is the third page, two
            // mismatches leave ttl at 98 and the cursor on the third link. An empty first URL
            // skips the walk.
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    ttl--;
                    if (ttl == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        cursor = null;
                        return false;
                    }
                    cursor = cursor.next();
                    // Reaching end means the activity is not in the chain; the cursor is reset so
                    // a later call searches again from the start.
                    if ("end".equals(cursor.data.pageUrl)) {
                        Log.e(TAG, "run to next fail: 5");
                        cursor = null;
                        return false;
                    }
                }
            }
        }

        // Reached when the cursor was already set but the scene no longer names a workflow.
        if (workflow == null) {
            Log.e(TAG, "run to next fail: 6");
            return false;
        }

        try {
            String startPage = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> nextLink = cursor.next();

            // The last link has no following step, even if next() returns a link.
            if (nextLink != null && cursor != workflow.getLastLink()) {

                String pageUrl = nextLink.data.pageUrl;
                String toPageName = nextLink.data.pageName;
                String fromPageName = startPage;

                // An interceptor that takes the transition makes next return true without moving
                // the cursor, so a later call retries the same transition.
                if (interceptorEngine != null && interceptorEngine.check(activity, extra, fromPageName, toPageName)) {
                    Log.e(TAG, "run to next fail: 8");
                    return true;
                }

                // An empty next URL fails without moving the cursor.
                if (TextUtils.isEmpty(pageUrl)) {
                    Log.e(TAG, "run to next fail: 9");
                    return false;
                } else {
                    // The cursor moves before navigating, so if navigation throws, it already
                    // points at the next node while next returns false.
                    cursor = nextLink;
                    Log.e(TAG, "run to next: " + cursor.data.pageName);

                    // The end node navigates nowhere: the extras become the activity's result and
                    // popAll finishes it.
                    if ("end".equals(cursor.data.pageUrl)) {
                        Intent intent = addResult(extra);
                        if (intent != null) {
                            exit(intent);
                        }
                        return true;
                    }

                    // Extras are only attached when present.
                    if (null == extra) {
                        NavSupport.navigation(activity).forResult(2001).start(pageUrl);
                    } else {
                        NavSupport.navigation(activity)
                                .forResult(2001)
                                .putExtra(extra)
                                .start(pageUrl);
                    }
                    return true;
                }
            } else {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
    }

    @Override
    public TaopaiParams getParams() {
        // Returns null rather than mTaopaiParams.
        return null;
    }

    // 关联到Activity的栈结构并管理执行的Transaction
    public class BizRouterActivityStack {
        /**
         * Written by update and by callbacks from non-entrance activities; cleared by destroy.
         */
        private Activity lastActivity = null;
        /**
         * Filled by popAll; realExec runs only the head and removes it once it reports finished,
         * so one transaction can span several callbacks.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<>();

        private IControllerCallback ctrlCallback = new IControllerCallback() {
            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                realExec(requestCode, resultCode, data, activity);
            }

            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                // A new intent is handled like a result with request code 0 and RESULT_OK.
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                // If the activity receiving the callback is the previous link's page, the cursor
                // steps back one link. With the cursor on videoEdit and record before it, a result
                // delivered to record moves the cursor to record, so the next call to next goes
                // forward to videoEdit again.
                if (cursor != null) {
                    TPLinkedList.Link front = cursor.previous();
                    if (front != null
                            && front.data != null
                            && !TextUtils.isEmpty(((WorkflowNode) front.data).pageUrl)
                            && isActivityMatchName(((WorkflowNode) front.data).pageUrl, activity)) {
                        cursor = cursor.previous();
                        if (cursor.data != null && ((WorkflowNode) cursor.data).pageName != null) {
                            Log.e(TAG, "back to previous: " + ((WorkflowNode) cursor.data).pageName);
                        }
                    }
                }

                // 执行事务
                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerList.this.toString() + "Stack: " + BizRouterActivityStack.this.toString());
                    return;
                }

                // peek, not poll: the transaction stays queued until it reports finished.
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    // 栈顶无事务
                    return;
                }
                transaction.execute(requestCode, resultCode, data, activity);
                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }

                // 结束Controller, 切断链条
                if (isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    TPControllerList.this.destroySelf();
                    TPControllerInstance.relase();
                } else {
                    BizRouterActivityStack.this.lastActivity = activity;
                }
            }
        };

        public IControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        /**
         * Same resolution as isUrlCombineWithActivity, without the null and empty checks, so both
         * arguments must be non-null.
         */
        public boolean isActivityMatchName(String pageUrl, Activity activity) {
            Uri uri = Uri.parse(pageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
            ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);

            if (resolveInfo != null && activity.getClass().getName().equals(resolveInfo.activityInfo.name)) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isAtStackTop(Activity activity) {
            // Always true, so popAll always proceeds.
            return true;
        }

        public void popAll(Activity activity, Intent intent) {
            if (!isAtStackTop(activity)) {
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            PopAllRouterTransaction popAllRouterTransaction = new PopAllRouterTransaction();
            // Queued before finishing, so the callback on the activity underneath can run it when
            // the result arrives.
            transactionQueue.add(popAllRouterTransaction);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        public void destroy() {
            // Only lastActivity is cleared; the queue and the callback stay as they are.
            lastActivity = null;
        }
    }

}
