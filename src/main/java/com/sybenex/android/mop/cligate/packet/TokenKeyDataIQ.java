/*
 * Sends the key-exchange step of the token login. The premaster secret and the authentication
 * token are each RSA-encrypted with the server public key and Base64-encoded, then written with
 * the app id as three tagged values. setParams only parses the key and stores the inputs. The
 * encryption runs when getContent builds the body, on each toPacket call.
 */
package com.sybenex.android.mop.cligate.packet;

import android.util.Base64;

import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.ByteUtils;
import com.sybenex.android.mop.cligate.util.SecurityUtils;
import com.sybenex.android.mop.cligate.util.StringUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import org.xmlpull.v1.XmlPullParser;

public class TokenKeyDataIQ extends IQ {

	public static final String NAME = "/Auth/TokenKeyData";
	private String mAppId;
	/**
	 * Premaster secret bytes as given; only their encrypted form is sent.
	 */
	private byte[] mPremasterBytes;
	private PublicKey mServerPublicKey;
	private String mAuthnToken;

	public TokenKeyDataIQ() {
		super(NAME);
	}

	@Override
	protected String getContent() {
		// ByteUtils.swap is applied to each input before encryption and again to each ciphertext
		// before Base64 encoding.
		byte[] swappedPremasterSecretBytes = ByteUtils.swap(mPremasterBytes);
		// The token is encoded with the default charset, so a null token, left when setParams has
		// not run, throws here.
		byte[] swappedAuthnTokenBytes = ByteUtils.swap(mAuthnToken.getBytes());

		PublicKey publicKey = mServerPublicKey;

		byte[] premasterSecretBytes = SecurityUtils.encryptRsa(publicKey, swappedPremasterSecretBytes);
		String base64PremasterSecretBytes = Base64.encodeToString(ByteUtils.swap(premasterSecretBytes), Base64.NO_WRAP);

		byte[] authnTokenBytes = SecurityUtils.encryptRsa(publicKey, swappedAuthnTokenBytes);
		String base64AuthnTokenBytes = Base64.encodeToString(ByteUtils.swap(authnTokenBytes), Base64.NO_WRAP);

		StringBuilder builder = new StringBuilder();
		StringUtils.hugToTag(builder, "PremasterSecret", base64PremasterSecretBytes);
		StringUtils.hugToTag(builder, "AuthnToken", base64AuthnTokenBytes);
		StringUtils.hugToTag(builder, "AppId", mAppId);

		return builder.toString();
	}

	/**
	 * serverPublicKey is the string form that SecurityUtils.reversePublicKey accepts. A key it
	 * cannot parse throws here, in the caller's login, not on the writer thread that sends.
	 */
	public void setParams(String appId, String serverPublicKey, String authnToken, byte[] premasterSecretBytes)
			throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		mAppId = appId;
		mServerPublicKey = SecurityUtils.reversePublicKey(serverPublicKey);
		mAuthnToken = authnToken;
		mPremasterBytes = premasterSecretBytes;
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser xpp, String response) throws Exception {
			TokenKeyDataIQ iq = new TokenKeyDataIQ();
			iq.setResponseData(XML.toJSONObject(response).toString());
			return iq;
		}
	}
}
