/*
 * Pages a list of drawable resource IDs, one image per page, for an introduction pager. Each page
 * is inflated fresh and removed on destroy, so the page view itself is the key object. Only the
 * final page shows its skip button, which calls the registered finish listener.
 */
package com.alibaba.wireless.microsupply.introduction;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class IntroductionAdapter extends PagerAdapter {

    private List<Integer> mData;
    private LayoutInflater mInflater;
    private IIntroductionFinishListener mListener;

    public IntroductionAdapter(List<Integer> data) {
        // Stored as given and read on every getCount and instantiateItem call.
        mData = data;

        mInflater = LayoutInflater.from(AppUtil.getApplication());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent and then added by hand, because PagerAdapter expects
        // instantiateItem to add the view to the container itself.
        View view = mInflater.inflate(R.layout.introduction_item, null);
        container.addView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.introduction_image);
        imageView.setImageResource(mData.get(position));

        // Last page only: with 3 images, position 2 gives 2 + 1 == 3 and reveals the button.
        if (position + 1 == mData.size()) {
            View button = view.findViewById(R.id.introduction_skip);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one the button does nothing.
                    if (mListener != null) {
                        mListener.onIntroductionFinish();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setIntroductionFinishListener(IIntroductionFinishListener listener) {
        mListener = listener;
    }
}
