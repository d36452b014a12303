/*
 * Shows up to nine of the share context's picture URLs in a three-column grid and shares whatever
 * the grid currently holds. Tapping a tile or the change button opens the picker on the full URL
 * list. A one-shot local broadcast receiver then replaces the grid's data with the picked URLs.
 * onChannelClick publishes the grid data as selectUrls and posts the share event. init must run
 * first, because it creates the adapter and stores the context that the other methods use.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.activity.SharePhotoPickActivity;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.view.adapter.CardViewAdapter;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MultiPicCardView extends FrameLayout implements ICardView {

    private ShareContext shareContext;
    private RecyclerView picRecyclerView;
    private CardViewAdapter adapter;
    private PhotoPickedReceiver mReceiver;

    public MultiPicCardView(@NonNull Context context) {
        super(context);
    }

    public MultiPicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String columnName, ShareContext shareContext) {
        inflate(getContext(), R.layout.share_multi_pic_layout, this);

        picRecyclerView = (RecyclerView) findViewById(R.id.photo_pick_rv);
        adapter = new CardViewAdapter(getContext());
        picRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Spacing of 4dp converted to pixels is shared across the three columns by
        // MainPicItemDecoration.
        picRecyclerView.addItemDecoration(new MainPicItemDecoration(Tools.dip2px(4), 3));
        picRecyclerView.setAdapter(adapter);

        adapter.setListener(new CardViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                toPhotoPickActivity();
            }
        });

        findViewById(R.id.change_pic_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPhotoPickActivity();
            }
        });
        if(shareContext != null) {
            this.shareContext = shareContext;
            ArrayList<String> picUrls = new ArrayList<>();
            // The initial selection is capped at the first nine URLs, which matches the picker's
            // maximum.
            if(shareContext.picUrls.size() <= 9) {
                picUrls.addAll(shareContext.picUrls);
            } else {
                for(int index = 0; index < 9; index++) {
                    picUrls.add(shareContext.picUrls.get(index));
                }
            }

            adapter.setData(picUrls);
            // selectUrls holds the initial trimmed list so sharing works even before the user
            // changes the pictures.
            shareContext.selectUrls = picUrls;
        }
    }


    @Override
    public void onChannelClick(String channel) {
        shareContext.type = 1;
        // Whatever the grid holds at share time, whether the initial nine or the last picked set,
        // becomes the shared selection.
        shareContext.selectUrls = adapter.getData();
        EventBus.getDefault().post(new ShareToChannelEvent(channel));
    }

    private void toPhotoPickActivity() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        if (shareContext.picUrls != null) {
            // picUrls must be an ArrayList at runtime, otherwise this cast throws.
            intent.putStringArrayListExtra("key_image_urls", (ArrayList<String>) shareContext.picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", 9);
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", 9);

            getContext().startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");

            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            // Unregistering first keeps repeated taps from leaving more than one registration of
            // the same receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onStateChanged(boolean isSelectd) {

    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        return "多图";
    }

    /**
     * Splits itemSpace between the left and right edges of each column so every tile loses the
     * same width. Example with itemSpace 12 and 3 columns: column 0 gets 0 and 8, column 1 gets 4
     * and 4, column 2 gets 8 and 0, giving gaps of 12 between tiles.
     */
    public class MainPicItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        private int itemNum;
        public MainPicItemDecoration(int itemSpace, int itemNum) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            int column = position % itemNum;

            outRect.left = column * itemSpace / itemNum;
            outRect.right = itemSpace - (column + 1) * itemSpace / itemNum;
            // Only rows after the first get top spacing, so the grid has no gap above its first
            // row.
            if(position >= itemNum) {
                outRect.top = itemSpace;
            }
        }
    }

    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        @Override
        public void onPickedImageArray(ArrayList<String> array, boolean isAll) {
            if (array == null || array.size() == 0) {
                return;
            }

            // The picked URLs replace the grid data as they are; the picker's maximum of nine
            // bounds their count.
            adapter.setData(array);

            // The receiver is removed after one delivery and registered again on the next picker
            // launch.
            LocalBroadcastManager.getInstance(MultiPicCardView.this.getContext()).unregisterReceiver(mReceiver);
        }
    }
}
