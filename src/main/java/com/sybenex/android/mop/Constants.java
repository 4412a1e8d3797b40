package com.sybenex.android.mop;

/**
 * Values the SDK reads from the host app.
 */
public class Constants {

    /** Manifest meta-data that holds the app's configuration private key (PKCS#8, Base64). */
    public static final String META_CONFIG_PRIVATE_KEY = "com.sybenex.android.mop.ConfigPrivateKey";

    /**
     * The private key that the configuration server's symmetric key is encrypted for; the host
     * app ships it in its manifest. Null when it has none, and the configuration then can't be
     * read.
     */
    public static String getConfigPrivateKey() {
        return Utils.getMetaDataFromManifest(NcPlatformSdk.getApplicationContext(), META_CONFIG_PRIVATE_KEY);
    }
}
