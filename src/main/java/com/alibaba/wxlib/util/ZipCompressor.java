/*
 * Writes a zip archive to a fixed path, packing either a single file or a whole directory tree
 * walked recursively. Entries from a directory get paths relative to it with "/" separators, and
 * the zip file itself is skipped if it lies inside the tree. IO failures are rethrown wrapped in
 * RuntimeException.
 */
package com.alibaba.wxlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder (with its sub-folders) into one zip file.
 */
public class ZipCompressor {
    private final File zipFile;

    public ZipCompressor(String zipPath) {
        // Only the path is kept here; the file is created, or overwritten, when compress runs.
        this.zipFile = new File(zipPath);
    }

    /**
     * Packs srcPath into the zip; entries are named relative to srcPath (a single file by its
     * name). Throws RuntimeException when srcPath is missing or can't be packed.
     */
    public void compress(String srcPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new RuntimeException(srcPath + " does not exist");
        }
        // Missing parent directories are created first so that opening the output doesn't fail; if
        // mkdirs fails, the FileOutputStream below throws and that surfaces as RuntimeException.
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // FileOutputStream truncates an existing file, so each compress replaces the whole
            // archive.
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                if (src.isDirectory()) {
                    // The base starts at "", so src's own name is left out: src/a/b.txt becomes
                    // entry "a/b.txt", while a single file's entry is just its name.
                    addDirectory(out, src, "");
                } else {
                    addFile(out, src, src.getName());
                }
            } finally {
                // close() in finally also writes the zip's central directory; without it the
                // archive would be incomplete.
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void addDirectory(ZipOutputStream out, File dir, String base) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, which is then skipped silently.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Absolute paths are compared so that a zip placed inside the source tree is not
            // packed into itself while it is being written.
            if (f.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
                continue;
            }
            if (f.isDirectory()) {
                // Only files get entries, so an empty subdirectory leaves no trace in the zip.
                addDirectory(out, f, base + f.getName() + "/");
            } else {
                addFile(out, f, base + f.getName());
            }
        }
    }

    private void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; it returns 0 only for an empty buffer, which this
            // 8192-byte buffer never is, so > 0 ends the loop exactly at the end.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // If reading throws, the entry is never closed; the exception reaches compress, whose
        // finally still closes the stream.
        out.closeEntry();
    }
}
