/*
 * Test screen that requests a page configuration through the mtop layer with mock data switched
 * on. On success it combines the result into a JavaScript bundle and posts it to the inherited
 * render engine. When the rendering SDK reports its view, onViewCreated adds that view to the
 * container that onCreate looked up.
 */
package com.alibaba.wireless.roc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWeexBaseActivity;
import com.taobao.weex.WXSDKInstance;

public class RxTestActivity extends AliWeexBaseActivity {

    ViewGroup container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weapp_plus_layout_test);
        // Must be assigned before any rendered view arrives, because onViewCreated adds to it
        // directly.
        container = (ViewGroup) findViewById(R.id.container1);


        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.ali.smartui.getpageconfig");
        api.responseClass = PageConfigResponse.class;
        //MOCK
        api.MOCK_DATA = true;
        final MtopModelSupport mtopModel = new MtopModelSupport(api);
        mtopModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                // Only SUCCESS leads to rendering; other events and onError leave the container
                // empty.
                if (loadEvent == DataLoadEvent.SUCCESS) {
                   Object data = mtopModel.getData();
                    if (data != null && data instanceof PageConfigDO) {
                        final String js = CombineDependUtil.getJsBundle((PageConfigDO) data, null);
                        // js is final so that the posted Runnable can read it after the load
                        // callback has returned.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mWaEngine.render(js);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String errCode, String errDescription, Object object) {

            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        super.onViewCreated(wxsdkInstance, view);
        // requestLayout makes the container measure and place the view that was just added.
        container.addView(view);
        container.requestLayout();
    }

}
