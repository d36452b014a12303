/*
 * Binds share-button models to item views in a RecyclerView. Each item shows an icon and a name.
 * The icon comes either from a remote URL through ImageService or from a local drawable looked up
 * by name through ShareUtils. Tapping an item posts a ShareEvent carrying that item's model on the
 * default EventBus, for subscribers elsewhere to act on.
 */
package com.alibaba.wireless.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.ShareUtils;
import com.alibaba.wireless.share.event.ShareEvent;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class ShareRecyclerAdapter extends BaseRecyclerViewAdapter<ShareButtonModel> {

    /**
     * Fetched once in the constructor and reused for every bind.
     */
    ImageService imageService;

    public ShareRecyclerAdapter(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_view, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    protected void bindDataToItemView(RecyclerView.ViewHolder holder, final ShareButtonModel shareButtonModel) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        // With a null model, a recycled view keeps its previous icon and text, and the click
        // listener below still posts an event holding null.
        if (shareButtonModel != null) {
            if (!TextUtils.isEmpty(shareButtonModel.getIcon())) {
                // Any icon beginning with "http", which also covers "https", is loaded as a remote
                // image. Any other non-empty value is treated as a drawable name. An empty icon
                // leaves whatever image the view already shows.
                if(shareButtonModel.getIcon().startsWith("http")){
                    imageService.bindImage(viewHolder.iconView, shareButtonModel.getIcon());
                }else{
                    viewHolder.iconView.setImageResource(ShareUtils.getDrawableByName(context,shareButtonModel.getIcon()));
                }
            }
            viewHolder.nameView.setText(shareButtonModel.getName());
        }
        // Each bind installs a new listener, replacing the one from the view's earlier position,
        // so a tap always posts the model bound last.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareEvent(shareButtonModel));
            }
        });
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The view is cast to ConverterImageView, so the item layout must use that widget; it
            // is stored as a plain ImageView.
            iconView = (ConverterImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
