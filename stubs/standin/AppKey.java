package standin;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stands in for the app's registration with its servers: the public half of the RSA key pair made
 * once for this machine's stand-ins. Its private half is the app's setting app_private_key
 * (src/main/res/values/strings.xml), with which the app signs as its ids "YOUR_APP_ID" (the
 * platform SDK, the community SDK and API, its configuration key) and "YOUR_CHAT_APP_ID" (NC2 chat).
 * Each stand-in registers it for the ids it serves when it starts.
 */
public final class AppKey {
    static final String APP_ID = "YOUR_APP_ID";
    static final String CHAT_APP_ID = "YOUR_CHAT_APP_ID";

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApXoc1mhWtKwjH0LWG3lrtOVuhzppa0R2pShlVf1iKtRP7Skr41gEESFHneEUAcfreQ1/J6pt4e3IOiEP2LaEK/S6iMCqiVmySQE3Bm0B5TLl39VsTGdDm4wJC9YSHzX8S7gkreVs7cjKzF9o6c78GmEmcbHUOlVoJP0KKK/Bl4O8h++Cg6ZTm4uX5MQ7EeRQwLpLtOfRvc89PPBcjDCaTDg8EyPdKsyIbPEV3eWD9NI+oSkqFZO2T9h8vhTmn7+Qfm/5KeleipHRneTToG+ozZkmJpyIoxYdipVEcmjXSA8p4kvgXzxfdHdjrKuM+CQtg880EI06eUgRyYQ9dChozQIDAQAB";

    private AppKey() {
    }

    public static PublicKey publicKey() {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
