/*
 * Shows the members of a group in a grid and opens a member's profile when one is tapped. onCreate
 * takes the member list from a static shared holder. initView then builds the title, header and
 * click handling, and initData hands the same list to the adapter. The click handler and the
 * adapter read that one list, so its order decides which member a tap resolves to.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.MemberAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.util.TribeDataShare;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.layout.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends WWBaseActivity {

    private static final int TRIBEL_HOST = 0;
    private static final int TRIBEL_MANAGER = 1;

    private List<TribeUserModel> mtribeMember = new ArrayList<>();
    private MemberAdapter memberAdapter;
    private HeaderGridView mmemberGrid;
    private LinearLayout mheadView;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_group_member);
        mContext = this;

        // The list is not passed in the intent but read from a static field, so the caller must
        // fill it before starting this screen; when it is null a toast is shown and the activity
        // closes before any view is built.
        mtribeMember = TribeDataShare.mtribeMember;
        if (mtribeMember == null) {
            ToastUtil.showToast("群成员数据异常");
            finish();
            return;
        }

        initView();
        initData();
    }

    private void initView() {

        titleView.setTitle("群成员(" + mtribeMember.size() + ")");

        mheadView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.wave_grid_head, null);

        mmemberGrid = (HeaderGridView) findViewById(R.id.wave_mem_grid);
        mmemberGrid.addHeaderView(mheadView);

        memberAdapter = new MemberAdapter(mContext);
        mmemberGrid.setAdapter(memberAdapter);
        mmemberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's id is used as the index into the member list, and a tap on the
                // signed-in user's own entry shows a toast instead of opening a profile.
                TribeUserModel user = mtribeMember.get((int) l);
                if (user.getUserId().equals(WXAliContext.getPrefixUserId())) {
                    ToastUtil.showToast("不能进入自己的详情页面");
                } else {
                    WWNavUtil.startActivityToUserInfo(mContext, user.getUserId());
                }
            }
        });
        // A colour of 0 is fully transparent, so tapping a cell draws no highlight.
        mmemberGrid.setSelector(new ColorDrawable(0));

    }

    private void initData() {

        memberAdapter.setData(mtribeMember);
        memberAdapter.notifyDataSetChanged();

    }

}
