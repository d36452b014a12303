/*
 * Supplies the search input page as a page fragment. A static block registers the search input
 * components, newInstance fixes the scene name and page URL in the arguments, and the factory
 * builds the page component from them. The fragment also exposes its page event bus to the hosting
 * activity and hides the keyboard when the list scrolls.
 */
package com.alibaba.wireless.microsupply.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.microsupply.search.searchInput.SearchInputComponentManager;
import com.alibaba.wireless.microsupply.search.searchInput.component.SearchInputPageComponent;
import com.alibaba.wireless.microsupply.search.util.KeybordUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class SearchInputFragment extends CyberDataTrackFragment {
    static {
        // Runs when the class is first loaded, so the components are registered before any
        // instance builds its page.
        SearchInputComponentManager.init();
    }

    public static SearchInputFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", "chimera_12060");
        bundle.putString("URL", "https://cybert.m.1688.com/tab/index.html?sceneName=chimera_12060");
        SearchInputFragment f = new SearchInputFragment();
        f.setArguments(bundle);
        return f;
    }

    public EventBus getPageEventBus() {
        return mBus;
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new IPageComponentFactory() {
            @Override
            public CTPageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> bundleParams) {
                return new SearchInputPageComponent(instance.getContext(), pageProtocol, bundleParams);
            }
        };
    }

    @Override
    public void onViewCreated(CTSDKInstance cyberInstance, View contentView) {
        super.onViewCreated(cyberInstance, contentView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a positive dy, meaning movement toward the end of the list, closes the
                // keyboard; scrolling back does not.
                if (dy > 0) {
                    KeybordUtil.closeKeybord(getActivity());
                }
            }
        });
    }
}
