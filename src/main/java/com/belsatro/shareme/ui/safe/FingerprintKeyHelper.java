/*
 * Builds the CryptoObject used for fingerprint authentication: an AES/CBC/PKCS7 cipher set up with
 * a key held in the Android Keystore. The constructor loads the keystore, and createCryptoObject
 * then asks createCipher for a cipher. createCipher gets the key from getOrCreateKey, which
 * generates it under a fixed alias on first use, with user authentication required. If the key has
 * been permanently invalidated, its entry is deleted and the cipher is built once more with a
 * fresh key.
 */
package com.belsatro.shareme.ui.safe;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class FingerprintKeyHelper {
    final static String KEY_ALIAS = "com.example.vault.fingerprint_authentication_key";
    final static String KEY_STORE_PROVIDER = "AndroidKeyStore";
    final static String ALGORITHM_AES = KeyProperties.KEY_ALGORITHM_AES;
    final static String BLOCK_MODE_CBC = KeyProperties.BLOCK_MODE_CBC;
    final static String PADDING_PKCS7 = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    /**
     * With the KeyProperties constants this comes to "AES/CBC/PKCS7Padding", which must match the
     * block mode and padding the key is generated with.
     */
    final static String TRANSFORMATION_AES_CBC_PKCS7 = String.format("%s/%s/%s", ALGORITHM_AES, BLOCK_MODE_CBC, PADDING_PKCS7);
    final KeyStore keyStore;

    public FingerprintKeyHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
        // The Android Keystore takes no input stream, but it must be loaded before any alias
        // lookup or key access.
        keyStore.load(null);
        Log.e("密码库",keyStore.toString()+"+++++++++++++++++++++++++++");
    }

    public FingerprintManagerCompat.CryptoObject createCryptoObject() throws Exception {
        Cipher cipher = createCipher(true);
        FingerprintManagerCompat.CryptoObject cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        return cryptoObject;
    }

    @TargetApi(Build.VERSION_CODES.M)
    Cipher createCipher(
            boolean retry) throws Exception {
        Key key = getOrCreateKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_AES_CBC_PKCS7);

        try {
            // Initialisation throws KeyPermanentlyInvalidatedException when the stored key can no
            // longer be used.
            cipher.init(Cipher.WRAP_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            // the key is no longer usable, drop it so a new one gets generated
            keyStore.deleteEntry(KEY_ALIAS);

            // The flag limits recovery to a single regeneration: the recursive call passes false,
            // so a second invalidation throws with the original cause attached.
            if (retry) {
                return createCipher(false);
            } else {
                throw new Exception("Could not create the cipher for fingerprint authentication.", e);
            }

        }
        Log.e("生成码",cipher.toString()+"===========================");
        return cipher;
    }

    Key getOrCreateKey() throws Exception {
        // The key is created lazily, only when no key entry exists for the alias, so an existing
        // key is reused across instances.
        if(!keyStore.isKeyEntry(KEY_ALIAS)){
            generateKey();
        }
        // Android Keystore entries have no password, so null is passed.
        Key key = keyStore.getKey(KEY_ALIAS, null);
        Log.e("指纹码",key.toString()+">>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        return key;
    }

    /**
     * KeyGenParameterSpec exists only from API 23, which is why this targets M.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void generateKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM_AES, KEY_STORE_PROVIDER);
        // Because user authentication is required, the key can only be used after the user
        // authenticates, and this is what ties the cipher to the fingerprint check.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(BLOCK_MODE_CBC)
                .setEncryptionPaddings(PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        keyGenerator.generateKey();
        Log.e("秘钥",keyGenerator.toString()+"((((((((((((((((((((((((((((((((((((");
    }

}
