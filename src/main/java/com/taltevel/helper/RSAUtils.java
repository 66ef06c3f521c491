/*
 * Reads the platform public key string from the config through PropertyUtils, decodes it from
 * Base64 as an X.509 key spec, and keeps the resulting RSA PublicKey in a static field.
 */
package com.taltevel.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.taltevel.constant.Constant;
import com.taltevel.helper.utils.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * 平台公钥：从 lk_abroad.cfg 读取并保存
 */
public class RSAUtils {
    private static PublicKey publicKey;

    public static void loadPublicKey() {
        String key = PropertyUtils.getCfgByKey(Constant.PLATFORM_PUBLIC_KEY);
        // If the key is missing or empty, the method logs and returns, leaving any key loaded
        // earlier in place.
        if (TextUtils.isEmpty(key)) {
            Logger.e("lk_abroad.cfg has no " + Constant.PLATFORM_PUBLIC_KEY);
            return;
        }
        try {
            // Malformed Base64 or an invalid key spec throws; the exception is caught below and
            // logged, and publicKey keeps its earlier value.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Logger.d("platform public key loaded: " + publicKey.getAlgorithm());
        } catch (Exception e) {
            Logger.e("platform public key invalid: " + e);
        }
    }
}
