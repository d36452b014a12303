/*
 * Shows the About screen from a local model and reacts to click events delivered on the main
 * thread. Four events open the in-app web page activity with a legal document's address and title.
 * The "copy_right" event feeds a tap counter that can open the developer settings.
 */
package com.alibaba.wireless.microsupply.myali;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.myali.pojos.AboutPOJO;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * @Description: 关于采源宝
 */

public class MyAliAboutActivity extends BaseTitleActivity {
  /**
   * Created lazily in getDomainModel and then reused, so every call returns the same model.
   */
  private BaseModelSupport domainModel;

  //属性
  private long mMoreBarClickLastTime;
  /**
   * Together with mMoreBarClickLastTime, which holds the time of the first tap in the current run,
   * counts taps toward opening the developer settings.
   */
  private int mMoreBarClickCount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myali_about);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(ClickEvent e) {
    // Events not matched by any branch are ignored.
    if (e.getEvent().equals("about_copyright")) {
      Intent intent = new Intent(MyAliAboutActivity.this, MyAliLocalWebViewActivity.class);
      intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY", "http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
      intent.putExtra("title", "隐私政策");
      startActivity(intent);
    }else if (e.getEvent().equals("about_soft")) {
        Intent intent = new Intent(MyAliAboutActivity.this, MyAliLocalWebViewActivity.class);
        intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY",
                "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201708231530_35407.html");
        intent.putExtra("title", "软件许可使用协议");
        startActivity(intent);
    }else if (e.getEvent().equals("about_special")) {
        Intent intent = new Intent(MyAliAboutActivity.this, MyAliLocalWebViewActivity.class);

        intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY",
            "https://view.1688.com/cms/mobile/wg/wgscfw.html"
        );
        intent.putExtra("title", "采源宝服务条款");
        startActivity(intent);
    }else if (e.getEvent().equals("about_alibaba_special")) {
        Intent intent = new Intent(MyAliAboutActivity.this, MyAliLocalWebViewActivity.class);

        intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY",
            "http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html"
        );
        intent.putExtra("title", "阿里巴巴服务条款");
        startActivity(intent);
    }else if (e.getEvent().equals("copy_right")) {
      startToDeveloperSetting();
    }
  }

  // Seven taps within two seconds open the developer settings
  private void startToDeveloperSetting(){
    // The window starts at the first tap: at t=0 the time is stored and the count becomes 1, taps
    // up to t=2000 ms raise it, and the seventh one fires. A tap more than 2000 ms after the first
    // sets the count to 0 without counting itself, so the next tap opens a fresh window.
    if(mMoreBarClickCount == 0){
      mMoreBarClickLastTime = System.currentTimeMillis();
    }
    if(System.currentTimeMillis() - mMoreBarClickLastTime>2 * 1000){
      mMoreBarClickCount = 0;
    }else{
      mMoreBarClickCount++;
    }

    if(mMoreBarClickCount >= 7){
      // Reset before launching so another full run of taps is needed next time.
      mMoreBarClickCount = 0;
      Intent intent = new Intent();
      intent.setAction("android.intent.action.developer");
      // setPackage keeps the implicit action inside this app's own package.
      intent.setPackage(getPackageName());
      startActivity(intent);
    }
  }

  @NonNull
  @Override
  public IDomainModel getDomainModel() {
    if (domainModel == null) {
      domainModel = new LocalModelSupport(new AboutPOJO());
    }
    return domainModel;
  }

  /*头部标题栏*/
  @Override
  protected String getCommonTitle() {
    return "关于采源宝";
  }
}
