/*
 * Debug screen whose buttons each run one diagnostic against the runtime. They open the expression
 * test screen, print the original configuration as JSON, run SQL typed into the text field and
 * list its first result row, open a pop view from a fixed or typed link, and send a test click
 * event. The SQL button and the typed-link button share one text field, and results appear in a
 * single result TextView.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.popview.PopViewManager;
import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.debug.expression.ExpressionTestActivity;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugActivity extends AlibabaBaseLibActivity {

    private TextView tvResult;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        tvResult = (TextView) findViewById(R.id.tv_result);
        editText = (EditText) findViewById(R.id.edittext);

        findViewById(R.id.btn_exp_parse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugActivity.this, ExpressionTestActivity.class));
            }
        });

        findViewById(R.id.btn_origin_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrettyFormat indents the JSON so the configuration is readable in the result
                // view.
                tvResult.setText(JSON.toJSONString(RunTimeManager.getInstance().getOriginConfig(), SerializerFeature.PrettyFormat));

            }
        });

        findViewById(R.id.btn_sql).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SQL is taken untrimmed, unlike the link button below, which trims first; empty
                // input only shows a toast.
                String sql = editText.getText().toString();
                if (!TextUtils.isEmpty(sql)) {
                    List<String> list = DBManager.queryFirstLine(sql);
                    // Each column value gets two leading spaces, so the values a and b display as
                    // "  a  b".
                    StringBuilder string = new StringBuilder();
                    for (String s : list) {
                        string.append("  ").append(s);
                    }
                    tvResult.setText(string.toString());
                } else {
                    ToastUtil.showToast("sql为空");
                }

            }
        });

        findViewById(R.id.btn_popview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopViewManager.getInstance().show(DebugActivity.this, "https://show.1688.com/live/activity/poplayer.html?__pageId__=133841&cms_id=133841&wh_pha=true&workId=214");
            }
        });

        findViewById(R.id.btn_popview_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored after trimming.
                String link =  editText.getText().toString().trim();
                if (!TextUtils.isEmpty(link)) {
                    PopViewManager.getInstance().show(DebugActivity.this, link);
                }
            }
        });

        findViewById(R.id.btn_test_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("test", "testVal");

                // Sends a click event named changeColor with an empty first argument and one test
                // key-value pair.
                DataTrack.getInstance().viewClick("", "changeColor", map);
            }
        });


    }

}
