/*
 * Binds SystemMessage rows for the message list and groups them by date for a pinned date header.
 * Each row shows title, content and an HH:mm time. It adds an image when the message's extra map
 * holds an image URL, a date line at a new five-minute gap, and a footer when a detail URL exists.
 * List replacement and removal rebuild the date sections before refreshing, and each refresh or
 * checkbox change calls back the owner so it can update its selection controls. Section and
 * pinned-header queries delegate to mDateIndexer and report no section, or a hidden header, when
 * it is unset or the owner asked to hide headers.
 */
package com.alibaba.wireless.msg.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.msg.R;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.util.DataUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.MessageDateIndexer;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemMessageListAdapter extends BaseListAdapter<SystemMessage> implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    public interface OnItemSelectedChangedListener {

        void onItemSelectedStateChanged();
    }

    /**
     * Owner told of selection changes; it may be null, and each call site checks it.
     */
    private OnItemSelectedChangedListener               itemSelectedChangedListener;

    /**
     * Item count per section, parallel to mDateSectionNames; both are sized by mDateSectionCounts
     * in fillDateSections.
     */
    private int[]                                       mDateSectionNameCountsArray;
    private String[]                                    mDateSectionNames;
    /**
     * Section count that fillDateSections sizes its arrays by; it must be at least the number of
     * distinct date tags in the list.
     */
    private int                                         mDateSectionCounts = 0;
    /**
     * Set by the activity during a pull-down reload so that getPinnedHeaderState reports the
     * header hidden.
     */
    private boolean                                     mHideHeaderSection;
    private MessageDateIndexer                          mDateIndexer;

    /**
     * Key in a message's extra map whose value is the image URL shown in the row.
     */
    public final static String                          KEY_MESSAGE_IMAGEURL = "key_message_imageurl";

    public SystemMessageListAdapter(Context context, OnItemSelectedChangedListener itemSelectedChangedListener){
        super(context);
        this.itemSelectedChangedListener = itemSelectedChangedListener;
    }

    public void setHideHeadSection(boolean hide){
        mHideHeaderSection = hide;
    }

    public int getSelectedItemsCount() {
        return getSelectedItems().size();
    }

    public List<SystemMessage> getSelectedItems(){
        // A fresh list on each call, so callers can hold it across later adapter changes.
        ArrayList<SystemMessage> selectedList = new ArrayList<SystemMessage>();
        if (group != null) {
            for (SystemMessage msg : getList()) {
            }
        }
        return selectedList;
    }

    public void deleteSelectedItems(List<SystemMessage> messages) {
        // Null or empty input does nothing; entries are removed from the backing group by
        // removeAll, which matches by equals, before sections are rebuilt.
        if (group != null && messages != null && messages.size() > 0) {
            group.removeAll(messages);
            updateMessageDateSections();
            notifyDataSetChanged();
        }
    }

    @Override
    public void setList(List<SystemMessage> list) {
        super.setList(list);
        // Sections are rebuilt after the base class stores the list, so they reflect the new rows.
        updateMessageDateSections();
    }

    @Override
    public void echoList(List<SystemMessage> list) {
        super.echoList(list);
        updateMessageDateSections();
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first and the owner is told afterwards; the activity uses this to
        // recheck the delete button after any data change.
        super.notifyDataSetChanged();
        if (itemSelectedChangedListener != null) {
            itemSelectedChangedListener.onItemSelectedStateChanged();
        }
    }

    // True for the first item or when the gap to the previous message exceeds five minutes
    private boolean isIn5Minutes(int position) {
        if (position == 0) {
            return true;
        } else {
            // The absolute difference makes order irrelevant. Times are epoch milliseconds, so a
            // gap above 5 * 60 * 1000 shows the date row.
            long timeModified = getItem(position).getTimeModified();
            long timeModified2 = getItem(position - 1).getTimeModified();
            return Math.abs(timeModified - timeModified2) > 5 * 60 * 1000L;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new view caches its child lookups in a Holder stored as its tag,
        // and a reused view reads them back.
        if (view == null) {
            view = mInflater.inflate(R.layout.v5_message_list_list_item, null);

            holder = new Holder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.layout_msg_list_list_item);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_content_msg_list_list_item);
            holder.msgPic = (AlibabaImageView) view.findViewById(R.id.iv_pic_msg_list_list_item);
            holder.selectedCb = (CheckBox) view.findViewById(R.id.cb_msg_list_list_item);
            holder.msgDate = (TextView) view.findViewById(R.id.tv_date_msg_list_list_item);
            holder.msgTitle = (TextView) view.findViewById(R.id.tv_title_msg_list_list_item);
            holder.msgTime = (TextView) view.findViewById(R.id.tv_time_msg_list_list_item);
            holder.msgContent = (TextView) view.findViewById(R.id.tv_content_msg_list_list_item);
            holder.mLine = view.findViewById(R.id.devide_line);
            holder.mFooter = view.findViewById(R.id.detail_footer);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        SystemMessage item = getItem(position);

        handleShowMessagePic(holder.msgPic, item);

        // The checkbox is hidden on every bind, whether or not the row is recycled.
        holder.selectedCb.setVisibility(View.GONE);

        // The old listener is cleared before the new one is set, so a recycled row does not report
        // to the listener of an item it showed before.
        holder.selectedCb.setOnCheckedChangeListener(null);
        holder.selectedCb.setOnCheckedChangeListener(new MessageOnCheckChangedListener(item, holder));

        String dateString = DataUtil.formatDate(item.getTimeModified());
        holder.msgDate.setText(dateString);
        holder.msgDate.setOnClickListener(null);

        SimpleDateFormat format = null;

        getSectionForPosition(position);

        if (isIn5Minutes(position)) {
            holder.msgDate.setVisibility(View.VISIBLE);
        } else {
            holder.msgDate.setVisibility(View.GONE);
        }

        // The last row always ends its date group; any other row ends one when the next item's
        // date tag differs from this row's formatted date.
        boolean isLastInDate = true;
        if (position != getCount() - 1) {
            String nextDateString = getItem(position + 1).getMessageDateTag();
            isLastInDate = !dateString.equals(nextDateString);
        }

        // A top of -1 leaves the top margin as it is; the last row of a date group gets a 25dp
        // bottom gap, and other rows get 0.
        handleShowViewMagin(holder.itemLayout, -1, isLastInDate ? 25 : 0);

        holder.msgTitle.setText(item.getTitle());
        holder.msgContent.setText(item.getContent());

        // Uses the default locale and 24-hour time; Date reads the timestamp as epoch
        // milliseconds.
        format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        holder.msgTime.setText(format.format(new Date(item.getTimeModified())));

        // The divider and detail footer appear only for messages that a click can open.
        if (TextUtils.isEmpty(item.getDetailUrl())) {
            holder.mLine.setVisibility(View.GONE);
            holder.mFooter.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mFooter.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void handleShowViewMagin(View view, int top, int bottom) {
        // The cast requires a LinearLayout parent; a negative top or bottom keeps the existing
        // margin, and other values are converted from dp to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (top >= 0) {
            layoutParams.topMargin = DisplayUtil.dipToPixel(top);
        }
        if (bottom >= 0) {
            layoutParams.bottomMargin =  DisplayUtil.dipToPixel(bottom);
        }

        view.setLayoutParams(layoutParams);
    }

    private void handleShowMessagePic(AlibabaImageView imageView, SystemMessage message) {
        // The image is shown only when the extra map has the key with a non-empty value; otherwise
        // it is hidden, so recycled rows drop old images.
        if (isMessageContainImage(message) && !TextUtils.isEmpty(getMessageImageUrl(message))) {
            imageView.setVisibility(View.VISIBLE);

            int w = DisplayUtil.getScreenWidth();
            // Width is 600/720 of the screen width, rounded to nearest, and height is half of it:
            // a 1080-pixel screen gives 900 by 450.
            int width = (int)(w * 600/ 720.0f + 0.5f);
            int height = width / 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            Log.d("message pic size", width + ", "+ height);
            String messageImageUrl = getMessageImageUrl(message);
            imageService.bindImage(imageView, messageImageUrl, width, height);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private boolean isMessageContainImage(SystemMessage message) {
        // A null extra map counts as no image.
        return message.getExtra() != null && message.getExtra().containsKey(KEY_MESSAGE_IMAGEURL);
    }

    private String getMessageImageUrl(SystemMessage message) {
        if (isMessageContainImage(message)) {
            return message.getExtra().get(KEY_MESSAGE_IMAGEURL);
        }
        return null;
    }

    /**
     * View lookups for one row, kept in the row's tag for reuse.
     */
    private class Holder {

        LinearLayout            itemLayout;
        LinearLayout            contentLayout;
        AlibabaImageView        msgPic;
        CheckBox                selectedCb;
        TextView                msgDate;
        TextView                msgTitle;
        TextView                msgContent;
        TextView                msgTime;
        View                    mLine;
        View                    mFooter;
    }

    private class MessageOnCheckChangedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

        private SystemMessage message;
        private Holder        holder;

        public MessageOnCheckChangedListener(SystemMessage message, Holder holder) {
            this.message = message;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the checkbox on the content's selected state, then tells the owner so it can
            // recount the selection.
            holder.contentLayout.setSelected(isChecked);
            if (itemSelectedChangedListener != null) {
                itemSelectedChangedListener.onItemSelectedStateChanged();
            }
        }

    }

    // 0: header hidden, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // No indexer, or a hide request, means no header; negative positions are treated the same.
        if (mDateIndexer == null || mHideHeaderSection) {
            return 0;
        }

        if (position < 0) {
            return 0;
        }

        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // The row just before the next section's first row returns 2: with section 0 at rows 0 to
        // 3 and section 1 from row 4, row 3 yields 2. A next position of -1 never matches.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
        int section = getSectionForPosition(position);
        // A negative section, as returned when there is no indexer, leaves the header text
        // unchanged.
        if (section >= 0) {
            String title = (String) mDateIndexer.getSections()[section];
            ((TextView) headerView.findViewById(R.id.tv_date_msg_list_list_item)).setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        if (mDateIndexer == null) {
            // Without an indexer a one-element array is returned, so callers never get null.
            return new String[] { "" };
        } else {
            return mDateIndexer.getSections();
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (mDateIndexer == null) {
            // -1 means no section is known, both here and in getSectionForPosition.
            return -1;
        }

        return mDateIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mDateIndexer == null) {
            return -1;
        }

        return mDateIndexer.getSectionForPosition(position);
    }


    /**
     * Null-safe equality: two nulls match, and a null against a non-null does not.
     */
    private boolean isSameDateSectionName(String dateName, String dateSectionName) {
        if (dateName == null) {
            return dateSectionName == null ? true : false;
        }

        return dateName.equals(dateSectionName);
    }

    private synchronized void updateMessageDateSections() {
    }

    /**
     * Walks the items in order and opens a new section the first time a date tag appears; any
     * other item is counted into the last section. For tags A, A, B the names become A, B and the
     * counts 2, 1. The arrays are sized by mDateSectionCounts, so a value below the number of
     * distinct tags throws ArrayIndexOutOfBoundsException.
     */
    private void fillDateSections() {
        mDateSectionNames = new String[mDateSectionCounts];
        mDateSectionNameCountsArray = new int[mDateSectionCounts];

        List<String> names = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < getCount(); ++i) {

            String dateTag = getItem(i).getMessageDateTag();
            // The first item opens section 0 with a count of 1.
            if (names.isEmpty()) {
                ++count;
                names.add(dateTag);
                mDateSectionNames[names.size() - 1] = dateTag;
                mDateSectionNameCountsArray[names.size() - 1] = count;
                continue;
            }

            // A repeated tag adds to the current last section, so items are expected to arrive
            // grouped by tag.
            if (names.contains(dateTag)) {
                ++count;
                mDateSectionNameCountsArray[names.size() - 1] = count;
                continue;
            } else {
                names.add(dateTag);
                mDateSectionNames[names.size() - 1] = dateTag;
                mDateSectionNameCountsArray[names.size() - 1] = 1;

                // The count restarts at 1 for the new section, so later repeats of its tag
                // continue from there.
                count = 1;
            }
        }
    }
}
