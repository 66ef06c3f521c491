/*
 * Holds one RSA public key in a static field and encrypts byte arrays with it in PKCS#1 blocks,
 * returning the joined ciphertext as single-line Base64; loadPublicKey must succeed first.
 */
package com.taldatec.abroad.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：按密钥长度分段加密，整体 Base64
 */
public class RSAUtil {
    private static RSAPublicKey publicKey;

    /**
     * 加载 Base64 编码的 X.509 公钥
     */
    public static void loadPublicKey(String publicKeyStr) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            // A bad key string is only logged, and whatever key was loaded before stays in place.
            LKLog.i("loadPublicKey failed: " + e);
        }
    }

    /**
     * 公钥分段加密（PKCS1 每段最多 密钥字节数-11）
     */
    public static String encryptByPublicKeyForSpilt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // A 2048-bit key gives 256 - 11 = 245 bytes per block, so 300 input bytes become blocks of
        // 245 and 55 and 512 bytes of ciphertext.
        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
