/*
 * Extracts every entry of a zip file into a destination path prefix and records the names of the
 * files it writes. Each entry's path is resolved to a canonical path and checked to lie inside the
 * directory holding that prefix before anything is written. extract returns true on success; on an
 * I/O error it logs, returns false, and leaves the files already written and their names in the
 * list. Call extract before reading getExtractedFiles.
 */
package uz.spiral.ieltspeaking.util;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private String zipPath;
    private String destDir;
    /**
     * Entry names as stored in the archive, not full paths; the list grows with each extract call.
     */
    private ArrayList<String> extractedFiles;

    public ZipExtractor(String filePath, String destination) {
        zipPath = filePath;
        destDir = destination;
        extractedFiles = new ArrayList<String>();
    }

    public ArrayList<String> getExtractedFiles() {
        return extractedFiles;
    }

    public boolean extract() {
        String filename;
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            fis.mark(0);

            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // Resolved before the directory check, so directory entries are checked too.
                File target = resolveEntry(filename);

                // Need to create directories if not exists, or it will generate an Exception...
                if (ze.isDirectory()) {
                    createDirectory(filename);
                    continue;
                }

                // Parent directories are created here because an archive may list a file before,
                // or without, its directory entry.
                target.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(target);
                // Reads stop at -1, the end of the current entry; this wrapper is not closed, as
                // closing it would close the zip stream.
                BufferedInputStream bis = new BufferedInputStream(zis);
                BufferedOutputStream bos = new BufferedOutputStream(fout);

                while ((size = bis.read(buffer, 0, buffer.length)) >= 0) {
                    bos.write(buffer, 0, size);
                }

                extractedFiles.add(filename);
                zis.closeEntry();
                // Closing flushes the buffered bytes and releases the output file.
                bos.close();
            }

            zis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;

        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private File resolveEntry(String name) throws IOException {
        // destDir is a string prefix, not a directory: "/data/out/" plus "x" has parent
        // "/data/out", while "/data/out" plus "x" has parent "/data"; with no parent the current
        // directory is used.
        File parent = new File(destDir + "x").getParentFile();
        String basePath = (parent != null ? parent : new File(".")).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Names are appended without a separator, so destDir needs a trailing separator for files
        // to land inside it.
        File target = new File(destDir + name);
        String targetPath = target.getCanonicalPath();
        // An entry such as "../a" whose canonical path leaves the base throws, and extract then
        // returns false.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return target;
    }

    private void createDirectory(String name) {
        File f = new File(destDir + name);
        if (!f.isDirectory())
            f.mkdirs();
    }
}
