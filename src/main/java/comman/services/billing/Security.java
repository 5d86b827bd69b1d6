/*
 * Checks a purchase by verifying its signed JSON against a Base64 signature under SHA1withRSA,
 * using an RSA public key given as Base64 X.509 bytes; the answer is true only when the signature
 * matches, and every failure is logged and returned as false.
 */
package comman.services.billing;

import android.text.TextUtils;
import android.util.Log;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks that a purchase was signed by the store: its JSON is verified against its signature with the
 * app's RSA public key (SHA1withRSA, both Base64).
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // A null or empty key, data or signature fails here, before any key is parsed.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64PublicKey)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON exactly as given, so any change to
            // signedData's text makes verification fail.
            verifier.update(signedData.getBytes("UTF-8"));
            if (!verifier.verify(Base64.getDecoder().decode(signature))) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}
