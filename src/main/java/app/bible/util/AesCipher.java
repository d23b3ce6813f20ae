/*
 * Encrypts and decrypts short strings with AES, using a key taken from a Base64 shared secret.
 * Ciphertext goes in and out as URL-safe Base64 text. Both directions re-initialise one shared
 * Cipher object before use. On a crypto error they hand back the input unchanged rather than
 * throw.
 */
package app.bible.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Shared by encrypt and decrypt; each call re-initialises it, so calls on one instance must
     * not overlap.
     */
    private final Cipher cipher;
    private Key key;

    @SuppressLint("GetInstance")
    public AesCipher(String sharedSecret) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // A bare "AES" name lets the provider choose its default mode and padding, so both sides
        // must use the same provider defaults.
        cipher = Cipher.getInstance("AES");
        setKey(sharedSecret);
    }

    public String decrypt(String content) {
        if (AddressUtils.isEmpty(content)) {
            // Empty input is passed back untouched, so callers get no Base64 text for it.
            return content;
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] original = cipher.doFinal(decodeBase64(content));
            return new String(original);
        } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            onDecryptError(e);
            return content;
        }
    }

    private void onDecryptError(Exception e) {
    }

    public String encrypt(String content) {
        if (AddressUtils.isEmpty(content)) {
            return content;
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return encodeBase64(cipher.doFinal(content.getBytes()));
        } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            onEncryptError(e);
            return content;
        }
    }

    private void onEncryptError(Exception e) {
    }

    public void setKey(String key) {
        // The decoded secret is cut or padded with zero bytes to 16 bytes, giving an AES-128 key:
        // 24 decoded bytes keep the first 16, and 10 bytes get six zeros added.
        byte[] keyBytes = Arrays.copyOf(decodeBase64(key), 16);
        this.key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
    }

    public byte[] decodeBase64(String value) {
        return Base64.decode(value, Base64.URL_SAFE);
    }

    public String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.URL_SAFE);
    }
}
