/*
 * Shows a list of child components as the pages of a Banner. setChildComponents stores the
 * children, createView builds or finds the Banner, and initView installs a PagerAdapter that hands
 * each child's view to the pager. Children may arrive before or after the view exists, so
 * setChildComponents rebuilds the adapter only once mBanner is set, and a null list is treated as
 * empty.
 */
package com.alibaba.wireless.cybertron.component.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.component.container.ICTContainerComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.uikit.component.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner whose pages are its child components (the protocol component's children), one page each.
 */
public class CTBannerComponent extends RocUIComponent<DinamicComponentData> implements ICTContainerComponent {

    protected Banner mBanner;
    protected List<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();

    public CTBannerComponent(Context context) {
        super(context);
    }

    @Override
    public void setChildComponents(List<RocUIComponent> children) {
        mUIComponents = children == null ? new ArrayList<RocUIComponent>() : children;
        if (mBanner != null) {
            initView();
        }
    }

    /**
     * Zero means no layout, and createView then makes a bare Banner; a subclass that returns a
     * layout id gets its inflated view, which is searched for the first Banner.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public Class<DinamicComponentData> getTransferClass() {
        return DinamicComponentData.class;
    }

    @Override
    protected View createView() {
        if (getLayoutId() != 0) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            mBanner = findBanner(view);
            return view;
        }
        mBanner = new Banner(mContext);
        return mBanner;
    }

    /**
     * Depth-first search that returns the first Banner in the tree, or null; when it returns null,
     * mBanner stays null and initView does nothing.
     */
    private static Banner findBanner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Banner banner = findBanner(group.getChildAt(i));
                if (banner != null) {
                    return banner;
                }
            }
        }
        return null;
    }

    @Override
    protected void initView() {
        if (mBanner == null) {
            return;
        }
        mBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUIComponents.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mUIComponents.get(position).getView();
                // A child's view can still sit in an earlier parent, for example after the adapter
                // is rebuilt, and adding a view that already has a parent throws
                // IllegalStateException.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator is given the page count, for example 3 for three children, and 0 for an
        // empty list.
        mBanner.updateIndicator(mUIComponents.size());
    }
}
