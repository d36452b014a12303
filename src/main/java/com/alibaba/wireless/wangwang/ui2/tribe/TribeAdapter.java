/*
 * Recycler adapter that draws tribes as a sectioned contact list, with a section label or divider,
 * a recommended-tribe badge, a round avatar and a name for each row. The owning screen feeds in
 * rows through setList and then notifies. Row clicks are forwarded, with their position and model,
 * to the item-click listener held by the base adapter.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;

public class TribeAdapter extends BaseContactsAdapter<TribeModel> {
	
	/**
	 * Fetched once at construction and reused for every row's avatar.
	 */
	private ImageService mImageService;
	
	public TribeAdapter(Context context) {
		super(context);
		mImageService = ServiceManager.get(ImageService.class);
	}

	/**
	 * Replaces the backing list without notifying, so callers must call notifyDataSetChanged
	 * afterwards, as the list screen does.
	 */
	public void setList(List<TribeModel> list) {
		mContactsData = list;
	}

	@Override
	public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.wave_tribe_list_item, parent, false);
		return new TribeViewHolder(v);
	}

	@Override
	public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, final int position) {
		final TribeModel tribeModel = (TribeModel) getItem(position);
		final TribeViewHolder vh = (TribeViewHolder) holder;

		// Rows with no model, or holders whose section view is missing from the layout, are left
		// as they are.
		if (tribeModel == null || vh.sectionTv == null) {
			return;
		}

		// Only a section's first tribe shows the index label, and it hides the divider line that
		// every other row shows.
		if (tribeModel.getIsFirstItem()) {
			vh.line.setVisibility(View.GONE);
			vh.sectionTv.setVisibility(View.VISIBLE);
			vh.sectionTv.setText(tribeModel.getSectionIndex());
		} else {
			vh.line.setVisibility(View.VISIBLE);
			vh.sectionTv.setVisibility(View.GONE);
		}
		
		// Both branches set visibility because a recycled holder would otherwise keep the previous
		// row's badge.
		if(tribeModel.isBlockTribeRecType()){
			vh.recIcon.setVisibility(View.VISIBLE);
		} else {
			vh.recIcon.setVisibility(View.GONE);
		}
		String url = tribeModel.getTribeIcon();

		vh.headImg.setConvertor(BitmapConvertorCenter.getConvertCricle());
		// Resetting to the group placeholder clears a recycled holder's old avatar, and the
		// placeholder stays when the tribe has no icon URL.
		vh.headImg.setImageResource(R.drawable.wave_avatar_qun_online);
		if (url != null) {
			mImageService.bindImage(vh.headImg, url);
		}
		
		String name = tribeModel.getTribeName();
		
		vh.name.setText(name);
		// The click is dropped if no item-click listener has been set.
		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mItemClick!=null) {
					mItemClick.onItemClick(position, vh.itemView, tribeModel);
				}
			}
		});
	}

	protected static class TribeViewHolder extends AliRecyclerAdapter.AliViewHolder {
		View line;
		TextView sectionTv;
		ConverterImageView headImg;
		ImageView recIcon;
		TextView name;
		

		public TribeViewHolder(View v) {
			super(v);
		}

		@Override
		public void initViews(View convertView) {
			line = convertView.findViewById(R.id.item_line);
			sectionTv = (TextView) convertView
					.findViewById(R.id.item_section_tv);
			headImg = (ConverterImageView) convertView
					.findViewById(R.id.item_avatar);
			recIcon = (ImageView) convertView
					.findViewById(R.id.item_avatar_rec);
			name = (TextView) convertView.findViewById(R.id.item_name);
			
		}

	}
}
