/*
 * Reads this app's own signing certificates through PackageManager and turns each one into a hex
 * digest. getSignInfo hashes every signature with the requested algorithm via
 * getSignatureByteString and caches the resulting list per algorithm name in a static map. getSha1
 * and MarketP use only the first entry of that list. MarketP returns "0" when the first MD5
 * fingerprint equals a fixed value, otherwise "1".
 */
package com.valtavo.startobj.util.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SOPackageUtil {
    private static final String TAG = SOPackageUtil.class.getName();
    private static final String MD5 = "MD5";
    private static final String SHA1 = "SHA1";
    private static final String SHA256 = "SHA256";

    private static SOPackageUtil instance = null;
    /**
     * Keyed only by algorithm name and shared across every instance and Context, so the first list
     * stored for a type is returned from then on.
     */
    private static HashMap<String, ArrayList<String>> mSignMap = new HashMap<>();

    /**
     * Creates the single instance lazily, checking again under the class lock before constructing
     * it.
     */
    public static SOPackageUtil getInstance() {
        if (null == instance) {
            synchronized (SOPackageUtil.class) {
                if (null == instance) {
                    instance = new SOPackageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when context, type or the package name is null. A type other than MD5, SHA1 or
     * SHA256 yields "error!" for each signature. If an exception stops the loop, the list built so
     * far, which may be empty, is still cached.
     */
    public ArrayList<String> getSignInfo(Context context, String type) {
        ArrayList<String> arrSign = null;
        if (null != context && null != type) {
            String packageName = context.getPackageName();
            if (packageName == null) {//在一些极端情况下，packageName会为空
                return null;
            }
            //从缓存中获取
            if (null != mSignMap.get(type)) {
                return mSignMap.get(type);
            }
            arrSign = new ArrayList<>();
            try {
                Signature[] arrSignature = getSignatures(context, packageName);
                for (Signature signature : arrSignature) {
                    String strSign = "error!";
                    if (MD5.equals(type)) {
                        strSign = getSignatureByteString(signature, MD5);
                    } else if (SHA1.equals(type)) {
                        strSign = getSignatureByteString(signature, SHA1);
                    } else if (SHA256.equals(type)) {
                        strSign = getSignatureByteString(signature, SHA256);
                    }
                    arrSign.add(strSign);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            mSignMap.put(type, arrSign);
        }
        return arrSign;
    }

    public String getSha1(Context mContext) {
        String result = "";
        ArrayList<String> arr = getSignInfo(mContext, SHA1);
        if (arr == null) return result;
        // Returns the first entry. A null result or an empty list gives "".
        for (String str : arr) {
            return str;
        }
        return result;
    }

    /**
     * Returns null if the lookup throws. In getSignInfo, looping over that null throws into its
     * catch, which leaves an empty list.
     */
    private Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return packageInfo.signatures;
    }

    private String getSignatureString(Signature sig, String type) {
        byte[] signatureBytes = sig.toByteArray();
        String strSign = "error!";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            if (messageDigest != null) {
                byte[] digestBytes = messageDigest.digest(signatureBytes);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits and substring(1, 3) keeps the low
                    // two, so byte 0x0A becomes "10a" and then "0a". The digest comes out as
                    // lowercase hex with no separators.
                    hexString.append(Integer.toHexString(0xFF & digestByte | 0x100).substring(1, 3));
                }
                strSign = hexString.toString();

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return strSign;
    }

    private String getSignatureByteString(Signature sig, String type) {
        byte[] signatureBytes = sig.toByteArray();
        String strSign = "error!";
        try {
            // An algorithm name the provider does not know makes getInstance throw, so "error!" is
            // returned.
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            if (messageDigest != null) {
                byte[] digestBytes = messageDigest.digest(signatureBytes);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Each byte becomes two uppercase digits followed by ":", so 0x0A gives "0A:".
                    // The trailing colon is then cut, so a 16-byte MD5 digest yields 47
                    // characters.
                    hexString.append(Integer.toHexString(0xFF & digestByte | 0x100).substring(1, 3).toUpperCase()).append(":");
                }
                strSign = hexString.substring(0, hexString.length() - 1).toString();

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return strSign;
    }

    public final String MarketP(Context ctx) {
        String qd = "";
        ArrayList<String> arr = getSignInfo(ctx, MD5);
        if (arr == null) return "1";
        // Only the first MD5 entry counts. An empty list leaves qd as "" and, like a null list or
        // any other fingerprint, returns "1".
        for (String md5 : arr) {
            qd = md5;
            break;
        }
        if (qd.equals("E5:11:2F:C6:02:83:2F:25:B0:95:6C:9F:A2:63:F8:39")) {
            return "0";
        } else {
            return "1";
        }
    }
}
