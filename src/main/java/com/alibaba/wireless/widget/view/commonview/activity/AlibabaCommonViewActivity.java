/*
 * Activity base that finds an ICommonView in the content view each time setContentView runs, and
 * offers one show method per common-view type. Each call asks that ICommonView to show the type,
 * which replaces whatever it showed before. The result is kept in baseCommonView. The no-net and
 * no-data screens route their retry button to tryAgainHandler, which is empty here for subclasses
 * to override.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.ICommonView;

public class AlibabaCommonViewActivity extends AlibabaBaseLibActivity {

    private BaseCommonView baseCommonView;
    /**
     * Default container id, kept unless getCommonViewContainer returns a nonzero id.
     */
    private int commonViewContainer = R.id.commonview_container;
    private ICommonView commonView = null;

    /**
     * @return common view container id
     */
    private int getCommonViewContainer() {
        // Zero means "use the default container id".
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rerun after every setContentView so commonView follows the current layout.
        initCommonView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initCommonView();
    }

    private void initCommonView() {
        if (getCommonViewContainer() != 0) {
            commonViewContainer = getCommonViewContainer();
        }
        // Precondition: the layout holds a view with this id that implements ICommonView, since
        // the show methods dereference commonView.
        commonView = (ICommonView) findViewById(commonViewContainer);
    }

    /**
     * 显示无网络界面
     *
     * @return 无网络界面
     */
    public BaseCommonView showNoNetView() {
        // The retry button forwards to this activity's tryAgainHandler.
        baseCommonView = commonView.show(CommonViewContexts.NO_NET);
        baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                AlibabaCommonViewActivity.this.tryAgainHandler();
            }
        });
        return baseCommonView;
    }

    /**
     * 显示数据加载界面
     *
     * @return 数据加载界面
     */
    public BaseCommonView showLoadingView() {
        // Loading gets no retry callback, unlike the no-net and no-data screens.
        baseCommonView = commonView.show(CommonViewContexts.LOADING);
        return baseCommonView;
    }

    /**
     * 显示无数据界面
     *
     * @return 无数据界面
     */
    public BaseCommonView showNoDataView() {
        baseCommonView = commonView.show(CommonViewContexts.NO_DATA);
        // Same retry routing as the no-net screen.
        baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                AlibabaCommonViewActivity.this.tryAgainHandler();
            }
        });
        return baseCommonView;
    }

    /**
     * 显示GPS获取失败界面
     *
     * @return GPS获取失败界面
     */
    public BaseCommonView showGPSFailedView() {
        // No callback attached; any interaction is left to the caller via the returned view.
        baseCommonView = commonView.show(CommonViewContexts.GPS_FAILED);
        return baseCommonView;
    }

    /**
     * 显示GPS设置不可用界面
     *
     * @return GPS设置不可用界面
     */
    public BaseCommonView showGPSNoOpenView() {
        baseCommonView = commonView.show(CommonViewContexts.GPS_NO_OPEN);
        return baseCommonView;
    }

    /**
     * 显示屏幕弹出层
     *
     * @return 屏幕弹出层
     */
    public BaseCommonView showScreenPopView() {
        baseCommonView = commonView.show(CommonViewContexts.SCREEN_POP);
        return baseCommonView;
    }

    /**
     * 重试方法
     */
    public void tryAgainHandler() {
    }

}
