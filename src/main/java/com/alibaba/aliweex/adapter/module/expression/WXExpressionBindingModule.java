/*
 * Binds touch gestures on a source view to expressions that set properties on other components.
 * enableBinding attaches a TouchHandler as the source view's touch listener and stores it by
 * source ref. createBinding then loads element/property/expression triples into that handler, and
 * disableBinding, disableAll and destroy undo this work. During a touch, the handler records the
 * down point in raw screen pixels. On each scroll it evaluates an optional exit expression, then
 * each bound pan expression with the current offsets, and passes each result to the invoker for
 * the target property. Start, end, cancel and exit states go to the JS callback with deltas in
 * viewport units; createBinding only works after enableBinding has stored a handler for the same
 * ref.
 */
package com.alibaba.aliweex.adapter.module.expression;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.aliweex.utils.WXModuleUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * expression binding
 */
public final class WXExpressionBindingModule extends WXSDKEngine.DestroyableModule implements IExpressionBinding {

    /**
     * enableBinding accepts only these two strings and rejects any other type. In disableBinding,
     * any other value changes neither gesture flag.
     */
    interface EventType {
        String TYPE_FLICK = "flick";
        String TYPE_PAN = "pan";
    }

    /**
     * An access-ordered LinkedHashMap used as a small LRU cache: every get moves the entry to the
     * tail, so the head is always the least recently used entry. The size limit is never below 4,
     * so Cache(2) holds 4 entries and Cache(8) holds 8.
     */
    private static class Cache<K, V> extends LinkedHashMap<K, V>{

        private int maxSize = 4;

        Cache(int maxSize){
            // The arguments are initial capacity 4, load factor 0.75 and accessOrder=true. The
            // access ordering is what turns insertion order into recency order.
            super(4, 0.75f, true);
            this.maxSize = Math.max(maxSize, 4);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // LinkedHashMap calls this after each put. With maxSize 8, the put that makes the size
            // 9 returns true, and the eldest (least recently read) entry is dropped.
            return size() > maxSize;
        }

    }

    private static final String TAG = "WXExpressionBindingModule";

    /**
     * Separate tag for the timing line logged around each consumeExpression call.
     */
    private static final String TAG_PERF = "expressionBinding_performance";

    /**
     * These keys are read from each binding map handed to createBinding; an entry missing any of
     * them is skipped in transformArgs.
     */
    private static final String KEY_ELEMENT = "element";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_EXPRESSION = "expression";

    /**
     * These values go in the "state" field of every callback payload.
     */
    private static final String STATE_START = "start";
    private static final String STATE_CANCEL = "cancel";
    private static final String STATE_END = "end";
    private static final String STATE_EXIT = "exit";


    /**
     * touch handlers keyed by source ref
     */
    private Map<String , TouchHandler> mBindingCouples;

