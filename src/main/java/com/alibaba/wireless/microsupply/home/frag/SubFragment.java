/*
 * Renders a non-first home tab through the cybertron SDK with local page components and refreshes
 * its components each time it resumes while visible. Like MainFragment, it subscribes to the
 * default EventBus between onCreate and onDestroy to jump to the top on ScrollTopEvent, and it
 * reports scroll position through ChangeHomeIconEvent.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.microsupply.home.event.ChangeHomeIconEvent;
import com.alibaba.wireless.microsupply.home.event.ScrollTopEvent;
import com.alibaba.wireless.microsupply.widget.LoadLocalPageComponent;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

/*
 * 非主页界面的Fragment
 */
public class SubFragment extends CyberDataTrackFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike MainFragment, which retries only after a failed render, this refreshes on every
        // visible resume; before mInstance exists, nothing happens.
        if (this.isVisible() && mInstance != null)
            mInstance.refreshComponents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new IPageComponentFactory() {
            @Override
            public CTPageComponent create(final CTSDKInstance instance, final CTPageProtocol cityhubItem, final Map<String, String> data) {
                // Every page protocol item becomes a LoadLocalPageComponent built with the
                // instance's context and the item's data map.
                return new LoadLocalPageComponent(instance.getContext(), cityhubItem, data);
            }
        };
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

                }

                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    // The offset is measured from the top of the list content. Crossing 150 dp
                    // switches the posted flag from true to false, and an event goes out on every
                    // state change even when the flag is unchanged.
                    if(recyclerView.computeVerticalScrollOffset() > DisplayUtil.dipToPixel(150)) {
                        EventBus.getDefault().post(new ChangeHomeIconEvent(false));
                    } else  {
                        EventBus.getDefault().post(new ChangeHomeIconEvent(true));
                    }
                }
            });
        }

    }

    /*
     * 回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if(mRecyclerView != null)  {
            // The cast requires a LinearLayoutManager; position 0 with offset 0 puts the first
            // item flush at the top at once.
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(0, 0);
        }
    }


}
