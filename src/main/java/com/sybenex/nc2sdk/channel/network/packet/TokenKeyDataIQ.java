/*
 * Request for /Auth/TokenKeyData that sends a premaster secret and an authentication token, each
 * RSA-encrypted with the server public key, plus the plain app id. setParams must run first to
 * store the values and build the key; getContent then encrypts them again on each call.
 */
package com.sybenex.nc2sdk.channel.network.packet;

import android.util.Base64;

import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.ByteUtils;
import com.sybenex.nc2sdk.channel.network.util.SecurityUtils;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import org.xmlpull.v1.XmlPullParser;

public class TokenKeyDataIQ extends IQ {
    public static final String NAME = "/Auth/TokenKeyData";

    private String mAppId;
    private PublicKey mServerPublicKey;
    private String mAuthnToken;
    private byte[] mPremasterBytes;

    public TokenKeyDataIQ() {
        super(NAME);
    }

    /**
     * The server key text is converted to a PublicKey here, so a malformed key fails with the
     * declared exceptions before any packet is built.
     */
    public void setParams(String appId, String serverPublicKey, String authnToken, byte[] premasterBytes)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        mAppId = appId;
        mServerPublicKey = SecurityUtils.reversePublicKey(serverPublicKey);
        mAuthnToken = authnToken;
        mPremasterBytes = premasterBytes;
    }

    @Override
    protected String getContent() {
        // Each value goes through ByteUtils.swap, then RSA encryption, then swap again, then
        // Base64 without line wraps; the token bytes come from the platform default charset.
        byte[] premaster = ByteUtils.swap(mPremasterBytes);
        byte[] authn_token = ByteUtils.swap(mAuthnToken.getBytes());

        PublicKey publicKey = mServerPublicKey;

        String enc_premaster = Base64.encodeToString(ByteUtils.swap(SecurityUtils.encryptRsa(publicKey, premaster)), Base64.NO_WRAP);
        String enc_authn_token = Base64.encodeToString(ByteUtils.swap(SecurityUtils.encryptRsa(publicKey, authn_token)), Base64.NO_WRAP);

        StringBuilder sb = new StringBuilder();
        StringUtils.hugToTag(sb, "PremasterSecret", enc_premaster);
        StringUtils.hugToTag(sb, "AuthnToken", enc_authn_token);
        StringUtils.hugToTag(sb, "AppId", mAppId);

        return sb.toString();
    }


    /**
     * Provider for the reply; it keeps the raw response text without parsing it.
     */
    public static class Provider implements IQProvider {
        public Provider() {
            super();
        }

        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            IQ packet = new TokenKeyDataIQ();
            packet.setResponseData(data);

            return packet;
        }

    }
}
