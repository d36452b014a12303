package com.alibaba.wireless.roc.debug;

/**
 * Debug switches of the dynamic (Dinamic) cards, set from the developer settings.
 */
public class DinamicSettings {
    /** Shows the Dinamic debug tool on card pages. */
    public static boolean isDinamicToolOpen = false;
}
