/*
 * Computes a file's MD5 as a lowercase hex string and compares it with an expected checksum.
 * verifyChecksum calls computeMd5 and turns a null result or a mismatch into false. computeMd5
 * returns null when MD5 is unavailable or the file cannot be opened, and it throws a
 * RuntimeException when reading fails.
 */
package uz.spiral.ieltspeaking.util;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileChecksum {

    public static boolean verifyChecksum(String checkSum, File jsonFile) {
        // An empty expected checksum or a null file gives false without reading anything.
        if (TextUtils.isEmpty(checkSum) || jsonFile == null)
            return false;
        String computedCheckSum = computeMd5(jsonFile);
        if (computedCheckSum == null) return false;
        // Case is ignored, so an uppercase expected digest still matches; a mismatch is logged
        // with both digests and the file path.
        if (!computedCheckSum.equalsIgnoreCase(checkSum)) {
            Crashlytics.logException(new Throwable("CHeckSum is not correct: " +
                    "Calculated digest: " + computedCheckSum +
                    " Provided digest: " + checkSum + " File: " + jsonFile.getAbsolutePath()));
            return false;
        }
        return true;
    }


    public static String computeMd5(File file) {

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Crashlytics.logException(e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Crashlytics.logException(e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads in 8 KB chunks, and each chunk updates the digest with only the bytes actually
            // read.
            while ((read = is.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            byte[] digest = md5.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            String output = bigInt.toString(16);
            // BigInteger drops leading zeros, so a digest whose first byte is zero gives fewer
            // than 32 hex digits; left-padding with '0' restores the full width.
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            Crashlytics.logException(e);
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        }
    }


}
