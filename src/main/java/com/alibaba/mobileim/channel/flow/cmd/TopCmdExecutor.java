/*
 * Runs one top iteration through "sh -c" and returns its output decoded into a String with the
 * default charset.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class TopCmdExecutor extends AbstractOutCmdExecutor {

	
	private List<String> cmds = new ArrayList<String>();
	@Override
	protected Object parse(byte[] data) {
		return parseText(data);
	}
	@Override
	protected List<String> getCommands() {
		cmds.add("sh");
		cmds.add("-c");
		cmds.add("top -n 1");
		return cmds;
	}
	protected String parseText(byte[] datas){
        return new String(datas);	
		
	}
}
