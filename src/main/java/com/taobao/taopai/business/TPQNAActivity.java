/*
 * Lets the user pick a question-and-answer item on a Weex page and returns it to the caller.
 * onCreate loads the page URL from configuration or a built-in default, gives the page JSON init
 * data holding a fixed bizType and any current selection, and installs a JS callback. The
 * selection goes back as a QNAModel under qna_info in the result intent, which getSelectedInfo
 * reads.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.ut.QuestionPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TPQNAActivity extends ShareBaseActivity {

  public static final String K_BIZ_TYPE = "bizType";
  public static final String K_QNA_ID = "id";
  public static final String K_QNA_TITLE = "title";

  private static final String DEFAULT_URL =
      "http://market.example/app/pages/questions?wh_weex=true";

  /**
   * Reads the model this screen put into its result; it can be null when back is pressed before
   * anything was chosen.
   */
  public static QNAModel getSelectedInfo(Intent data) {
    return ((QNAModel) data.getSerializableExtra("qna_info"));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.taopai_qna_activity);

    String qnaPageUrl = OrangeUtil.getQNAPageUrl();
    if (TextUtils.isEmpty(qnaPageUrl)) {
      qnaPageUrl = DEFAULT_URL;
    }

    jsCallback =
        new JsFinishedCallback() {
          @Override
          public void jsFinished(Map<String, String> data) {
            // Non-empty data ends the screen with RESULT_OK; a missing or empty id stores id "-1"
            // and an empty title, clearing the choice. Empty data shows a toast and keeps the page
            // open.
            if (data != null && !data.isEmpty()) {
              Intent intent = new Intent();
              if (model == null) {
                model = new QNAModel();
              }

              if (!TextUtils.isEmpty(data.get(K_QNA_ID))) {
                model.id = data.get(K_QNA_ID);
                model.title = data.get(K_QNA_TITLE);
              } else {
                model.id = "-1";
                model.title = "";
              }
              intent.putExtra("qna_info", model);
              setResult(RESULT_OK, intent);
              finish();
            } else {
              ToastUtil.toastShow(TPQNAActivity.this, getResources().getString(R.string.tp_gohi_link_item_no_result));
            }
          }

          @Override
          public void jsBack() {
            processBack();
          }
        };

    weexPageFragment =
        (WeexPageFragment)
            WeexPageFragment.newInstanceWithUrl(
                this, WeexPageFragment.class, qnaPageUrl, qnaPageUrl, null, getInitData(), R.id.fl_weex_root);
  }

  /**
   * Also loads the incoming selection into model before the callback can fill it; id and title are
   * sent only when the title is non-empty.
   */
  private String getInitData() {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(K_BIZ_TYPE, "guang");

    model = (QNAModel) getIntent().getSerializableExtra("qna_info");
    if (model != null && !TextUtils.isEmpty(model.title)) {
      params.put(K_QNA_ID, model.id);
      params.put(K_QNA_TITLE, model.title);
    }
    return JSON.toJSONString(params);
  }

  /**
   * Back also returns RESULT_OK, carrying the current model, which may be null.
   */
  private void processBack() {
    Intent intent = new Intent();
    intent.putExtra("qna_info", model);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      processBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();

    QuestionPageTracker.TRACKER.onActivityResume(this, null);
  }

  @Override
  protected void onPause() {
    super.onPause();

    QuestionPageTracker.TRACKER.onActivityPause(this);
  }

  private WeexPageFragment weexPageFragment;
  private QNAModel model;

  public static class QNAModel implements Serializable {
    public String id;
    public String title;
  }
}
