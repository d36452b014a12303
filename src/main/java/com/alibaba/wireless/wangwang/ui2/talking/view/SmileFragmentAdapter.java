/*
 * Feeds a ViewPager with pages of smileys. The drawable id array loaded in the constructor is
 * split into pages of twenty. Each page becomes an ItemFragment whose arguments carry that page's
 * ids, a trailing delete icon and the page index. Each fragment shows its ids in a GridView
 * through an inner adapter. That adapter's item id maps a cell back to its index in the full
 * array, or to -1 for the delete cell. The click listener is not stored in the fragment arguments,
 * so instantiateItem hands it to every fragment, including ones the FragmentManager restores.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.util.Smileys;

import java.util.ArrayList;
import java.util.List;

public class SmileFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Drawable resource ids of every smiley, in order; its length fixes the page count, and
     * getItemId's result is an index into it.
     */
    private int[] mThumbIds;

    private static final int mDelResid = R.drawable.wave_icon_shanchubiaoqing;
    /**
     * Smileys per page, not counting the delete cell added to each page, so one grid holds up to
     * 21 cells.
     */
    private static final int TOTAL_COUNT_PER_PAGE = 20;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SmileFragmentAdapter(Context context, FragmentManager fm, AdapterView.OnItemClickListener onItemClickListener){
        super(fm);
        mOnItemClickListener = onItemClickListener;
        mThumbIds = Smileys.getInstance().getDmileDraws(context);
    }

    @Override
    public Fragment getItem(int position) {
        // Inclusive index range for this page: position 1 gives start 20 and end 39.
        int start = TOTAL_COUNT_PER_PAGE * position;
        int end = TOTAL_COUNT_PER_PAGE * (position + 1) - 1;
        ArrayList<Integer> list = new ArrayList<Integer>();
        for(int i = 0; i < mThumbIds.length; i++){
            if(i >= start && i <= end){
                list.add(mThumbIds[i]);
            }
        }
        // Every page, including a short last page, ends with the delete icon.
        list.add(mDelResid);
        return ItemFragment.getInstance(list, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may return an existing fragment here instead of calling getItem, so the
        // listener is attached on every instantiation rather than in getItem.
        ItemFragment fragment = (ItemFragment)super.instantiateItem(container, position);
        fragment.setOnItemClickListener(mOnItemClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Rounds up: 45 ids give 2 full pages plus 1 partial page, 3 in all, and an empty array
        // gives 0 pages.
        int i = mThumbIds.length % TOTAL_COUNT_PER_PAGE > 0 ? 1 : 0;
        return mThumbIds.length / TOTAL_COUNT_PER_PAGE + i;
    }

    public static class ItemFragment extends Fragment{

        private GridView mSmileGridView;
        private AdapterView.OnItemClickListener mOnItemClickListener;
        private GridViewAdapter adapter;


        public static ItemFragment getInstance(ArrayList<Integer> list, int page){
            ItemFragment fragment = new ItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", page);
            bundle.putIntegerArrayList("draws", list);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            mSmileGridView = (GridView) inflater.inflate(R.layout.smile_grid_2, null);
            return mSmileGridView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Applies a listener that was set before the view existed; setOnItemClickListener
            // covers a listener that arrives after the view exists.
            if(mOnItemClickListener != null){
                mSmileGridView.setOnItemClickListener(mOnItemClickListener);
            }
            // Falls back to an empty list so the grid adapter's getCount never reads a null list.
            ArrayList<Integer> list = getArguments().getIntegerArrayList("draws");
            if(list == null){
                list = new ArrayList<Integer>();
            }
            adapter = new GridViewAdapter(getActivity());
            adapter.setDatas(list);
            mSmileGridView.setAdapter(adapter);

        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
            this.mOnItemClickListener = onItemClickListener;
            if(mSmileGridView != null){
                mSmileGridView.setOnItemClickListener(this.mOnItemClickListener);
            }
        }

        @Override
        public void onDestroy() {
            mSmileGridView = null;
            mOnItemClickListener = null;
            adapter = null;
            super.onDestroy();
        }

        private class GridViewAdapter extends BaseAdapter {

            private Context mContext;
            private List<Integer> mItemThumbIds;
            private AbsListView.LayoutParams params;
            public GridViewAdapter(Context c) {
                mContext = c;
                // A single 35dp square params object is shared by every cell this adapter creates.
                params = new AbsListView.LayoutParams(DisplayUtil.dipToPixel(35), DisplayUtil.dipToPixel(35));
            }

            public void setDatas(List<Integer> datas){
                this.mItemThumbIds = datas;
            }

            @Override
            public int getCount() {
                return mItemThumbIds.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the cell position itself, not the drawable id.
                return position;
            }

            @Override
            public long getItemId(int position) {
                int page = getArguments().getInt("page", 0);
                int count = getCount();
                // the last cell is the delete button
                if(position == count - 1){
                    return -1;
                }
                // Maps the cell back to its index in the full smiley array: page 2, position 3
                // gives 43.
                return page * TOTAL_COUNT_PER_PAGE + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // Recycled cells are reused, and only their image is replaced.
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }

                imageView.setImageResource(mItemThumbIds.get(position));
                return imageView;
            }

        }

    }
}
