/*
 * Hosts the app-rating prompt that MarketUtils.showDialog launches. Opening it records the show
 * time. Each choice (feedback, rate in the market or close) logs a UT click and finishes the
 * activity. Only the rating choice records the good-comment time that MarketUtils checks before
 * prompting again.
 */
package com.alibaba.wireless.microsupply.aso;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.feedback.FeedbackActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ScoreUtil;

public class MarketActivity extends AlibabaBaseLibActivity {

    private TextView tvFeedback;
    private TextView tvEncourageUs;
    private View close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_aso_layout_activity);
        // Recorded as soon as the prompt opens, so the show interval restarts whatever the user
        // picks.
        MarketUtils.setLastShowTime(System.currentTimeMillis());
        initView();
        UTLog.viewExpose(UTLogMarket.MARKET_SHOW);
    }

    private void initView() {
        tvFeedback = (TextView) findViewById(R.id.tv_feed_back);
        tvEncourageUs = (TextView) findViewById(R.id.tv_encourage_us);
        close = findViewById(R.id.close);
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MarketActivity.this, FeedbackActivity.class));
                UTLog.pageButtonClick(UTLogMarket.MARKET_FEED_CLICK);
                finish();
            }
        });
        tvEncourageUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreUtil.scoreApplicationMarket(MarketActivity.this);
                // Stamping this time holds the prompt back for the full good-comment interval,
                // which is longer than the show interval.
                MarketUtils.setLastGoodCommentTime(System.currentTimeMillis());
                UTLog.pageButtonClick(UTLogMarket.MARKET_ENCOURAGE);
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick(UTLogMarket.MARKET_CANCEL);
                finish();
            }
        });
    }

    /**
     * The back key is only logged; super still performs the normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UTLog.pageButtonClick(UTLogMarket.MARKET_BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

}
