/*
 * Wraps AliRecyclerView around its own TalkingAdapter, which the constructor creates and attaches,
 * and forwards list changes to it so callers deal in message models rather than the adapter.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class TalkingAliRecycleView extends AliRecyclerView {
    private TalkingAdapter talkingAdapter;
    TalkingPresenter presenter;

    public TalkingAliRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        talkingAdapter = new TalkingAdapter(context);
        setAdapter(talkingAdapter);
    }

    public void setList(List<TalkingMessageModel> list) {
        talkingAdapter.setMsgList(list);
    }

    public void remove(TalkingMessageModel model) {
        talkingAdapter.remove(model);
    }

    public void appendMessageList(List<TalkingMessageModel> list) {
        talkingAdapter.appendData(list);
    }

    public void appendMessageListFront(List<TalkingMessageModel> list) {
        talkingAdapter.appendDataFront(list);
    }

    public List<TalkingMessageModel> getTalkingMessageModelList() {
        return talkingAdapter.getMsgList();
    }

    /**
     * Uses the adapter's null-safe count, so an empty or null list gives index -1 and the method
     * returns null.
     */
    public TalkingMessageModel getLastMessageModel() {
        int lastIndex = talkingAdapter.getDataItemCount() - 1;
        if (lastIndex >= 0) {
            return talkingAdapter.getMsgList().get(lastIndex);
        }
        return null;
    }

    public void setPresenter(TalkingPresenter presenter) {
        this.presenter = presenter;
    }

    public void stopVoice() {

    }

    public void notifyDataSetChanged() {
        talkingAdapter.notifyDataSetChanged();
    }

    public void onPause() {
        stopVoice();
    }

    /**
     * Empties the shared list in place without notifying the adapter, so callers need
     * notifyDataSetChanged to redraw; a list passed to setList is emptied for its owner as well.
     */
    public void clearMsgList() {
        talkingAdapter.getMsgList().clear();
    }
}
