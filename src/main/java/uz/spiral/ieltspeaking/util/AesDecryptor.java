/*
 * Reads a whole file into memory and decrypts it with AES in CBC mode with PKCS5 padding, using a
 * key derived from a pass phrase and salt with PBKDF2. The key is held in one shared static field:
 * decrypt derives the default key on first use if none is set, and deriveKey replaces it for every
 * later call. Read and decrypt errors are logged to Crashlytics, and a failed decrypt makes
 * readEncryptedFile return null.
 */
package uz.spiral.ieltspeaking.util;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simple AES decryption. Requires password and salt to generate key. Allows to change key
 */
public class AesDecryptor {

    /**
     * Shared by every decrypt call; null until initDefaultKey or deriveKey runs.
     */
    static SecretKey KEY;

    public static byte[] readEncryptedFile(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from the file length, so a missing file gives an empty array that is
        // still handed to decrypt, whose exception is caught below.
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            try {
                bis.read(bytes);
                bis.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Any decrypt exception is caught here, so callers see only a null result.
        try {
            return decrypt(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    // pass phrase and salt can be changed at any time with deriveKey() method
    static void initDefaultKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        deriveKey("PASSPHRASE_PLACEHOLDER".toCharArray(), "SALT_PLACEHOLDER".getBytes());
    }

    // PBKDF2 with HMAC-SHA1, 1000 iterations, 256-bit AES key
    static void deriveKey(char[] passPhrase, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Replaces the key for all later decrypt calls; the 1000 iterations and 256-bit length
        // must match those used when the files were encrypted, or decryption fails.
        KEY = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(passPhrase, salt,  1000, 256));
    }

    static byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        // Lazy initialisation: the first decrypt with no key set derives the default one.
        if (KEY == null)
            initDefaultKey();

        // Re-wraps the derived bytes as an AES key, so the cipher gets a key tagged "AES" rather
        // than the PBKDF2 algorithm name.
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getEncoded(), "AES");

        // CBC - cipher block chaining mode with PKCS5 padding
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The IV length must equal the 16-byte AES block size for CBC, and it must match the IV
        // used at encryption.
        byte[] iv = new byte[16]; // initialization vector 16 bytes (128bits)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        // doFinal strips the padding; a wrong key or damaged data throws, and readEncryptedFile
        // catches it.
        return cipher.doFinal(encrypted);
    }
}
