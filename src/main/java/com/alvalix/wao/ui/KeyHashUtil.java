/*
 * Computes a Base64 SHA-1 fingerprint of the signing certificate from package info for the given
 * context, requested with the signatures flag. It returns null when that package info is
 * unavailable or no digest can be produced.
 */
package com.alvalix.wao.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.kakao.util.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyHashUtil {
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);

        if (packageInfo == null) {
            return null;
        }

        // Only the first signature is hashed, because the loop returns on its first digest; later
        // entries are reached only when the algorithm is missing.
        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Log.w("MotionScene", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }

        return null;
    }
}
