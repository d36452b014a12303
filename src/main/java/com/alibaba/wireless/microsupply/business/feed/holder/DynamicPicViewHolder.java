/*
 * Holds a picture cell's main image and its delete icon, looked up once by id when the holder is
 * created so binding code can reach them directly. A field stays null if the inflated layout lacks
 * that id.
 */
package com.alibaba.wireless.microsupply.business.feed.holder;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.R;

public class DynamicPicViewHolder extends SparseArrayViewHolder {
    public ImageView imageView;
    public ImageView closeImageView;
    public DynamicPicViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.dynamic_image_view);
        closeImageView = (ImageView) itemView.findViewById(R.id.dynamic_image_delete);
    }
}
