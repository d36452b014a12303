/*
 * Empty subclass giving the inherited result activity a class in this package.
 */
package com.alibaba.wireless.microsupply;

public class ResultActivity extends com.alibaba.wireless.ResultActivity {
}
