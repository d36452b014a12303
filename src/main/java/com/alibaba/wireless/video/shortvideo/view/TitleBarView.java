/*
 * Builds a title bar by inflating a header layout into this RelativeLayout and looking up its
 * child views once, at construction. setTitle and setNum then write text into those views.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.video.shortvideo.R;
import com.pnf.dex2jar2;

public class TitleBarView extends RelativeLayout {
    private RelativeLayout title_back;
    private TextView title_cancel;
    private TextView title_content;
    private TextView title_content_num;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Must run before any setter. A view missing from the layout stays null, and the setters' null
     * checks skip it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.activity_video_header, this);
        title_cancel = (TextView) findViewById(R.id.title_cancel);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content_num = (TextView) findViewById(R.id.title_content_num);
    }

    public void setTitle(String title) {
        if (title_content != null) {
            title_content.setText(title);
        }
    }

    /**
     * Shows the position as "num/total": num 3 and total 10 give "3/10". Neither value is
     * range-checked.
     */
    public void setNum(int num, int total) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (title_content_num != null) {
            title_content_num.setText(num + "/" + total);
        }
    }
}
