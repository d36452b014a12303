/*
 * Registers view-binding adapters with SyncManager's shared registry when the "viewSync" init job
 * runs. Each widget class is paired with a sync object, and two named events, onFocusChange and
 * onTextChange, get IEventSync handlers. Those handlers run later, when the binding layer binds a
 * view that carries the event: they attach an Android listener to the view and turn each callback
 * into an event object posted on the bound view model's event bus. The handlers keep no state of
 * their own; each listener captures only the event name, view and BindContext it was bound with.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.view.sync.AfterTextChangeEvent;
import com.alibaba.wireless.microsupply.view.sync.AlibabaImageViewSync;
import com.alibaba.wireless.microsupply.view.sync.CybBannerSync;
import com.alibaba.wireless.microsupply.view.sync.ExpandableTvSync;
import com.alibaba.wireless.microsupply.view.sync.MVVMContainerViewSync;
import com.alibaba.wireless.microsupply.view.sync.NineImageHorizontalViewSync;
import com.alibaba.wireless.microsupply.view.sync.NineImageViewSync;
import com.alibaba.wireless.microsupply.view.sync.NoticeViewSync;
import com.alibaba.wireless.microsupply.view.sync.OnFocusChangeEvent;
import com.alibaba.wireless.microsupply.view.sync.PinnedHeaderListViewSync;
import com.alibaba.wireless.microsupply.view.sync.SettingItemSync;
import com.alibaba.wireless.microsupply.view.sync.SwitchSync;
import com.alibaba.wireless.microsupply.view.widget.ExpandableTextView;
import com.alibaba.wireless.microsupply.view.widget.MVVMContainerView;
import com.alibaba.wireless.microsupply.view.widget.MVVMPinnedHeaderListView;
import com.alibaba.wireless.microsupply.view.widget.NineImageHorizontalView;
import com.alibaba.wireless.microsupply.view.widget.NineImageView;
import com.alibaba.wireless.microsupply.view.widget.NoticeView;
import com.alibaba.wireless.widget.layout.AlibabaSettingItemView;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.sync.GridLayoutViewSync;
import com.taobao.uikit.sync.TCommonAssembleLayoutSync;
import com.taobao.uikit.sync.TRecyclerViewSync;

/**
 * bind and view绑定,mvvm-jar的配置
 */
public class ViewSyncTask extends BaseInitJob {
    public ViewSyncTask() {
        super("viewSync");
    }

    @Override
    public void onExecute(String processTag) {
        // Each call pairs one view class with a single sync instance created here, once per run of
        // this job.
        SyncManager.REGISTER.register(MVVMContainerView.class, new MVVMContainerViewSync());
        SyncManager.REGISTER.register(MVVMPinnedHeaderListView.class, new PinnedHeaderListViewSync());
        SyncManager.REGISTER.register(TRecyclerView.class, new TRecyclerViewSync());
        SyncManager.REGISTER.register(NoticeView.class, new NoticeViewSync());
        SyncManager.REGISTER.register(AlibabaImageView.class, new AlibabaImageViewSync());
        SyncManager.REGISTER.register(TCommonAssembleLayout.class, new TCommonAssembleLayoutSync());
        SyncManager.REGISTER.register(GridLayout.class, new GridLayoutViewSync());
        SyncManager.REGISTER.register(NineImageView.class, new NineImageViewSync());
        SyncManager.REGISTER.register(NineImageHorizontalView.class, new NineImageHorizontalViewSync());
        SyncManager.REGISTER.register(AlibabaSettingItemView.class, new SettingItemSync());
        SyncManager.REGISTER.register(Banner.class, new CybBannerSync());
        SyncManager.REGISTER.register(ExpandableTextView.class, new ExpandableTvSync());
        SyncManager.REGISTER.register(Switch.class, new SwitchSync());
        // Event handlers are keyed by an event name string rather than a view class, so this one
        // applies to any View whose binding names onFocusChange.
        SyncManager.REGISTER.register("onFocusChange", new IEventSync() {

            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                // setOnFocusChangeListener replaces any focus listener already on the view, so
                // only the most recent binding reports focus.
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        OnFocusChangeEvent onFocusChangeEvent = null;
                        // A null position means the view is not bound as a list row, so the event
                        // carries only view, event name, xpath and focus flag; otherwise it also
                        // carries the row index and the row's data.
                        if(bindContext.position == null){
                            onFocusChangeEvent = new OnFocusChangeEvent(v, event, bindContext.currentXpath, hasFocus);
                        }else{
                            // iViewModel must be a ViewModel here, or this cast throws
                            // ClassCastException on the first focus change.
                            Object model = ((ViewModel) bindContext.iViewModel).getDataModel();
                            if (model instanceof ViewModelPOJO) {
                                // Unwrapping a ViewModelPOJO hands subscribers the plain object
                                // rather than its wrapper.
                                model = ((ViewModelPOJO) model).getPojo();
                            }
                            onFocusChangeEvent = new OnFocusChangeEvent(v, event, bindContext.currentXpath, bindContext.position.get(), hasFocus, model);
                        }
                        // Posted on both focus gain and focus loss; subscribers read hasFocus to
                        // tell them apart.
                        bindContext.iViewModel.getEventBus().post(onFocusChangeEvent);
                    }
                });
            }
        });
        SyncManager.REGISTER.register("onTextChange", new IEventSync() {

            @Override
            public void bindEvent(final View view, final String event, final BindContext bindContext) {
                // onTextChange may only be bound to an EditText; any other view throws
                // ClassCastException at bind time, before a listener is added.
                final EditText editText = (EditText) view;
                // addTextChangedListener adds rather than replaces, so binding the same EditText
                // twice posts every change twice.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Editable is mutable, so a subscriber that stores s rather than
                        // s.toString() may see later edits.
                        AfterTextChangeEvent afterTextChangeEvent = new AfterTextChangeEvent(view, event, bindContext.currentXpath, s);
                        bindContext.iViewModel.getEventBus().post(afterTextChangeEvent);
                    }
                });
            }
        });
    }
}
