/*
 * Computes digests of the running app's signing certificates and compares the first MD5 digest
 * with a fixed value. getSignatureHashes reads the signatures through PackageManager and turns
 * each one into an upper-case, colon-separated hex digest via computeDigest. It keeps the list in
 * a static map keyed by algorithm name, so a later call with the same name returns the cached list
 * without asking PackageManager again. checkSignature builds on that cache and reduces the result
 * to "0" for a match and "1" otherwise.
 */
package app.verify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureVerifier {

    private static final String TAG = "e.d.a.a.a.c";

    /**
     * 使用单例模式获取对象
     */
    private static SignatureVerifier instance = null;

    /**
     * 签名缓存mapping映射表
     */
    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>>();

    /**
     * Lazily creates the single instance under a class lock; the digest cache it reads is static,
     * not held by the instance.
     */
    public static SignatureVerifier getInstance() {
        if (instance == null) {
            synchronized (SignatureVerifier.class) {
                if (instance == null) {
                    instance = new SignatureVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定应用的签名
     */
    private Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // A null here makes the for loop in getSignatureHashes throw; that exception is caught
            // there and leaves an empty list.
            return null;
        }
    }

    /**
     * 获取签名摘要，全部都是大写冒号分隔字符串
     * @param algorithm 算法
     */
    public ArrayList<String> getSignatureHashes(Context context, String algorithm) {
        if (context == null || algorithm == null) {
            return null;
        } else {
            String packageName = context.getPackageName();
            if (packageName == null) {
                return null;
            }

            // The cache is keyed only by algorithm and not by package, so the first result for a
            // name is reused for the rest of the process, including an empty list left by a
            // failure.
            if (signatureCache.get(algorithm) != null) {
                return signatureCache.get(algorithm);
            }
            ArrayList<String> signatureHashes = new ArrayList<String>();
            try {
                Signature[] sigSet = getPackageSignatures(context, packageName);
                for (Signature sig : sigSet) {
                    // An algorithm name other than the three listed yields "error!" for every
                    // signature, and that list is cached like any other.
                    String hash = "error!";
                    if ("MD5".equals(algorithm)) {
                        hash = computeDigest(sig, "MD5");
                    } else if ("SHA1".equals(algorithm)) {
                        hash = computeDigest(sig, "SHA1");
                    } else if ("SHA256".equals(algorithm)) {
                        hash = computeDigest(sig, "SHA256");
                    }
                    signatureHashes.add(hash);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            signatureCache.put(algorithm, signatureHashes);
            return signatureHashes;
        }
    }

    private String computeDigest(Signature piSignature, String paAlgorithm) {
        byte[] pdSignature = piSignature.toByteArray();
        String hexString = "error!";
        try {
            MessageDigest oMessageDigest = MessageDigest.getInstance(paAlgorithm);
            if (oMessageDigest != null) {
                byte[] digest = oMessageDigest.digest(pdSignature);
                StringBuilder hexStringBuilder = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 0x100 forces three hex digits, so substring(1, 3) always keeps
                    // exactly two; for example, byte 0x0A becomes "10a" and then "0A".
                    hexStringBuilder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3).toUpperCase());
                    hexStringBuilder.append(":");
                }
                // Drops the trailing colon; a 16-byte MD5 digest gives 32 hex digits plus 15
                // colons, 47 characters in all.
                hexString = hexStringBuilder.substring(0, hexStringBuilder.length() - 1).toString();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return hexString;
    }

    public final String checkSignature(Context context) {
        // Only the first signature is compared; with no signatures or a null context, sig stays
        // "", which never equals the fixed digest and gives "1".
        ArrayList<String> sigList = getSignatureHashes(context, "MD5");
        String sig = "";
        if (sigList != null && sigList.size() != 0) {
            sig = sigList.get(0);
        }

        if (sig.equals("E5:11:2F:C6:02:83:2F:25:B0:95:6C:9F:A2:63:F8:39")) {
            return "0";
        } else {
            return "1";
        }
    }

}
