/*
 * Backs a sectioned list of group members to pick from. getView fills each recycled row with the
 * member's display name, avatar, section header, divider and checkbox. Section lookups are
 * delegated to a TribeMemberModelIndexer built over the same list, and updateIndexer asks it to
 * rebuild. Headers and dividers follow from the indexer, so it needs to match the list. Avatars
 * are resolved by a ContactHeadParser, and loadAsyncTask hands it maxVisibleCount before starting
 * loads. The name shown depends on the app id and group type fixed in the constructor.
 */
package com.alibaba.mobileim.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.mobileim.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.tribe.R;

import java.util.List;

public class SelectTribeMemberAdapter extends AsyncBaseAdapter implements
		View.OnClickListener,SectionIndexer {

	private SelectTribeMemberActivity mContext;
	private LayoutInflater mlayoutInflater;
	private List<ComparableContact> mContactlist;
	private UserContext mUseContext;
	private ContactHeadParser mHelper;

	private int maxVisibleCount;
	/**
	 * Renders as showName(userId), e.g. "Tom(tom01)".
	 */
	private final String SELECT_NAME_FORMAT = "%1$s(%2$s)";
	/**
	 * appid 为 1 或 2 时为阿里集团模式
	 */
	private final boolean aliGroupAppId;
	
	private TribeMemberModelIndexer shortNameIndexer;
	private int tribeType;

	public SelectTribeMemberAdapter(SelectTribeMemberActivity context,
			List<ComparableContact> list, UserContext useContext, int tribeType) {
		super();
		this.mContactlist = list;
		this.mContext = context;
		shortNameIndexer = new TribeMemberModelIndexer(list);
		mlayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUseContext = useContext;
		mHelper = new ContactHeadParser(context, this, mUseContext);
		// Computed once: app ids 1 and 2 take the first naming branch in getView.
		aliGroupAppId = mUseContext.getAppid() == 1 || mUseContext.getAppid() == 2;
		this.tribeType = tribeType;
	}
	
	public void updateIndexer() {
		shortNameIndexer.updateIndexer();
	}
	
	@Override
	public int getPositionForSection(int section) {
		return shortNameIndexer.getPositionForSection(section);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		return shortNameIndexer.getSectionForPosition(position);
	}
	
	@Override
	public Object[] getSections() {
		return shortNameIndexer.getSections();
	}

	/**
	 * Section lookup by string, passed straight to the indexer.
	 */
	public int getSectionForAlpha(String seW){
		return shortNameIndexer.getSectionForItem(seW);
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
			layout = mlayoutInflater.inflate(R.layout.aliwx_tribe_member_item,
					null);
			holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) layout
					.findViewById(R.id.aliwx_head);
			holder.checkBox = (CheckBox) layout
					.findViewById(R.id.aliwx_select_box);
			holder.headView.setOnClickListener(this);
			holder.title = (TextView) layout.findViewById(R.id.aliwx_title);
			holder.nameInSelect = (TextView) layout
					.findViewById(R.id.aliwx_select_name);
			holder.dividerLine = layout.findViewById(R.id.divider_line);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) layout.getTag();
		}
		// Clears the gray state because the row view may be recycled from another member; the
		// avatar callback sets it again.
		GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
		
		IYWContact bean;
		
		
		if (mContactlist != null) {
			ComparableContact bean0 =mContactlist.get(position);
			if(bean0!=null){
				bean=bean0;
				ComparableContact spbean = (ComparableContact) bean;
				String name = bean.getShowName();
				// For app id 1 or 2, enterprise and work groups, or a name that already equals the
				// user id, show the bare name. Other group types show name(userId).
				if (aliGroupAppId) {// 阿里集团模式
					if (tribeType == YWTribeType.CHATTING_ENTERPRISE.type || tribeType == YWTribeType.CHATTING_WORK.type
							|| name.equals(spbean.getUserId())) {
						holder.nameInSelect.setText(name);
					} else {
						name = String.format(SELECT_NAME_FORMAT, spbean.getShowName(), spbean.getUserId());
						holder.nameInSelect.setText(name);
					}
				} else {
					// 这块显示重新拉取自定义昵称
					bean = IMProfileUtil.getCustomProfileInfo(mUseContext, bean.getUserId(), bean.getAppKey(), YWProfileCallbackParam.ProfileType.TribeChat);
					name = bean != null && !TextUtils.isEmpty(bean.getShowName()) ? bean.getShowName() : name;
					holder.nameInSelect.setText(name);
				}
				holder.nameInSelect.setVisibility(View.VISIBLE);
				// The position is stored under the head id so onClick can read it back from the
				// avatar.
				holder.headView.setTag(R.id.aliwx_head, position);
				// The callback may fire later and writes into the holder captured here. The avatar
				// is grayed when result is false.
				mHelper.parse(spbean.getUserId(), spbean.getAppKey(), true,new ContactHeadParser.ContactHeadParserCallback() {
					@Override
					public void onSuccess(String headPath, boolean result) {
						IMImageViewConfig viewConfig = new IMImageViewConfig(headPath);
						GrayRoundRectFeature.safeSetGayFeature(holder.headView, !result);
						holder.headView.setImageUrl(viewConfig);
					}
					
					/**
					 *  下载头像失败之后的回调
					 */
					@Override
					public void onError(Bitmap bitmap) {
						holder.headView.setImageBitmap(bitmap);
					}

				});
				// A header shows only on a section's first row. For example, if positions 0 to 4
				// form section "A", only row 0 shows "A".
				int section = getSectionForPosition(position);
				if (getPositionForSection(section) == position) {
					String title = (String) shortNameIndexer.getSections()[section];
					holder.title.setText(title);
					holder.title.setVisibility(View.VISIBLE);
				} else {
					holder.title.setVisibility(View.GONE);
				}
				// In multi-select mode the checkbox mirrors the contact's checked flag; otherwise
				// it is hidden.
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
				// The divider is hidden when the next row starts a new section, since that row
				// shows a header. For the last row, position + 1 is past the list and the answer
				// comes from the indexer.
				if (getPositionForSection(getSectionForPosition(position + 1)) == (position + 1)){
					holder.dividerLine.setVisibility(View.GONE);
				} else {
					holder.dividerLine.setVisibility(View.VISIBLE);
				}
			
			}
		}
		return layout;
	}

	public static class ViewHolder {
		public CheckBox checkBox;
		public WXNetworkImageView headView;
		public TextView title;
		public TextView nameInSelect;
		public View dividerLine;
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.aliwx_head) {
			if (view.getTag(R.id.aliwx_head) instanceof Integer) {
				int position = (Integer) view.getTag(R.id.aliwx_head);
			}
		}
	}

	public int getMaxVisibleCount() {
		return maxVisibleCount;
	}

	/**
	 * Only stores the cap; it reaches mHelper at the next loadAsyncTask.
	 */
	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
	}

	@Override
	public void loadAsyncTask() {
		// The cap is set before loading so the load uses the current maxVisibleCount.
		mHelper.setMaxVisible(maxVisibleCount);
		mHelper.loadAyncHead();

	}
}
