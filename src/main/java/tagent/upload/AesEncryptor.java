/*
 * Encrypts event text with one key per install. The constructor reuses the Base64 key stored in
 * prefs, or makes one and stores it so later instances share it. decrypt undoes encryptBytes by
 * taking the first 16 bytes as the IV and the rest as cipher text. Cipher failures are caught:
 * encryptBytes gives null, and encrypt and decrypt give an empty string.
 */
package tagent.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import tagent.util.PrefsHelper;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 说明：事件文件加密
 * AES/CBC/PKCS5Padding with a random 128-bit key made on first use and kept in the SDK's private
 * prefs. Each result is a fresh random IV followed by the cipher text; encrypt/decrypt carry it as
 * Base64 text.
 */
public final class AesEncryptor implements Encryptor {

    private static final String PREF_KEY = "tagent_file_key";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public AesEncryptor(Context context) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        String stored = prefs.getString(PREF_KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            random.nextBytes(raw);
            // NO_WRAP keeps the stored key on one line, matching the decode below. The key in
            // memory is used at once, whether or not apply has finished writing.
            prefs.edit().putString(PREF_KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        this.key = new SecretKeySpec(raw, "AES");
    }

    @Override
    public String getKey() {
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    @Override
    public String encrypt(String content) {
        byte[] encrypted = encryptBytes(content.getBytes(UTF_8));
        return encrypted == null ? "" : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Returns null when the cipher fails.
     */
    @Override
    public byte[] encryptBytes(byte[] content) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV per call makes two encryptions of the same text differ.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(content);
            // Length is 16 plus the padded body: 20 input bytes pad to 32, giving 48 bytes, or 64
            // Base64 characters.
            byte[] result = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(body, 0, result, iv.length, body.length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String decrypt(String sourceEncrypted) {
        try {
            byte[] data = Base64.decode(sourceEncrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            // Input shorter than 16 bytes, or a wrong key or padding, throws inside the try and
            // yields an empty string.
            return new String(cipher.doFinal(data, 16, data.length - 16), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
