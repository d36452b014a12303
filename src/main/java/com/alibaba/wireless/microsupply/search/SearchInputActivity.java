/*
 * Hosts the search input screen, which is a search input view on top of a page fragment whose
 * event bus it shares. On creation, intent extras set the search type, keyword and hint; each new
 * intent sets type and keyword again. An optional showAnim extra turns off the enter and exit
 * transitions.
 */
package com.alibaba.wireless.microsupply.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.search.util.KeybordUtil;
import com.alibaba.wireless.microsupply.search.view.SearchInputView;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.util.SystemBarDecorator;

public class SearchInputActivity extends AlibabaBaseLibActivity {

    private SearchInputView inputView = null;
    /**
     * Defaults to true. checkAnim may clear it, and both onCreate and finish read it to drop the
     * window transition.
     */
    private boolean showAnim = true;
    private SearchInputFragment searchInputFragment;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);
        // Must run before the transition override below, because that override depends on
        // showAnim.
        checkAnim();
        Log.d("SearchInput", "onCreate showAnim: " + showAnim);
        if (!showAnim) {
            overridePendingTransition(0, 0);
        }
        searchInputFragment = SearchInputFragment.newInstance();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add( R.id.fragment_container, searchInputFragment, "cybertron");
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // cost of possibly losing the transaction on restore.
        t.commitAllowingStateLoss();
        inputView = (SearchInputView)findViewById(R.id.search_input_view);
        inputView.setVisibility(View.VISIBLE);
        inputView.setPageEventBus(searchInputFragment.getPageEventBus());
        // Top padding equal to the status bar height keeps the input below the status bar, since
        // isImmersiveStatus reports true.
        findViewById(R.id.search_input_fl).setPadding(0, SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication()), 0, 0);
        initIntent(getIntent());
    }

    private void checkAnim() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String showAnimStr = intent.getStringExtra("showAnim");
                // A missing or empty showAnim keeps the animations, and so does true in any case;
                // any other text, such as false or 0, turns them off. With no extras at all, the
                // default of true stays.
                if (TextUtils.isEmpty(showAnimStr) || "true".equalsIgnoreCase(showAnimStr)) {
                    showAnim = true;
                } else {
                    showAnim = false;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        inputView.onResume();
        inputView.setInputSelectionLast();
        SpmManager.getInstance().addSpmCnt("a262e5.13151395.0.0", "custom");
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("SearchInput", "finish showAnim: " + showAnim);
        // Called after super.finish so the exit transition is replaced with none.
        if (!showAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeybordUtil.closeKeybord(this);
    }


    protected void onDestroy() {
        super.onDestroy();
        inputView.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent intent1 = getIntent();
        // from_home_searchbar is read from getIntent, which here still returns the intent that
        // started the activity; the other extras come from the new intent.
        boolean fromHome = intent1.getBooleanExtra("from_home_searchbar", false);
        String search = intent.getStringExtra("searchContent");
        inputView.editText.setText(search);
        if(fromHome) {
            inputView.handleShowAnimation(true);
        }
        String typeStr = intent.getStringExtra("type");
        String k = intent.getStringExtra("key");
        int type = intent.getIntExtra("type", 0);
        // A string type extra overrides the int one when it parses. For example, 3 gives 3, while
        // abc leaves the int extra in place, or 0 when there is none.
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                type = Integer.valueOf(typeStr);
            } catch (Exception e) {
                // ignore
            }
        }
        inputView.setType(type);
        inputView.setKeyWord(k);
    }

    public boolean isImmersiveStatus() {
        return true;
    }

    private void initIntent(Intent intent){
        if (intent == null) {
            return;
        }
        String typeStr = intent.getStringExtra("type");
        String k = intent.getStringExtra("key");
        String hotKey = intent.getStringExtra("hotKeyWord");
        int type = intent.getIntExtra("type", 0);
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                type = Integer.valueOf(typeStr);
            } catch (Exception e) {
                // ignore
            }
        }
        inputView.setType(type);
        inputView.setKeyWord(k);
        inputView.setHintText(hotKey);
    }

    /**
     * @param type 	搜索类别
     */
    public static Intent getToMeIntent(Context context, int type,String key) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("key", key);
        intent.putExtras(bundle);
        intent.setClass(context, SearchInputActivity.class);
        return intent;
    }
}
