package com.alibaba.wireless.roc.app;

/**
 * Base of the roc screens: one roc fragment chosen by createFragment from the intent's extras.
 */
public class BaseRocActivity extends AliWeexBaseActivity {
}
