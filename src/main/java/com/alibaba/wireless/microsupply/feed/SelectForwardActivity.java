/*
 * Shows, inside the drop_forward_content container, either a list for picking the user's forwarded
 * offers (old or new fragment variant) or the plain forwarded list, chosen from the launch intent.
 * handleIntent must run before the fragment setup because it sets the two mode flags that both the
 * fragment choice and the header layout read. A fragment is added only when none tagged "forward"
 * exists, so a re-created activity keeps the one the fragment manager restored.
 */
package com.alibaba.wireless.microsupply.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.feed.home.ForwardFrag;
import com.alibaba.wireless.microsupply.feed.home.MyForwardFrag;
import com.alibaba.wireless.microsupply.feed.old.OldMyForwardFrag;

public class SelectForwardActivity extends BaseTitleNormalActivity {
    String title = "添加商品";

    private TextView customTitleView;
    private boolean selectOfferType = false;
    private boolean useOldSelectOffer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        setContentView(R.layout.activity_select_forward);
        // A fragment found under this tag means one is already present, for example after
        // re-creation, so adding another would stack a duplicate.
        Fragment sel = getSupportFragmentManager().findFragmentByTag("forward");
        if (sel == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (selectOfferType) {
                if (useOldSelectOffer) {
                    ft.replace(R.id.drop_forward_content, OldMyForwardFrag.newInstance(OldMyForwardFrag.FILTER_NORMAL, OldMyForwardFrag.MODE_SELECT), "forward");
                } else {
                    ft.replace(R.id.drop_forward_content, MyForwardFrag.newInstance(MyForwardFrag.FILTER_NORMAL, MyForwardFrag.MODE_SELECT), "forward");
                }
            } else {
                // The title is changed before initTitleView is called so that getCommonTitle
                // returns the new text.
                title = "已转发";
                this.initTitleView();
                ft.replace(R.id.drop_forward_content, ForwardFrag.newInstance(false, false), "forward");
            }
            // Commits even if the activity state was already saved; the transaction may then be
            // lost on restore, but no exception is thrown.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Example: a URL with isProductListToBeAdded=true&useOld=true selects the old picking
     * fragment; a URL without that flag shows the forwarded list; no URL means picking mode, with
     * the old variant taken from the "useOld" boolean extra.
     */
    private void handleIntent() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("URL"))) {
            Uri uri = Uri.parse(getIntent().getStringExtra("URL"));
            boolean anchorTop = uri.getBooleanQueryParameter("isProductListToBeAdded", false);
            if (anchorTop) {
                selectOfferType = true;
                useOldSelectOffer = uri.getBooleanQueryParameter("useOld", false);
            } else {
                selectOfferType = false;
            }
        } else {
            selectOfferType = true;
            useOldSelectOffer = getIntent().getBooleanExtra("useOld", false);
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        int layout = R.layout.forward_activity_header_layout;
        if (selectOfferType) {
            layout = R.layout.select_offer_activity_header_layout;
        }
        // The header is inflated against titleView for layout params but not attached, because
        // setCenterCustomView places it.
        View layoutView = LayoutInflater.from(mActivity).inflate(layout, titleView, false);
        titleView.setCenterCustomView(layoutView);
        titleView.setTitle("");
        // Both header layouts need a myforward_search_button view, or the listener call fails with
        // a null reference.
        View searchButton = layoutView.findViewById(R.id.myforward_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.alibaba.action.Search_v2");
                intent.putExtra("tabs", new int[]{
                        0, 1, 2
                });
                intent.putExtra("defTab", 2);
                intent.putExtra("fromTag", "ForwardActivity");
                startActivity(intent);
            }
        });
        customTitleView = (TextView) layoutView.findViewById(R.id.custom_title_tv);
    }

    @Override
    protected String getCommonTitle() {
        return title;
    }

    /**
     * This overload only updates the custom header text once initTitleView has set
     * customTitleView; it does not change the title field.
     */
    public void setTitle(String title) {
        if (customTitleView != null) {
            customTitleView.setText(title);
        }
    }
}
