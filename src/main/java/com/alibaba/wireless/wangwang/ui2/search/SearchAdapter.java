/*
 * Recycler adapter for search results. Each row shows the item's avatar, loaded via ImageService
 * or a default drawable when the head path is empty. It also shows the item's search text with the
 * first match of the current key colored. The activity supplies the list, key and click listener
 * through setters, and reads the result IDs back for profile refreshes.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends AliRecyclerAdapter {

	/**
	 * Kept by reference as passed to setList; the adapter does not copy it.
	 */
	private List<IBaseData> mSortUserModelData;
	private Context mContext;
	private ImageService mImageService;
	private String searchString;
	private ViewClick mViewClick;

	public SearchAdapter(Context context) {
		this.mContext = context;
		mImageService = ServiceManager.get(ImageService.class);
	}

	public void setList(List<IBaseData> sortUserModel) {
		this.mSortUserModelData = sortUserModel;
	}

	public void setSearchString(String data) {
		searchString = data;
	}

	public List<IBaseData> getList() {
		return mSortUserModelData;
	}

	public void setViewClick(ViewClick data) {
		mViewClick = data;
	}

	/**
	 * 返回搜索结果的ID列表,用于通过联系人接口刷新需要的Profile
	 */
	public List<String> getSearchResultIDs() {
		// IDs follow display order; with no list set, this returns an empty list, not null.
		List<String> ids = new ArrayList<String>();
		if (mSortUserModelData != null) {
			for (IBaseData userModel : mSortUserModelData) {
				ids.add(userModel.getID());
			}
		}
		return ids;
	}

	@Override
	public int getDataItemCount() {
		return mSortUserModelData == null ? 0 : mSortUserModelData.size();
	}

	public IBaseData getItem(int position) {
		// Returns null when no list has been set.
		return mSortUserModelData == null ? null : mSortUserModelData.get(position);
	}

	@Override
	public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item, parent, false);
		return new SearchViewHolder(v);
	}

	@Override
	public void onBindItemViewHolder(AliViewHolder viewHolder, final int position) {
		final IBaseData user = getItem(position);
		SearchViewHolder vh = (SearchViewHolder) viewHolder;
		if (user != null) {
			String url1 = user.getHeadPath();
			if (!TextUtils.isEmpty(url1)) {
				mImageService.bindImage(vh.headImg, url1);
			} else {
				vh.headImg.setImageResource(R.drawable.wave_avatar_online_small);
			}
			showHighlightText(vh.name, user, searchString);
			// Each bind makes a new listener that captures this row's item, so a recycled holder
			// reports the item bound to it last.
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewClick != null) {
						mViewClick.onViewClick(v, user);
					}
				}
			});
		}
	}

	/**
	 * Colors only the first case-sensitive match. For the text "Tea Shop" and the key "Shop",
	 * indexOf gives 4 and the span covers characters 4 to 8. With no match, the plain text is
	 * shown.
	 */
	private void showHighlightText(TextView tv, IBaseData user, String highlightText) {
		if (highlightText == null) {
			return;
		}
		if (tv == null) {
			return;
		}
		// The shown text and the matched text both come from SearchStrUtil.getSearchString for the
		// item.
		String baseText = SearchStrUtil.getSearchString(user);
		int index = baseText.indexOf(highlightText);
		if (index < 0) {
			tv.setText(baseText);
		} else {
			int len = highlightText.length();
			int color = Color.parseColor("#ff7300");
			SpannableString textStr = new SpannableString(baseText);
			textStr.setSpan(new ForegroundColorSpan(color), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setText(textStr);
		}
	}

	protected static class SearchViewHolder extends AliViewHolder {

		ConverterImageView headImg;
		TextView name;

		public SearchViewHolder(View itemView) {
			super(itemView);
		}

		public void initViews(View itemView) {
			headImg = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
			name = (TextView) itemView.findViewById(R.id.item_name);
			// Hides the detail line of the shared contacts row layout, leaving only the avatar and
			// name.
			itemView.findViewById(R.id.item_detail).setVisibility(View.GONE);
		}

	}

	/**
	 * Set by the activity through setViewClick; rows ignore clicks while it is null.
	 */
	interface ViewClick {
		void onViewClick(View view, IBaseData user);
	}

}
