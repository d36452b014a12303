/*
 * RocUIComponent subclass that renders a header and a horizontally scrolling, snapping strip of
 * NaviAdapter items that grow toward the screen center. createView inflates the layout and
 * configures the list, and initView attaches the adapter and item navigation. onDataChange pushes
 * data into the adapter, the list's pull-to-open logic and the header views. Items, the more
 * button and a full pull at the list's end open links through Nav.
 */
package com.alibaba.wireless.microsupply.home.recommend.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.recommend.component.data.NaviPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class NaviComponent extends RocUIComponent<NaviPOJO> {


    public NaviComponent(Context context) {
        super(context);
        // Item exposure is reported by NaviAdapter when cells are bound.
        shouldExpose = false;
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.recommend_navi, null, false);
        recyclerView = (NaviHorizontalRecyclerView) rootView.findViewById(R.id.navi_recycler_view);
        // Adds 15dp spacing through SpaceItemDecoration, and the LinearSnapHelper settles the
        // nearest item at the list's center after a fling.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Tools.dip2px(15)));
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setFlingSpeedRatio(0.4);
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        titleView = (TextView) rootView.findViewById(R.id.recommend_navi_title);
        more = rootView.findViewById(R.id.recommend_navi_more);
        return rootView;
    }

    private static final float MAX_SCALE = 1.2f;
    private static final float MIN_SCALE = 1.0f;
    private NaviAdapter mAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.i("navi", "onScrollStateChanged: " + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Rescales once more when scrolling stops, after the snap has settled the final
                // positions.
                changeScale();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Log.i("navi", "onScrolled: dx " + dx);
            changeScale();
        }

        // Items closer to the horizontal center of the screen are drawn larger
        private void changeScale() {
            int childCount = recyclerView.getChildCount();
            RelativeLayout view;
            int leftCurPos;
            int rightCurPos;
            int endDistance;
            int startDistance;
            float scale;
            for (int i = 0; i < childCount; i++) {
                // The cast requires each child's root view, including the load-more cell's, to be
                // a RelativeLayout.
                view = (RelativeLayout) recyclerView.getChildAt(i);
                leftCurPos = view.getLeft();
                // getLeft is measured from the list, while this gap uses the screen width, so the
                // list is treated as spanning the screen from x=0.
                rightCurPos = mContext.getResources().getDisplayMetrics().widthPixels - view.getRight();
                if (leftCurPos < 0 || rightCurPos < 0) {
                    // Views partly past either edge get ratio 0 and so stay at MIN_SCALE.
                    scale = 0;
                } else {
                    startDistance = Math.min(leftCurPos, rightCurPos);
                    endDistance = Math.max(leftCurPos, rightCurPos);
                    // Ratio of the nearer edge gap to the farther one, between 0 and 1: gaps of
                    // 390 and 390 give 1, and gaps of 100 and 680 give about 0.147.
                    scale = (float) (startDistance * 1.0) / endDistance;
                    scale = Math.abs(scale);
                }
                // Maps the ratio onto 1.0 to 1.2: ratio 1 gives 1.2, and about 0.147 gives about
                // 1.03.
                scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * scale;
                view.setScaleY(scale);
                view.setScaleX(scale);
            }

        }
    };

    @Override
    public Class<NaviPOJO> getTransferClass() {
        return NaviPOJO.class;
    }

    @Override
    protected void initView() {
        mAdapter = new NaviAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new NaviAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItem wraps the position, and items without a link are ignored.
                if (mAdapter.getItem(position) == null || TextUtils.isEmpty(mAdapter.getItem(position).linkUrl)) {
                    return;
                }
                Nav.from(null).to(Uri.parse(mAdapter.getItem(position).linkUrl));
            }
        });

    }

    private TextView titleView;
    private View more;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private View rootView;
    private NaviHorizontalRecyclerView recyclerView;

    @Override
    protected void onDataChange() {
        // Nothing is done until initView has created the adapter and data has arrived.
        if (mAdapter == null || mData == null) {
            return;
        }
        if (mData.list == null || mData.list.size() == 0) {
            // An empty list only hides the component; the adapter keeps its previous items.
            mRocComponent.mVisible = false;
            return;
        }
        mRocComponent.mVisible = true;
        mAdapter.setPojo(mData, mRocComponent.getSpmc());
        // Without a header the list never receives setData, so a pull-to-open release finds no
        // data and opens nothing, and the header views keep their previous state.
        if (mData.header == null) {
            return;
        }
        recyclerView.setData(mData);
        try {
            if (!TextUtils.isEmpty(mData.header.bgImg)) {
                // The download callback decodes the bytes on the thread that calls it and posts
                // the background change through Handler_. A false flag or undecodable bytes leave
                // the background unchanged.
                imageService.asynDownloadImageData(mData.header.bgImg, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean b) {
                        if (!b) {
                            return;
                        }
                        final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                        if (bitmap == null) {
                            return;
                        }
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // View.setBackground exists from API 16; older versions use
                                // setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    rootView.setBackground(new BitmapDrawable(bitmap));
                                } else {
                                    rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                }
                            }
                        });
                    }
                });
            }

            if (!TextUtils.isEmpty(mData.header.titleColor)) {
                // Color.parseColor throws on a malformed string. The catch below then skips the
                // remaining header styling, but the title text and the more-button click are still
                // set after it.
                titleView.setTextColor(Color.parseColor(mData.header.titleColor));
            }
            if (!TextUtils.isEmpty(mData.header.moreBtnColor)) {
                TextView moreTitle = (TextView) rootView.findViewById(R.id.recommend_navi_more_tv);
                moreTitle.setTextColor(Color.parseColor(mData.header.moreBtnColor));
            }
            if (!TextUtils.isEmpty(mData.header.moreIcon)) {
                AlibabaImageView arrow = (AlibabaImageView) rootView.findViewById(R.id.recommend_navi_more_arrow);
                imageService.bindImage(arrow,  mData.header.moreIcon);
            }
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(mData.header.title)) {
            titleView.setText(mData.header.title);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mData at click time, so the link follows the latest data; the listener is
                // replaced on each data change.
                if (TextUtils.isEmpty(mData.header.linkUrl)) {
                    return;
                }
                Nav.from(null).to(Uri.parse(mData.header.linkUrl));
            }
        });
    }

    /**
     * Each item gets space on its left and twice space above and below, and every item but the
     * last also gets space on its right; with NaviAdapter the last position is the load-more cell.
     * With 15dp, the last cell gets 15dp left, 0 right and 30dp top and bottom.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = 0;
            } else {
                outRect.right = space;
            }
            outRect.left = space;
            outRect.top = space * 2;
            outRect.bottom = space * 2;

        }
    }
}
