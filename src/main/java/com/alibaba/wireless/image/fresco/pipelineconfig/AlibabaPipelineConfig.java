/*
 * Returns the pipeline configuration that ImagePipelineConfigFactory builds for the given context,
 * adding nothing of its own.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class AlibabaPipelineConfig {

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfigFactory.getImagePipelineConfig(context);

        return imagePipelineConfig;
    }


}
