package com.sybenex.yetisdk.gate.packet;

import android.util.Base64;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.ByteUtils2;
import com.sybenex.yetisdk.util.KeyExchange;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class TokenKeyDataPacket extends BaseIq {
    public static final String PATH = "/Auth/TokenKeyData";

    private byte[] premasterSecret;

    private String token;
    private String appId;

    private PublicKey publicKey;

    public TokenKeyDataPacket() {
        super(PATH);
    }

    /**
     * setParameters must run first; a null token fails at getBytes, which uses the platform
     * default charset.
     */
    @Override
    protected String buildBody() {
        // Both plaintexts are byte-reversed before RSA encryption, and each ciphertext is reversed
        // again before Base64; dropping either reversal changes the bytes that are sent.
        byte[] pmsReverse = ByteUtils2.reverseBytes(premasterSecret);
        byte[] tokenReverse = ByteUtils2.reverseBytes(token.getBytes());

        PublicKey publicKey = this.publicKey;

        // NO_WRAP keeps each Base64 value on a single line inside its element.
        String encryptedPms = Base64.encodeToString(ByteUtils2.reverseBytes(KeyExchange.rsaEncrypt(publicKey, pmsReverse)), Base64.NO_WRAP);
        String encryptedToken = Base64.encodeToString(ByteUtils2.reverseBytes(KeyExchange.rsaEncrypt(publicKey, tokenReverse)), Base64.NO_WRAP);

        StringBuilder sb = new StringBuilder();
        XmlWriter.appendString(sb, "PremasterSecret", encryptedPms);
        XmlWriter.appendString(sb, "AuthnToken", encryptedToken);
        XmlWriter.appendString(sb, "AppId", appId);

        return sb.toString();
    }

    /**
     * 로그인 인증 패킷을 전송하기 위해 RSA 암호화 하기위한 Premaster secret 및 클라이언트 인증을 위한 정보를 설정한다.
     *
     * @param appId                     App Id
     * @param publicKey                 RSA 암호화 시 사용할 공개키
     * @param token                     클라이언트 인증을 위한 토큰
     * @param premasterSecrete          RSA 암호화 하여 전송할 premaster secret
     */
    public void setParameters(String appId, String publicKey, String token, byte[] premasterSecrete)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        // The byte array is kept by reference. The public key string is parsed here, in the
        // login, so a key that can't be parsed fails the login and not the writer thread.
        this.appId = appId;
        this.publicKey = KeyExchange.parsePublicKey(publicKey);
        this.token = token;
        this.premasterSecret = premasterSecrete;
    }

    /**
     * TokenKeyDataPacket 패킷을 파싱한다.
     */
    public static class Provider implements IqProvider {

        public Provider() {
        }

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String body) throws Exception {
            TokenKeyDataPacket request = new TokenKeyDataPacket();
            request.setContent(JsonParser.parse(body).toString());
            return request;
        }
    }
}
