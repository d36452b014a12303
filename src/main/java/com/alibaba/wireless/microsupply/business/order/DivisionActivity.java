/*
 * Screen where the user picks a receiving area and gets it back to the caller. It loads the area
 * data from DivisionStore through a listener and posts the adapter setup through Handler_. When
 * the user clicks an item, the chosen DivisionResult and the original request position go into the
 * result intent, and the screen finishes with RESULT_OK.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.business.order.division.DivisionAdapter;
import com.alibaba.wireless.microsupply.business.order.division.DivisionResult;
import com.alibaba.wireless.microsupply.business.order.division.DivisionStore;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.util.Handler_;

public class DivisionActivity extends BaseTitleNormalActivity {

    private ExpandableListAdapter adapter;
    private ExpandableListView listView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_division);
        // Defaults to 0 when the extra is absent. It is sent back unchanged so the caller can
        // match the result to the row that started the request.
        position = getIntent().getIntExtra("request_position", 0);

        listView = (ExpandableListView)findViewById(R.id.division_list);
        // Removes the default expand and collapse indicator from group rows.
        listView.setGroupIndicator(null);

        DivisionStore.getDivision(new DivisionStore.DivisionListener() {
            @Override
            public void onDataArrive(final Division division) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the childDivisionList of the loaded division is given to the
                        // adapter.
                        adapter = new DivisionAdapter(DivisionActivity.this, division.childDivisionList, new ClickCallBack() {
                            @Override
                            public void onClick(DivisionResult divisionResult) {
                                // Reuses the launching intent, so its original extras go back
                                // along with the selection.
                                Intent intent = getIntent();
                                intent.putExtra("request_division_key", divisionResult);
                                intent.putExtra("request_position", position);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        listView.setAdapter(adapter);
                    }
                });

            }
        });

    }

    @Override
    protected String getCommonTitle() {
        // Fixed title shown in the title bar for this screen.
        return "选择收货地区";
    }

    public interface ClickCallBack {
        void onClick(DivisionResult result);
    }
}
