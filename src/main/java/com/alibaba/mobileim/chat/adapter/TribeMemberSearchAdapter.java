/*
 * Shows search results while picking group members. Each row that holds a ComparableContact gets
 * its avatar and show name, and its section header is hidden. In multi-select mode a checkbox
 * mirrors the contact's checked flag. Other ISearchable entries are not filled in. Avatars come
 * from a ContactHeadParser: setMaxVisibleCount forwards the cap to it at once, and loadAsyncTask
 * starts the loads.
 */
package com.alibaba.mobileim.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.mobileim.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.tribe.R;

import java.util.List;

public class TribeMemberSearchAdapter extends AsyncBaseAdapter implements
		View.OnClickListener {

	private SelectTribeMemberActivity mContext;
	private LayoutInflater mlayoutInflater;
	private List<ISearchable> mContactlist;
	private UserContext mUserContext;
	private ContactHeadParser mHelper;
	private int maxVisibleCount;

	public TribeMemberSearchAdapter(SelectTribeMemberActivity context,
			List<ISearchable> list, UserContext userContext) {
		super();
		this.mContactlist = list;
		this.mContext = context;
		mlayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserContext = userContext;
		mHelper = new ContactHeadParser(context, this, userContext);
	}

	@Override
	public int getCount() {
		if (mContactlist != null) {
			return mContactlist.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mContactlist != null) {
			return mContactlist.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View layout, ViewGroup viewgroup) {
		final ViewHolder holder;
		if (layout == null) {
			// Inflates against the parent without attaching, so the row keeps its layout params.
			layout = mlayoutInflater.inflate(R.layout.aliwx_tribe_member_item,
					viewgroup, false);
			holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) layout
					.findViewById(R.id.aliwx_head);
			// Gray is reset only when a row is first inflated. The callbacks below set it again on
			// each bind.
			GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
			holder.checkBox = (CheckBox) layout
					.findViewById(R.id.aliwx_select_box);
			holder.title = (TextView) layout.findViewById(R.id.aliwx_title);
			holder.selectName = (TextView) layout
					.findViewById(R.id.aliwx_select_name);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) layout.getTag();
		}
		if (mContactlist != null) {
			ISearchable bean = mContactlist.get(position);
			String name=bean.getShowName();
   		 	// Stores the item itself on the avatar under the select-name key; onClick reads that
   		 	// key.
   		 	holder.headView.setTag(R.id.aliwx_select_name, bean);
			// Only contacts are filled in; rows for other ISearchable types are not updated here.
			if(bean!=null&&bean instanceof ComparableContact){
				ComparableContact spbean = (ComparableContact) bean;
				holder.headView.setVisibility(View.VISIBLE);
				// Search results carry no section headers.
				holder.title.setVisibility(View.GONE);
				holder.headView.setTag(R.id.head, position);
				if(mContext.isMultiSelectEnable()){
					if(spbean.isChecked()){
						holder.checkBox.setChecked(true);
					}else{
						holder.checkBox.setChecked(false);
					}
					holder.checkBox.setVisibility(View.VISIBLE);
					
				}else{
					holder.checkBox.setVisibility(View.GONE);
				}
				
				mHelper.parse(spbean.getUserId(), spbean.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback() {

					@Override
					public void onSuccess(String headPath, boolean result) {
						IMImageViewConfig viewConfig = new IMImageViewConfig(headPath);
						// The avatar is grayed when result is false.
						GrayRoundRectFeature.safeSetGayFeature(holder.headView, !result);
						holder.headView.setImageUrl(viewConfig);
					}

					@Override
					public void onError(Bitmap bitmap) {
						// On failure the gray is cleared before the fallback bitmap is shown.
						GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
						holder.headView.setImageBitmap(bitmap);
					}

				});
				holder.selectName.setText(name);
				holder.selectName.setVisibility(View.VISIBLE);
				holder.headView.setOnClickListener(this);
			}
		}
		return layout;
	}

	public static class ViewHolder {
		public CheckBox checkBox;
		public WXNetworkImageView headView;
		public TextView title;
		public TextView selectName;
	}

	public int getMaxVisibleCount() {
		return maxVisibleCount;
	}

	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
		// Unlike SelectTribeMemberAdapter, the cap reaches the parser immediately rather than at
		// load time.
		mHelper.setMaxVisible(maxVisibleCount);
	}

	@Override
	public void loadAsyncTask() {
		// Loads with whatever cap was last passed to setMaxVisibleCount.
		mHelper.loadAyncHead();
	}

	@Override
	public void onClick(View view) {
		Object o=view.getTag(R.id.aliwx_select_name); 
		if (view.getId() == R.id.aliwx_head) {
			if (view.getTag(R.id.aliwx_head) instanceof Integer) {
				int position = (Integer) view.getTag(R.id.aliwx_head);
			}
		}
	}
}
