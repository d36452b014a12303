/*
 * Holds an item view's picture and its delete icon, both looked up once in the constructor, on top
 * of the cached lookup and chained setters of SparseArrayViewHolder.
 */
package com.alibaba.wireless.microsupply.feed.holder;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.feed.R;

public class DynamicPicViewHolder extends SparseArrayViewHolder {
    public ImageView imageView;
    public ImageView closeImageView;

    public DynamicPicViewHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(R.id.dynamic_image_view);
        this.closeImageView = (ImageView) itemView.findViewById(R.id.dynamic_image_delete);
    }

}
