/*
 * Makes two RSA key pairs and signs a purchase JSON with the first private key, then checks that
 * Security.verifyPurchase accepts only that exact JSON and signature under the first public key,
 * and rejects the other key, altered JSON, an empty signature and text that is not Base64.
 */
package comman.services.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A purchase is delivered only when its JSON carries the store's signature. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyTheSignedJsonPassesWithItsOwnKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair store = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String json = "{\"productId\":\"com.garlevel.mancala.pack1\",\"purchaseState\":0}";
        // The JSON is signed with SHA1withRSA over its UTF-8 bytes, so the first assert passes
        // only if verifyPurchase checks that same scheme and encoding.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(store.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // For an RSA public key, getEncoded gives the X.509 form, and that form is passed to
        // verifyPurchase as Base64.
        String storeKey = Base64.getEncoder().encodeToString(store.getPublic().getEncoded());
        String otherKey = Base64.getEncoder().encodeToString(other.getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(storeKey, json, signature));
        assertFalse(Security.verifyPurchase(otherKey, json, signature));
        assertFalse(Security.verifyPurchase(storeKey, json.replace("pack1", "pack4"), signature));
        assertFalse(Security.verifyPurchase(storeKey, json, ""));
        assertFalse(Security.verifyPurchase(storeKey, json, "not base64!"));
    }
}
