/*
 * Shows the About screen, backed by a local AboutPOJO model, and turns click events delivered on
 * the main thread into screen launches. Four event names open fixed legal pages in
 * MyAliLocalWebViewActivity, each with a title extra. The "copy_right" event feeds a click counter
 * that fires a developer-settings action after enough quick clicks.
 */
package com.alibaba.wireless.microsupply.business.myali;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.myali.pojos.AboutPOJO;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 关于 页面
 * 几个点击跳转到几个不同的activity
 * <p>
 * 内部可触发 Dev setting 页面
 * 在两秒内连续点击七次会触发
 */
public class MyAliAboutActivity extends BaseTitleActivity {

    /**
     * Time of the first click in the current run; the two-second window is measured from this
     * click, not from the latest one.
     */
    private long mMoreBarClickLastTime;
    private int mMoreBarClickCount;

    private BaseModelSupport domainModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myali_about);
    }

    @Override
    protected String getCommonTitle() {
        return "关于采源宝";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Event names that match none of these tests are ignored.
        if (clickEvent.getEvent().equals("about_copyright")) {
            Intent localIntent = new Intent(this, MyAliLocalWebViewActivity.class);
            localIntent.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY, "http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
            localIntent.putExtra("title","隐私声明");
            startActivity(localIntent);
        } else if (clickEvent.getEvent().equals("about_soft")) {
            Intent localIntent = new Intent(this, MyAliLocalWebViewActivity.class);
            localIntent.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY, "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201708231530_35407.html");
            localIntent.putExtra("title","软件许可使用协议");
            startActivity(localIntent);
        } else if (clickEvent.getEvent().equals("about_special")) {
            Intent localIntent = new Intent(this, MyAliLocalWebViewActivity.class);
            localIntent.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY, "https://view.1688.com/cms/mobile/wg/wgscfw.html");
            localIntent.putExtra("title","采源宝服务条款");
            startActivity(localIntent);
        } else if (clickEvent.getEvent().equals("about_alibaba_special")) {
            Intent localIntent = new Intent(this, MyAliLocalWebViewActivity.class);
            localIntent.putExtra(MyAliLocalWebViewActivity.STR_URL_KEY, "http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html");
            localIntent.putExtra("title","阿里巴巴服务条款");
            startActivity(localIntent);
        }else if(clickEvent.getEvent().equals("copy_right")){
            startToDeveloperSetting();
        }
    }

    /**
     * Trace: click 1 records the time and counts 1, and clicks 2 to 7 within 2000 ms of click 1
     * raise the count to 7. That resets the count and starts whatever activity handles the
     * developer action. A click later than 2000 ms sets the count to 0 without counting itself, so
     * the next click starts a new window.
     */
    private void startToDeveloperSetting() {
        if (mMoreBarClickCount == 0) {
            mMoreBarClickLastTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - mMoreBarClickLastTime > 2000) {
            mMoreBarClickCount = 0;
        } else {
            mMoreBarClickCount++;
        }

        if (mMoreBarClickCount >= 7) {
            mMoreBarClickCount = 0;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.developer");
            startActivity(intent);
        }
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        // Built on first call and reused afterwards.
        if(domainModel==null){
            domainModel = new LocalModelSupport(new AboutPOJO());
        }
        return domainModel;
    }
}
