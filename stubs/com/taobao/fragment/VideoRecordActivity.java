// Stand-in for the video recorder SDK (not served): the screen that hosts the recording fragment, the class that the
// app's config video_record_fragment names (the app's own recorder page, see VideoRecordService), or the SDK's plain one.
package com.taobao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class VideoRecordActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        String name = VideoRecordService.recordFragment;
        Fragment fragment;
        try {
            fragment = name == null ? new VideoRecordFragment() : (Fragment) Class.forName(name).newInstance();
        } catch (Exception e) {
            fragment = new VideoRecordFragment();
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
    }
}
