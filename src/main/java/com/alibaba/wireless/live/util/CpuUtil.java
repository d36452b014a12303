package com.alibaba.wireless.live.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileFilter;

/**
 * The device's CPU cores and their top frequencies (to choose the live stream's quality).
 */
public class CpuUtil {

    public static int getNumCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.getName().matches("cpu[0-9]+");
            }
        });
        return cpus == null || cpus.length == 0 ? Runtime.getRuntime().availableProcessors() : cpus.length;
    }

    /** The core's top frequency in kHz as the kernel gives it, or "0" when unknown. */
    public static String getMaxCpuFreq(int core) {
        File f = new File("/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String line = reader.readLine();
            return line == null ? "0" : line.trim();
        } catch (Exception e) {
            return "0";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
