/*
 * Backs an expandable contact list in which each top-level row is a GroupModel and its child rows
 * are that group's UserModel entries. setList supplies the groups, and the list view then pulls
 * counts, items and row views through the BaseExpandableListAdapter callbacks. Group rows show the
 * group name, an online/total count and an arrow that follows the expanded state. Child rows show
 * a name, an optional description and an avatar that opens the user's profile when tapped.
 * Inflated row views are reused through small holder objects kept in each view's tag.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashSet;
import java.util.List;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter implements WXExpandableListView.WXExpandableListViewAdapter {
	private static final String TAG = "ContactExpandableListAdapter";

	/**
	 * Holds the groups in display order and stays null until setList runs; the group and child
	 * counts report zero while it is null.
	 */
	private List<GroupModel> mGroup;

	private Activity mContext;

	private LayoutInflater mInflater;
	/**
	 * Positions added by selectPosition and removed by unSelectPosition; being a set, adding the
	 * same position twice keeps one entry.
	 */
	private HashSet<Integer> mSelected = new HashSet<Integer>();
	private ImageService imageService;

	public ContactExpandableListAdapter(Activity context) {
		imageService = ServiceManager.get(ImageService.class);
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, and iterates it at once, so a null
	 * argument throws here.
	 */
	public void setList(List<GroupModel> group) {
		this.mGroup = group;
		
		for (GroupModel model : mGroup) {
			Log.v("======", model.getGroupOnlineCount()+"");
		}
	}

	public void selectPosition(int postion) {
		mSelected.add(postion);
	}

	public void unSelectPosition(int postion) {
		// The int is boxed to an Integer because HashSet only has remove(Object), so this removes
		// the stored position value rather than an index.
		mSelected.remove(postion);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when CollectionUtil reports the group's user list empty, otherwise the user
		// at that index.
		return CollectionUtil.isEmpty(mGroup.get(groupPosition)
				.getUserModelList()) ? null : mGroup.get(groupPosition)
				.getUserModelList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, in line with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		if (mGroup != null) {
			List<UserModel> userModel = mGroup.get(groupPosition)
					.getUserModelList();
			// A null or empty user list counts as no children; a group holding three users gives
			// 3.
			size = userModel == null || userModel.isEmpty() ? 0 : userModel
					.size();
		}
		return size;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childHolder = new ChildViewHolder();
		// Only a fresh row inflates its views and caches them in a holder; a recycled row takes
		// its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.list_sub_item, null);
			childHolder = new ChildViewHolder();
			childHolder.mImgMainIcon = (ConverterImageView) convertView
					.findViewById(R.id.image_main_icon);
			childHolder.mInfoText1 = (TextView) convertView
					.findViewById(R.id.text_li_1);
			childHolder.mInfoText2 = (TextView) convertView
					.findViewById(R.id.text_li_2);
			childHolder.mChildLayoutInfo = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout01);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		final UserModel childModel = mGroup.get(groupPosition)
				.getUserModelList().get(childPosition);
		// Prefers the nickname; without one it shows the user id from its ninth character on, so a
		// twelve-character id shows its last four.
		if (childModel.getNickName() != null) {
			childHolder.mInfoText1.setText(childModel.getNickName());
		} else if (childModel.getUserId() != null) {
			childHolder.mInfoText1.setText(childModel.getUserId().substring(8));
		}
		
		// Visibility is set on both branches because a recycled row may arrive with the
		// description hidden.
		if(TextUtils.isEmpty(childModel.getSelfDesc())) {
			childHolder.mInfoText2.setVisibility(View.GONE);
		} else {
			childHolder.mInfoText2.setVisibility(View.VISIBLE);
			childHolder.mInfoText2.setText(childModel.getSelfDesc());
		}
		
		// The default avatar id is stored in a tag and read back so every bind first resets the
		// icon; a user without a head path then keeps the default, not a recycled user's picture.
		childHolder.mImgMainIcon.setTag(R.id.tag_default, R.drawable.wave_avatar_online_small);
		String url = childModel.getHeadPath();
		childHolder.mImgMainIcon.toColorful();
		childHolder.mImgMainIcon.setImageResource((Integer)childHolder.mImgMainIcon.getTag(R.id.tag_default));
		if(!TextUtils.isEmpty(url)) {
			// The image is requested at 52 dp square, converted to pixels for the screen density.
			imageService.bindImage(childHolder.mImgMainIcon, url, DisplayUtil.dipToPixel(52), DisplayUtil.dipToPixel(52));
		}

		Log.i("TAG", "childModel.getNickName()=" + childModel.getNickName()
				+ ",childModel.getOnLineStatus()="
				+ childModel.getOnLineStatus() + ",childModel.getHeadPath()="
				+ childModel.getHeadPath());
		
		// A listener is set on every bind so a recycled icon opens the profile of the user it now
		// shows.
		childHolder.mImgMainIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WWNavUtil.startActivityToUserInfo(mContext, childModel.getFullUserId());
			}
		});
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Gives null for an empty list or an index at or past the end.
		return mGroup.size() > 0&&mGroup.size()>groupPosition ? mGroup.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns the model's own group id, unlike getGroupId, which returns the position; a null
	 * entry gives 0.
	 */
	public long getGroupIdByPosition(int groupPosition) {
		GroupModel gm = mGroup.get(groupPosition);
		return gm != null ? gm.getGroupId() : 0;
	}

	@Override
	public int getGroupCount() {
		return mGroup != null ? mGroup.size() : 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater
					.inflate(R.layout.list_group_item,
							null, false);
			holder.txtGroupName = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.txtGroupOnlineCount = (TextView) convertView
					.findViewById(R.id.online_count);
			holder.groupIndicator = (ImageView) convertView
					.findViewById(R.id.group_Indicator);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.txtGroupName.setText(mGroup.get(groupPosition).getGroupName());
		int allMember = 0;
		if (!CollectionUtil.isEmpty(mGroup.get(groupPosition)
				.getUserModelList())) {
			allMember = mGroup.get(groupPosition).getUserModelList().size();
		}
		// Shows online members over all members, so 2 online out of 5 users reads "2/5"; a group
		// without users shows a total of 0.
		holder.txtGroupOnlineCount.setText(mGroup.get(groupPosition)
				.getGroupOnlineCount()
				+ "/" + allMember);
		holder.groupIndicator.setVisibility(View.VISIBLE);
		
		// The arrow points up while the group is expanded and down while it is collapsed.
		if (isExpanded) {
			holder.groupIndicator.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.wave_arrow_up));
		} else {
			holder.groupIndicator.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.wave_arrow_down));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private static class ChildViewHolder {
		ConverterImageView mImgMainIcon;
		TextView mInfoText1;
		TextView mInfoText2;

		RelativeLayout mChildLayoutInfo;
	}

	private static class GroupViewHolder {
		TextView txtGroupName;
		TextView txtGroupOnlineCount;
		ImageView groupIndicator;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Uses the positions only for logging and makes the header view it is given invisible.
	 */
	@Override
	public void configureDumyGroupView(View header, int firstVisibleGroupPostion, int firstVisibleChildPosition, int y) {
		Log.i("Dumy", "configureDumyGroupView groupPosition " + firstVisibleGroupPostion+" childPosition " + firstVisibleChildPosition);
		header.setVisibility(View.INVISIBLE);
	}

}
