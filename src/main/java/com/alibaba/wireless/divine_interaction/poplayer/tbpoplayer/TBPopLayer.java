package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.app.Application;

/**
 * The app's pop layer: set up once with the application; pop-ups are shown from the data
 * sources of PopLayerDataSourcManager.
 */
public class TBPopLayer {
    private static Application sApplication;

    public void setup(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
