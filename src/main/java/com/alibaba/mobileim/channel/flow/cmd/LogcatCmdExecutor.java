/*
 * Runs logcat through "sh -c" to write its last 10000 lines, with thread and time details, into
 * the given file.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class LogcatCmdExecutor extends AbstractOutCmdExecutor<String> {

	
	private List<String> cmds = new ArrayList<String>();

	public LogcatCmdExecutor(String resultFilePath) {
		cmds.add("sh");
		cmds.add("-c");
        cmds.add("logcat -t 10000 -f " + resultFilePath + " -v threadtime  -s *:*");
	}

	@Override
	protected List<String> getCommands() {
		return cmds;
	}

	@Override
	protected String parse(byte[] data) {
		// Output goes to the file, not to the returned data, so nothing is parsed.
		return null;
	}
}
