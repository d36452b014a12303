/*
 * Runs the command list from getCommands as a child process, reads all its output into memory and
 * hands the bytes to parse; any exception yields null.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Runs a shell command and reads what it prints.
 */
public abstract class AbstractOutCmdExecutor<T> {

    protected abstract List<String> getCommands();

    protected abstract T parse(byte[] data);

    /** @return what the command printed, parsed; null when it could not run */
    public T execute() {
        Process process = null;
        try {
            // Error output is merged into standard output, so one loop drains both and parse sees
            // them interleaved.
            process = new ProcessBuilder(getCommands()).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Waited on only after the output is fully read; the exit code is not checked.
            process.waitFor();
            return parse(out.toByteArray());
        } catch (Exception e) {
            WxLog.w("AbstractOutCmdExecutor", e);
            return null;
        } finally {
            // The process is destroyed on every path, including after a failure.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
