/*
 * Hosts a page rendered from a remote layout protocol and keeps it fresh. It binds a click handler
 * for rendered items once per class load and builds its page instance with a dedicated layout
 * repository. It refreshes whenever the page reappears or a matching refresh event arrives on the
 * event bus. A flag set on the first successful render gates the refresh on reappearance. The bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.alibaba.wireless.microsupply.myali;

import android.os.Bundle;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.myali.data.MyAliLayoutProtocolRepertory;
import com.alibaba.wireless.microsupply.myali.data.MyAliPageInstance;
import com.alibaba.wireless.microsupply.myali.event.MyAliItemClickedEvent;
import com.taobao.android.dinamic.Dinamic;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyAliFragment extends CyberDataTrackFragment {

    /**
     * Stays false until the first render succeeds and is reset on destroy, so pageAppear does not
     * call refresh before any content exists.
     */
    private boolean firstRenderSuccess = false;
    static{
        // Runs once when the class loads, so the event name is bound to its handler before any
        // instance renders; a failure is swallowed and printed only in debug builds.
        try{
            Dinamic.registerEventHandler("MSMyAliItemClicked", new MyAliItemClickedEvent());
        }catch (Exception exception){
            if(Global.isDebug()){
                exception.printStackTrace();
            }
        }
    }

    public static MyAliFragment newInstance(){
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", "chimera_21373");
        bundle.putString("URL", "https://pages.example/caiyuanbao/myali/index.html?sceneName=chimera_21373");
        MyAliFragment fragment = new MyAliFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps a repeated onCreate from registering the same subscriber
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        firstRenderSuccess = true;
    }

    @Override
    public void pageAppear() {
        super.pageAppear();
        if(firstRenderSuccess){
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        firstRenderSuccess = false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event){
        // Only events flagged for this page trigger a refresh; other refresh events on the bus are
        // ignored here.
        if(event.isMyRefresh()){
            refresh();
        }
    }

    @Override
    protected void createCtInstance() {
        mInstance = new MyAliPageInstance(mPageContext, new MyAliLayoutProtocolRepertory());
        // Registering this fragment for render callbacks is what lets onRenderSuccess set
        // firstRenderSuccess.
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }
}
