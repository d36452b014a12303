/*
 * Debug screen that evaluates a typed expression against key/value parameters the user enters. The
 * add and clear buttons grow or empty a list of ParamView rows. Submit gathers those rows into a
 * map and passes it, with the expression text, to CommonEvaluator.value. It then shows either the
 * result's value and runtime class, or the exception message.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;

import java.util.HashMap;
import java.util.Map;

public class ExpressionTestActivity extends AlibabaBaseLibActivity {

    private EditText editExp;
    private LinearLayout paramLayout;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_test);

        editExp = findViewById(R.id.edit_exp);
        paramLayout = findViewById(R.id.ll_param);
        tvResult = findViewById(R.id.tv_result);

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap appends a new empty row; rows cannot be removed one at a time, only all
                // together by clear.
                paramLayout.addView(new ParamView(ExpressionTestActivity.this));
            }
        });

        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramLayout.removeAllViews();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exp = editExp.getText().toString();

                Map<String, String> params = new HashMap<>();
                // Rows with an empty key or value are skipped, and children that are not ParamView
                // rows are ignored. When two rows share a key, the later row wins because
                // HashMap.put overwrites the earlier value.
                for (int i = 0; i < paramLayout.getChildCount(); i++) {
                    View child = paramLayout.getChildAt(i);
                    if (child instanceof ParamView) {
                        ParamView.Param param = ((ParamView) child).getParam();
                        if (!TextUtils.isEmpty(param.key) && !TextUtils.isEmpty(param.value)) {
                            params.put(param.key, param.value);
                        }
                    }
                }

                // Any exception, whether from evaluation or from calling getClass on the result
                // value, is printed and shown in place of the result, so a bad expression does not
                // end the activity.
                try {
                    Operand result = CommonEvaluator.value(exp, params);
                    tvResult.setText("结果: " + result.value() + "\n类型: " + result.value().getClass().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    tvResult.setText("异常！" + e.getLocalizedMessage());
                }
            }
        });
    }
}
