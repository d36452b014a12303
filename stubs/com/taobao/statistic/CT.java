// Stand-in for the older TBS tracking API (not served): control types of a click.
package com.taobao.statistic;

public enum CT {
    Button, ListItem, Image, Text, Tab, Other
}