    /**
     * Validates both arguments, then reuses or creates the handler for this ref and turns on the
     * requested gesture. The source view is looked up only when a new handler is needed. If the
     * view is missing, the new handler is dropped and nothing is stored, so a later createBinding
     * for this ref fails.
     */
    @JSMethod
    @Override
    public void enableBinding(@Nullable String sourceRef,@Nullable String eventType) {
        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType)){
            WXLogUtils.e(TAG,"enableBinding failed,illegal arguments.");
            return;
        }

        switch (eventType) {
            case EventType.TYPE_PAN:
            case EventType.TYPE_FLICK:
                break;
            default:
                WXLogUtils.e(TAG,"enableBinding failed,unknown eventType:"+eventType);
                return;
        }

        TouchHandler watcher;
        // Reusing the existing handler means pan and flick on one view share a single listener,
        // expression map and callback.
        if (mBindingCouples != null && mBindingCouples.get(sourceRef) != null) {
            watcher = mBindingCouples.get(sourceRef);
            WXLogUtils.d(TAG,"enableBinding success.you have already enabled binding,[source:" + sourceRef + ",type:" +eventType);
        } else {
            if (mBindingCouples == null) {
                mBindingCouples = new HashMap<>();
            }
            // The handler needs the instance context because its GestureDetector is built from it.
            watcher = new TouchHandler(mWXSDKInstance.getContext());
            View sourceView = WXModuleUtils.findViewByRef(mWXSDKInstance.getInstanceId(),sourceRef);
            if(sourceView ==null){
                WXLogUtils.e(TAG,"sourceView not found:"+ sourceRef);
                return;
            }

            // A view holds one touch listener, so this replaces whatever listener the view had
            // before.
            sourceView.setOnTouchListener(watcher);
            mBindingCouples.put(sourceRef, watcher);
        }

        switch (eventType) {
            case EventType.TYPE_PAN:
                watcher.setPanGestureAvailable(true);
                break;
            case EventType.TYPE_FLICK:
                watcher.setFlickGestureAvailable(true);
                break;
        }

        WXLogUtils.d(TAG,"enableBinding success.[source:" + sourceRef + ",type:" +eventType+"]");

    }


    /**
     * Requires that enableBinding has already stored a handler for sourceRef; otherwise it logs
     * and returns. eventType is not checked against the enabled flags here; it only tags the new
     * expressions, and onScroll later runs only the pan-tagged ones.
     */
    @JSMethod
    @Override
    public void createBinding(@Nullable String sourceRef, @Nullable String eventType, @Nullable String exitExpression, @Nullable List<Map<String, String>> list, @Nullable JSCallback callback) {

        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType) || list ==null){
            WXLogUtils.e(TAG,"createBinding failed,illegal argument.["+sourceRef+","+eventType+","+list+"]");
            return;
        }
        if (mBindingCouples == null) {
            WXLogUtils.e(TAG,"binding not enabled for ref:"+sourceRef+",type:"+eventType);
            return;
        }

        TouchHandler watcher = mBindingCouples.get(sourceRef);
        if (watcher == null) {
            WXLogUtils.e(TAG,"internal error.binding failed for ref:"+sourceRef+",type:"+eventType);
            return;
        }

        // Each call replaces the handler's callback and exit expression, but it merges the new
        // expressions into the ones already bound.
        watcher.bindExpression(eventType, exitExpression, list, callback);

        WXLogUtils.d(TAG,"createBinding success.[exitExp:"+exitExpression+",args:"+list+"]");

    }


    /**
     * Turns off one gesture for the ref. The touch listener is detached and the map entry dropped
     * only when neither gesture is still enabled.
     */
    @JSMethod
    @Override
    public void disableBinding(@Nullable String sourceRef, @Nullable String eventType) {
        WXLogUtils.d(TAG,"disable binding ["+sourceRef+","+eventType+"]");

        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType)){
            WXLogUtils.d(TAG,"disable binding failed(0x1) ["+sourceRef+","+eventType+"]");
            return;
        }

        if(mBindingCouples == null || mBindingCouples.isEmpty()){
            WXLogUtils.d(TAG,"disable binding failed(0x2) ["+sourceRef+","+eventType+"]");
            return;
        }

        TouchHandler touchHandler = mBindingCouples.get(sourceRef);
        if(touchHandler == null){
            WXLogUtils.d(TAG,"disable binding failed(0x3) ["+sourceRef+","+eventType+"]");
            return;
        }

        switch (eventType){
            case EventType.TYPE_PAN:
                touchHandler.setPanGestureAvailable(false);
                break;
            case EventType.TYPE_FLICK:
                touchHandler.setFlickGestureAvailable(false);
                break;
        }

        // For example, with pan and flick both enabled, disabling pan keeps the listener for
        // flick. Disabling flick afterwards reaches this branch.
        if(!touchHandler.isPanGestureAvailable() && !touchHandler.isFlickGestureAvailable()){
            //if pan and fling are all disabled.then remove touch listener from target view
            View hostView = WXModuleUtils.findViewByRef(mWXSDKInstance.getInstanceId(),sourceRef);
            if (hostView != null){
                hostView.setOnTouchListener(null);
            }

            mBindingCouples.remove(sourceRef);

            WXLogUtils.d(TAG,"remove touch listener success.["+sourceRef+","+eventType+"]");
        }

        WXLogUtils.d(TAG,"disable binding success["+sourceRef+","+eventType+"]");

    }

    /**
     * Detaches the listener from every source view that can still be found, resets each handler,
     * and empties the map. The map object itself is kept, so a later enableBinding reuses it.
     */
    @JSMethod
    @Override
    public void disableAll() {
        if(mBindingCouples == null || mBindingCouples.isEmpty()){
            return;
        }
        for (Map.Entry<String, TouchHandler> entry : mBindingCouples.entrySet()) {
            View hostView = WXModuleUtils.findViewByRef(mWXSDKInstance.getInstanceId(), entry.getKey());
            if (hostView != null) {
                hostView.setOnTouchListener(null);
            }
            if (entry.getValue() != null) {
                entry.getValue().destroy();
            }
        }
        mBindingCouples.clear();
        WXLogUtils.d(TAG,"disable all binding");
    }


    /**
     * Module teardown resets every handler but leaves the views' touch listeners as they are. The
     * map becomes null, so a later enableBinding starts with a fresh map.
     */
    @Override
    public void destroy() {
        WXLogUtils.e(TAG,"expression binding module is destroyed");
        if(mBindingCouples == null){
            return;
        }

        for(TouchHandler h: mBindingCouples.values()){
            if(h != null){
                h.destroy();
            }
        }
        mBindingCouples.clear();
        mBindingCouples = null;

    }


    /**
     * Serves both as the view's touch listener and as the listener for its own GestureDetector.
     * onTouch tracks the down point and fires start, end and cancel, then forwards every event to
     * the detector, which calls back into onScroll and onFling.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private GestureDetector mGestureDetector;
        /**
         * Raw screen coordinates of the gesture origin. The pair (0,0) means no origin has been
         * recorded yet.
         */
        private float mDownX;
        private float mDownY;
        /**
         * Offset of the latest move from the origin. It is reported with the end or cancel state,
         * then reset to zero.
         */
        private float mDx;
        private float mDy;
        private String mExitExpression;
        /**
         * Variable scope for evaluating expressions. It is filled with the JSMath entries once, in
         * bindExpression, and x/y are rewritten before each evaluation.
         */
        private Map<String, Object> mScope;
        /**
         * Bound expressions grouped by target element ref. The map is nulled at the end of every
         * touch and on exit.
         */
        private Map<String, List<ExpressionHolder>> mExpressionHoldersMap;
        private JSCallback mCallback;
        private boolean isPanGestureAvailable;
        private boolean isFlickGestureAvailable;
        /**
         * Compiled expressions keyed by their source text, holding up to 8 in LRU order. Repeated
         * scroll events therefore reuse the compiled form instead of recompiling it.
         */
        private Cache<String, Expression> mCachedExpressionMap = new Cache<>(8);

        TouchHandler(Context context) {
            mGestureDetector = new GestureDetector(context, this);
        }

        void setPanGestureAvailable(boolean isAvailable) {
            this.isPanGestureAvailable = isAvailable;
        }

        void setFlickGestureAvailable(boolean isAvailable) {
            this.isFlickGestureAvailable = isAvailable;
        }

        boolean isPanGestureAvailable() {
            return isPanGestureAvailable;
        }

        boolean isFlickGestureAvailable() {
            return isFlickGestureAvailable;
        }


        /**
         * Exceptions thrown while tracking state are logged and swallowed, so the event still
         * reaches the detector. The return value is the detector's result; on ACTION_DOWN that
         * result comes from onDown.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        fireEventByState(STATE_START, 0, 0);
                        WXLogUtils.d(TAG, "------>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If no down was recorded (for example, the view missed ACTION_DOWN), the
                        // first move becomes the origin. A real down at exactly (0,0) is also
                        // treated this way.
                        if (mDownX == 0 && mDownY == 0) {
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            if (WXEnvironment.isApkDebugable()) {
                                WXLogUtils.d(TAG, "---ACTION_MOVE--->>>>downX is " + mDownX + ",downY is " + mDownY);
                            }
                        } else {
                            // For example, a down at (100,200) and a move at (130,180) give mDx=30
                            // and mDy=-20.
                            mDx = event.getRawX() - mDownX;
                            mDy = event.getRawY() - mDownY;
                            WXLogUtils.d(TAG, "x is " + mDx + ", y is " + mDy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mDownX = 0;
                        mDownY = 0;
                        // Clearing before the end state fires means bound expressions last for one
                        // touch sequence only. A new createBinding is needed before the next touch
                        // drives anything.
                        clearExpressions();
                        fireEventByState(STATE_END, mDx, mDy);
                        // The deltas are reset only after they have been reported, so the end
                        // payload carries this gesture's final offset.
                        mDx = 0;
                        mDy = 0;
                        WXLogUtils.d(TAG, "ACTION_UP>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mDownX = 0;
                        mDownY = 0;
                        clearExpressions();
                        fireEventByState(STATE_CANCEL, mDx, mDy);
                        mDx = 0;
                        mDy = 0;
                        WXLogUtils.d(TAG, "ACTION_CANCEL>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;
                }
            }catch (Exception e){
                WXLogUtils.e(TAG,"runtime error\n"+e.getMessage());
            }

            return mGestureDetector.onTouchEvent(event);
        }

        /**
         * Computes the total offset from the gesture origin to the current point.
         * distanceX/distanceY give only the step since the previous scroll event, so they are not
         * used. This offset then drives the pan expressions.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if(!isPanGestureAvailable){
                WXLogUtils.d(TAG,"pan gesture is not enabled");
                return false;
            }

            float downX;
            float downY;

            // The detector may hand a null first event. In that case the origin recorded by
            // onTouch is used instead.
            if (e1 == null) {
                //fall back to the down position recorded in onTouch()
                downX = mDownX;
                downY = mDownY;
                WXLogUtils.d(TAG,"pan gesture. onScroll(e1 == null)");
            } else {
                downX = e1.getRawX();
                downY = e1.getRawY();

                WXLogUtils.d(TAG,"pan gesture. down===>>>>>["+downX+","+downY+"]");
            }

            if (e2 == null) {
                WXLogUtils.e(TAG,"unexpected error when execute onScroll(e2 == null)");
                return false;
            }

            float curX = e2.getRawX();
            float curY = e2.getRawY();

            // For example, an origin of (100,200) and a current point of (160,260) give deltaX=60
            // and deltaY=60, both in screen pixels.
            float deltaX = curX - downX;
            float deltaY = curY - downY;

            try {

                if(WXEnvironment.isApkDebugable()){
                    WXLogUtils.d(TAG,"detect pan gesture. ["+deltaX+","+deltaY+"]");
                }

                long start = System.currentTimeMillis();
                consumeExpression(mExpressionHoldersMap, mExitExpression, deltaX, deltaY, EventType.TYPE_PAN);
                long end = System.currentTimeMillis();
                WXLogUtils.d(TAG_PERF,"consumeExpression->>"+(end-start)+"ms");

            } catch (Exception e) {
                WXLogUtils.e(TAG,"runtime error\n"+e.getMessage());
            }
            // Always returns false, so on move events onTouch also returns false to the view.
            return false;
        }

        /**
         * If flick is disabled this returns false at once; otherwise it returns the default result
         * from the base class.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if(!isFlickGestureAvailable){
                WXLogUtils.d(TAG,"flick gesture is not enabled");
                return false;
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Returning true makes onTouch return true for ACTION_DOWN, which keeps the view receiving
         * the rest of the gesture, so scrolls and flings arrive.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The scope is created and filled with JSMath entries only once; later calls keep it and
         * only swap the expressions, callback and exit expression.
         */
        void bindExpression(@NonNull String eventType, @Nullable String exitExpression, @NonNull List<Map<String, String>> expressionArgs, @Nullable JSCallback callback) {
            mExpressionHoldersMap = transformArgs(eventType, expressionArgs);
            this.mCallback = callback;
            this.mExitExpression = exitExpression;
            
            if(mScope == null) {
                mScope = new HashMap<>();
                JSMath.applyToScope(mScope);
            }
        }

        /**
         * Adds each valid triple to the existing map instead of replacing it. A holder that
         * contains() finds already in its target's list is skipped. The first holder for a new
         * target is added right after its list is created.
         */
        private Map<String, List<ExpressionHolder>> transformArgs(@NonNull String eventType, @NonNull List<Map<String, String>> list) {
            if (mExpressionHoldersMap == null) {
                mExpressionHoldersMap = new HashMap<>();
            }

            for (Map<String, String> arg : list) {
                String targetRef = arg.get(KEY_ELEMENT);
                String property = arg.get(KEY_PROPERTY);
                String expression = arg.get(KEY_EXPRESSION);
                if (TextUtils.isEmpty(targetRef) || TextUtils.isEmpty(property) || TextUtils.isEmpty(expression)) {
                    WXLogUtils.e(TAG,"skip illegal binding args["+targetRef+","+property+","+expression+"]");
                    continue;
                }
                ExpressionHolder holder = new ExpressionHolder(targetRef, expression, property, eventType);
                List<ExpressionHolder> holders = mExpressionHoldersMap.get(targetRef);
                if (holders == null) {
                    holders = new ArrayList<>(4);
                    mExpressionHoldersMap.put(targetRef, holders);
                    holders.add(holder);
                } else if (!holders.contains(holder)) {
                    holders.add(holder);
                }
            }
            return mExpressionHoldersMap;
        }


        /**
         * Resets bindings, callback, flags and cache, but keeps mScope and the GestureDetector.
         * The handler stays usable if it is re-enabled.
         */
        void destroy() {
            if(mExpressionHoldersMap != null) {
                mExpressionHoldersMap.clear();
                mExpressionHoldersMap = null;
            }
            mExitExpression = null;
            mCallback = null;
            isFlickGestureAvailable = false;
            isPanGestureAvailable = false;
            mCachedExpressionMap.clear();
        }

        /**
         * Does nothing when no callback is bound. invokeAndKeepAlive lets the same callback fire
         * for every state of every gesture.
         */
        void fireEventByState(String state, float dx, float dy) {
            if (mCallback != null) {
                Map<String, Object> param = new HashMap<>();
                param.put("state", state);

                //convert screen pixels to weex viewport units
                double x = (double) (WXEnvironment.sDefaultWidth * dx) / WXViewUtils.getScreenWidth();
                double y = (double) (WXEnvironment.sDefaultWidth * dy) / WXViewUtils.getScreenWidth();

                param.put("deltaX", x);
                param.put("deltaY", y);

                mCallback.invokeAndKeepAlive(param);
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, ">>>>>>>>>>>fire event:(" + state + "," + x + "," + y + ")");
                }
            }
        }

        /**
         * Leaves the callback and flags in place, so the end, cancel or exit state can still be
         * reported right after this.
         */
        private void clearExpressions() {
            WXLogUtils.d(TAG, "all expression are cleared");
            if (mExpressionHoldersMap != null) {
                mExpressionHoldersMap.clear();
                mExpressionHoldersMap = null;
            }
            mExitExpression = null;
        }

        /**
         * Evaluates the exit expression first. If it yields true, the bindings are dropped and
         * exit is fired instead of applying anything. Otherwise each holder matching currentState
         * is compiled (or taken from the cache), evaluated with x=dx and y=dy, and its result
         * applied to the target's view through the invoker for its property.
         */
        private void consumeExpression(@Nullable Map<String, List<ExpressionHolder>> args, @Nullable String exitExpression, float dx, float dy, @NonNull String currentState) throws IllegalArgumentException, JSONException {
            if (args == null) {
                WXLogUtils.e(TAG, "expression args is null");
                return;
            }

            if(args.isEmpty()){
                WXLogUtils.e(TAG, "no expression need consumed");
                return;
            }

            boolean exit =false;
            if(!TextUtils.isEmpty(exitExpression)){
                // The exit expression is compiled anew on each call and is not stored in the
                // cache.
                Expression expression = new Expression(exitExpression);
                JSMath.applyXYToScope(mScope,dx,dy);

                try {
                     // Any failure, including a non-Boolean result that fails the cast, is logged
                     // and leaves exit false, so the bindings keep applying.
                     exit = (Boolean)expression.execute(mScope);
                }catch (Exception e){
                    WXLogUtils.e(TAG,e.getMessage());
                }
            }

            WXLogUtils.d(TAG,"execute exit expression,result is "+exit);

            if(exit){
                // After exit, later scroll events in the same touch find a null map and apply
                // nothing.
                clearExpressions();
                fireEventByState(STATE_EXIT, dx, dy);
                WXLogUtils.d(TAG,"exit = true,consume finished");
                return;
            }

            WXLogUtils.d(TAG,"consume expression task begin,task num:"+args.size());

            for (List<ExpressionHolder> holderList : args.values()) {

                if(WXEnvironment.isApkDebugable()){
                    WXLogUtils.d(TAG,"--->>>expression num:"+args.size());
                }

                for(ExpressionHolder holder: holderList){
                    // Only holders tagged with the current type run; onScroll always passes pan.
                    if(!currentState.equals(holder.eventType)){
                        if(WXEnvironment.isApkDebugable()){
                            WXLogUtils.d(TAG,"skip expression with wrong event type.[expected:"+currentState+
                                    ",found:"+holder.eventType+"]");
                        }
                        continue;
                    }

                    // Targets are looked up on every event, so a removed component is skipped
                    // rather than failing the whole pass.
                    WXComponent targetComponent = WXModuleUtils.findComponentByRef(mWXSDKInstance.getInstanceId(), holder.targetRef);
                    if (targetComponent == null) {
                        WXLogUtils.e(TAG, "failed to execute expression,target component not found.[ref:" + holder.targetRef + "]");
                        continue;
                    }

                    View targetView = targetComponent.getHostView();
                    if (targetView == null) {
                        WXLogUtils.e(TAG, "failed to execute expression,target view not found.[ref:" + holder.targetRef + "]");
                        continue;
                    }


                    // A cache hit also refreshes the entry's recency, because the cache is
                    // access-ordered.
                    Expression expression = mCachedExpressionMap.get(holder.expression);
                    if(expression == null){
                        expression = new Expression(holder.expression);
                        mCachedExpressionMap.put(holder.expression,expression);
                    }else{
                        WXLogUtils.d(TAG,"get expression from cache. cache size is "+mCachedExpressionMap.size());
                    }

                    // x/y are written again before each expression because all holders share one
                    // scope object.
                    JSMath.applyXYToScope(mScope,dx,dy);

                    Object obj = expression.execute(mScope);
                    if (obj == null) {
                        WXLogUtils.e(TAG, "failed to execute expression,expression result is null");
                        continue;
                    }

                    if(WXEnvironment.isApkDebugable()){
                        WXLogUtils.d(TAG,"apply transform to ["+holder.targetRef+"],property is "+holder.prop+",value is "+obj);
                    }

                    // The invoker is chosen by the property name and applies the computed value to
                    // the component and its host view.
                    ExpressionInvokerService.findInvoker(holder.prop).invoke(targetComponent, targetView, obj);
                }
            }


        }
    }




}
