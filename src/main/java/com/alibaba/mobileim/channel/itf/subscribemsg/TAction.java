package com.alibaba.mobileim.channel.itf.subscribemsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands an element of a subscription message runs when clicked.
 */
public class TAction {
    public List<String> mCommands = new ArrayList<String>();
}
