/*
 * Runs netstat through "sh -c" and returns its output decoded into a String with the platform's
 * default charset.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class NetstatCmdExecutor extends AbstractOutCmdExecutor {

	private List<String> cmds = new ArrayList<String>();

	@Override
	protected Object parse(byte[] data) {
		return parseText(data);
	}

	public NetstatCmdExecutor() {
		cmds.add("sh");
		cmds.add("-c");
		cmds.add("netstat");
	}

	@Override
	protected List<String> getCommands() {
		return cmds;
	}

	protected String parseText(byte[] datas) {
        return new String(datas);

	}
}
