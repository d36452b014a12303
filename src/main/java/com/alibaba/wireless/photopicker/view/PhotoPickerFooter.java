/*
 * Footer bar for the photo picker, built from ac_photopick_footer. It caches its child views once
 * they are inflated. Callers first call initUIMode to attach one shared click listener and choose
 * between the grid layout and the preview-page layout. Then they update the commit label, the
 * indicator text and the preview button's enabled state as the selection changes. On the preview
 * page a numeric mode can further relabel or hide parts of the footer.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

public class PhotoPickerFooter extends AlibabaInflateView {

    private TextView btnCommit;
    private TextView btnPreview;
    private TextView txtIndicator;
    private ImageView btnSelect;
    private LinearLayout selectLayout;

    private LinearLayout layoutNormalType;
    private RelativeLayout layoutSaveType;
    private ImageButton btnSave;


    public PhotoPickerFooter(Context context) {
        this(context, null);
    }

    public PhotoPickerFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout resource id handed to the base class for this footer's content.
     */
    @Override
    protected int onCreateView() {
        return R.layout.ac_photopick_footer;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();

        // These lookups fill every field the other methods use, so initUIMode and the update
        // methods must not run before this callback or they hit null references.
        btnSelect = (ImageView) findViewById(R.id.btn_select);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnPreview = (TextView) findViewById(R.id.btn_preview);
        // The indicator is a view inside the save-type footer layout, and updateIndicator writes
        // to it.
        txtIndicator = (TextView) findViewById(R.id.pager_selected_save);
        btnSave = (ImageButton) findViewById(R.id.btn_save_preview);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout_preview);

        layoutNormalType = (LinearLayout) findViewById(R.id.layout_preview_normal_footer);
        layoutSaveType = (RelativeLayout) findViewById(R.id.layout_preview_save_footer);
    }

    public TextView getBtnCommit() {
        return btnCommit;
    }

    public TextView getBtnPreview() {
        return btnPreview;
    }

    public void initUIMode(View.OnClickListener listener, boolean previewPage) {
        initUIMode(listener, previewPage, -1);
    }

    /**
     * One listener serves all four buttons, so the caller must tell them apart by view id. On the
     * grid page the preview button shows and the select checkbox area is hidden; on the preview
     * page it is the reverse. A previewMode is applied only on the preview page and only when it
     * is non-negative, so the two-argument overload's -1 skips it.
     */
    public void initUIMode(View.OnClickListener listener, boolean previewPage, int previewMode) {
        btnSelect.setOnClickListener(listener);
        btnCommit.setOnClickListener(listener);
        btnPreview.setOnClickListener(listener);
        btnSave.setOnClickListener(listener);

        btnPreview.setVisibility(previewPage ? GONE : VISIBLE);
        selectLayout.setVisibility(previewPage ? VISIBLE : GONE);

        if (previewPage && previewMode >= 0) {
            handlewPreviewMode(previewMode);
        }
    }

    /**
     * Each case only hides, shows or relabels views and never restores them. Calling it again with
     * another mode adds to the earlier changes instead of resetting them. Mode 1 and unlisted
     * values change nothing.
     */
    public void handlewPreviewMode(int previewMode) {
        switch (previewMode) {
            case 0:
                btnCommit.setText("发送图片");
                break;

            case 2:
                layoutNormalType.setVisibility(GONE);
                layoutSaveType.setVisibility(VISIBLE);
                break;

            case 3:
                btnCommit.setVisibility(GONE);
                break;

            case 4:
                selectLayout.setVisibility(GONE);
                btnCommit.setText("查看详情");
                break;

            default:
                break;
        }
    }

    public void updateCommitInfo(String info) {
        btnCommit.setText(info);
    }

    public void updateIndicator(String info) {
        txtIndicator.setText(info);
    }

    public void enablePreview(boolean enabale) {
        btnPreview.setEnabled(enabale);
    }

    public ImageView getCheckBox() {
        return btnSelect;
    }

}
