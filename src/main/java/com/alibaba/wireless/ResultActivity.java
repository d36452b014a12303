package com.alibaba.wireless;

/**
 * The library's result screen: the base screen of the library as it is; its subclasses add nothing.
 */
public class ResultActivity extends AlibabaBaseLibActivity {
}
