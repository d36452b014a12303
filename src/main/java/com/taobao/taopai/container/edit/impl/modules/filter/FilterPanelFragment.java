/*
 * Shows a horizontal list of filter resources in an editor panel and turns a tap into a
 * "type_filter" effect on the session's effect editor. When the view is built it loads the
 * resources through the filter manager and remembers which entry was flagged as chosen before
 * clearing every flag. It then highlights the entry recorded in the first existing filter effect.
 * The filter manager's callback refreshes the adapter when resource data arrives and marks the
 * exposure tracker's data as ready. rollback uses the remembered previous and current positions to
 * put the chosen flags back.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanelFragment extends CustomFragment<FilterPanelFragmentEditorModule> {
	private RecyclerView mFilterRecyclerView;
	private FilterBeautyAdapter filterBeautyAdapter;
	private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
	/**
	 * Index of the item last applied through a tap; stays -1 until the user picks one.
	 */
	private int mCurrentPosition = -1;//当前占用的位置
	/**
	 * Index of the resource that was flagged chosen when the view was built; -1 if none was.
	 */
	private int mPrePosition = -1;
	private FilterManager mFilterManager;
	private TrackRecyclerViewHelper helper;
	private EffectEditor mEffectEditor;

	/**
	 * Defaults to video, but onCreate overwrites it with the "from" argument, which is null when
	 * that key is absent, so later checks test for null first.
	 */
	private String from = "video";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments()!=null){
			from = getArguments().getString("from");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The "image" layout also carries a close button and an outer frame, which onViewCreated
		// wires to close the module.
		if (null != from && from.equals("image")) {
			return inflater.inflate(R.layout.ly_filter_image_panel, null);
		}else{
			return inflater.inflate(R.layout.ly_filter_panel, null);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEffectEditor = getModule().getEditorSession().getEffectEditor();
		mFilterManager = getComponent().getFilterManager();
		// The callback methods check the adapter and tracker for null, because filter data may
		// arrive before either has been created further down.
		mFilterManager.setMaterialCallback(materialCallback);
		mFilterRecyclerView = view.findViewById(R.id.tp_edit_video_filter);
		mFilterRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
		resArrayList = mFilterManager.initBeautyFilterRes(resArrayList);
		// Records the last index whose choosed flag is set and clears every flag, so the adapter
		// starts with nothing chosen; flags [false, true, false] give mPrePosition 1 and all
		// false.
		for (int i = 0; i < resArrayList.size(); i++) {
			if (resArrayList.get(i).choosed) {
				mPrePosition = i;
			}
			resArrayList.get(i).choosed = false;
		}
		filterBeautyAdapter = new FilterBeautyAdapter(getContext(), mFilterManager, resArrayList, 0, null, FilterBeautyAdapter.TYPE_EDIT_NEW);
		List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");

		int titleColorResId;
		int chooseBgColorResId;

		if(getArguments()!=null){
			final String filterTitleColor = getArguments().getString("key_filterTitleColor");
			final String filterChoosedBackground = getArguments().getString("key_filterChoosedBackground");
			// Names from the arguments are resolved through CustomManager and handed to the
			// adapter as they come back.
			titleColorResId = CustomManager.getInstance().getResourceId(filterTitleColor);
			chooseBgColorResId = CustomManager.getInstance().getResourceId(filterChoosedBackground);
			filterBeautyAdapter.setCustomRes(titleColorResId,chooseBgColorResId);

			//background color
			final String bgColor = getArguments().getString("key_module_bgcolor");
			if (bgColor != null && !"".equals(bgColor)) {
				int colorId = CustomManager.getInstance().getResourceId(bgColor);
				// Integer.MIN_VALUE means the color name resolved to no resource, so the layout's
				// own background is kept.
				if (colorId != Integer.MIN_VALUE) {
					view.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
				}
			}
		}
		filterBeautyAdapter.setFilterInterfaceV2(new FilterBeautyAdapter.FilterInterfaceV2() {

			@Override
			public void onItemChoosed(int chooseIndex, int position) {
				EffectEditor.Effect effect = new EffectEditor.Effect();
				effect.type = "type_filter";
				// Stores the list index in the resource so a later panel can reselect it from the
				// saved effect; the effect editor decides whether this new effect replaces an
				// earlier one.
				FilterRes1 res1 = resArrayList.get(position);
				res1.position = position;
				effect.data = res1;
				mEffectEditor.addEffect(effect);
				mCurrentPosition = position;
				TPUTUtil.VideoPreview.filterSelected(getModule().getTaopaiParams(), resArrayList.get(position).name);
			}
		});
		mFilterRecyclerView.setAdapter(filterBeautyAdapter);
		// Only the first filter effect is read; a position of -1 means it was not picked from this
		// list, so index 0 is highlighted instead.
		if (effects != null && effects.size() > 0) {
			FilterRes1 filterRes1 = (FilterRes1) effects.get(0).data;
			if (-1 != filterRes1.position) {
				filterBeautyAdapter.setChoosedV2(filterRes1.position);
			} else {
				filterBeautyAdapter.setChoosedV2(0);
			}
		}


		LinearLayoutManager lm = new LinearLayoutManager(getContext());
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		mFilterRecyclerView.setLayoutManager(lm);
		// Exposure is tracked only once scrolling settles; the helper check covers scrolls before
		// the helper below is created.
		mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (helper != null) {
						helper.trackExposureOfItemWhenIDLE();
					}
				}
			}
		});

		//tpec tracker init
		helper = new TrackRecyclerViewHelper(filterBeautyAdapter, lm, mFilterRecyclerView);
		// Exposure data counts as not ready until onFilterUpdate sets it true.
		helper.setDataPrepared(false);

		if (null != from && from.equals("image")) {
			View close = view.findViewById(R.id.close);
			FrameLayout tp_edit_filter_layout = view.findViewById(R.id.tp_edit_filter_layout);
			close.setOnClickListener(clickListener);
			tp_edit_filter_layout.setOnClickListener(clickListener);
		}
	}

	/**
	 * Both the close button and the outer frame close the "Filter" image module through the editor
	 * session.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PluginCompat pluginCompat = new PluginCompat(getModule().getEditorSession());
			pluginCompat.closeImageModule("Filter");
		}
	};

	private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {

		@Override
		public void onFilterUpdate(ArrayList<FilterRes1> filterRes) {
			if (filterBeautyAdapter != null) {
				filterBeautyAdapter.updateChooseStatus();
				filterBeautyAdapter.notifyDataSetChanged();
			}
			if (helper != null) {
				helper.setDataPrepared(true);
			}
		}

		@Override
		public void onFaceUpdate() {

		}

		@Override
		public void updateFilterItemStatus(String filterLocalDir2) {
			if (filterBeautyAdapter != null) {
				filterBeautyAdapter.updateFilterItemStatus(filterLocalDir2);
			}
		}

		@Override
		public void onItemOnClick(FilterRes1 mModel, int position) {
			if (filterBeautyAdapter != null) {
				filterBeautyAdapter.onItemOnClick(mModel, position);
			}
		}
	};

	protected final EditorComponent getComponent() {
		// Requires the host activity to implement ObjectLocator; any other activity makes this
		// cast throw.
		return ((ObjectLocator) getActivity()).locate(null, EditorComponent.class);
	}

	@Override
	public void rollback() {
		// Sets the previous index chosen again and clears the tapped one; when both are the same
		// index, the second write leaves it unchosen.
		super.rollback();//撤销还原preposition和currentposition
		if (resArrayList != null) {
			if (mPrePosition != -1) {
				resArrayList.get(mPrePosition).choosed = true;
			}
			if (mCurrentPosition != -1) {
				resArrayList.get(mCurrentPosition).choosed = false;
			}

		}
	}
}
