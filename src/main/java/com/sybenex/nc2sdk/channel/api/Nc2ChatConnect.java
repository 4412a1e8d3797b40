/*
 * Parses a connection response. The parent parses first, rawData keeps the whole text, then a
 * pull-parser pass fills the user's identity fields and an optional ExternalAccount. Most tags are
 * matched at any depth, but AuthProviderCode, ExternalAccountKey and ExternalAccountName count
 * only when their direct parent is ExternalAccount, which a stack of open tag names lets the
 * parser check. XML parse errors are printed and end the pass, and fields set so far are kept.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2ChatConnect extends Nc2ChatApi {
    public String userId; // 접속한 자신의 userId
    public int userCenter; // 접속한 자신의 userCenter
    public String locationId; // 접속한 자신의 LocationId 정보
    public String gameAccountId; // 게임의 gameAccountId
    public String accessMask; // 접속 커넥션에 대한 접근 권한 표현
    public String userName; // 접속한 자신의 UserName 정보
    /**
     * Stays null unless an ExternalAccount element with text or child text is read.
     */
    public ExternalAccount externalAccount;

    public Nc2ChatConnect(){

    }

    public static Nc2ChatConnect xmlParser(String xml) {
        return new Nc2ChatConnect(xml);
    }

    public Nc2ChatConnect(String xml) {
        super(xml);
    }

    @Override
    void setParsingData(String string) {
        super.setParsingData(string);
        // Stores the full response text after the parent parse.
        this.rawData = string;
        String tagName = null;
        boolean gettagName = false;
        List<String> tags = new ArrayList();
        tags.clear();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(new StringReader(string));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        gettagName = true;
                        tagName = parser.getName();
                        tags.add(tagName);
                        break;
                    case XmlPullParser.TEXT:
                        // Skips text that does not directly follow a start tag, such as whitespace
                        // after a closing tag.
                        if (!gettagName)
                            break;
                        if (tagName.equals("UserId"))
                            this.userId = parser.getText();
                        // UserCenter text must be a decimal integer; for example "2" becomes 2
                        // through Integer.valueOf and auto-unboxing.
                        if (tagName.equals("UserCenter"))
                            this.userCenter = Integer.valueOf(parser.getText());
                        if (tagName.equals("LocationId"))
                            this.locationId = parser.getText();
                        if (tagName.equals("GameAccountId"))
                            this.gameAccountId = parser.getText();
                        if (tagName.equals("AccessMask"))
                            this.accessMask = parser.getText();
                        if (tagName.equals("UserName"))
                            this.userName = parser.getText();
                        // Text directly inside <ExternalAccount>, such as whitespace before its
                        // first child, creates a fresh object. A later ExternalAccount element
                        // replaces the earlier one.
                        if (tagName.equals("ExternalAccount"))
                            this.externalAccount = new ExternalAccount();
                        // ExternalAccount 태그에 텍스트가 없으면 하위 태그에서 생성
                        if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "ExternalAccount") && this.externalAccount == null)
                            this.externalAccount = new ExternalAccount();
                        // For
                        // <Connect><ExternalAccount><AuthProviderCode>X</AuthProviderCode></ExternalAccount></Connect>
                        // the stack at the text event is [Connect, ExternalAccount,
                        // AuthProviderCode]. The entry at size-2 is ExternalAccount, so
                        // authProviderCode becomes "X", and the check above has already made
                        // externalAccount non-null.
                        if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "ExternalAccount") && tagName.equals("AuthProviderCode"))
                            this.externalAccount.authProviderCode = parser.getText();
                        if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "ExternalAccount") && tagName.equals("ExternalAccountKey"))
                            this.externalAccount.externalAccountKey = parser.getText();
                        if (tags.size() > 1 && TextUtils.equals(tags.get(tags.size() - 2), "ExternalAccount") && tagName.equals("ExternalAccountName"))
                            this.externalAccount.externalAccountName = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // Pops the closed tag so that the size-2 entry always names the direct
                        // parent of the next text.
                        tags.remove(tags.size() - 1);
                        gettagName = false;
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Starts with the parent's text and then adds this class's fields; a null externalAccount
        // prints null.
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("{UserId='").append(userId).append('\'');
        sb.append(", UserCenter='").append(userCenter).append('\'');
        sb.append(", LocationId='").append(locationId).append('\'');
        sb.append(", GameAccountId='").append(gameAccountId).append('\'');
        sb.append(", AccessMask='").append(accessMask).append('\'');
        sb.append(", UserName='").append(userName).append('\'');
        sb.append(", ExternalAccount='").append(externalAccount == null ? "null" : externalAccount.toString()).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing Nc2ChatConnect, which the
     * parser supplies by creating it from instance code.
     */
    public class ExternalAccount {
        public String authProviderCode; /* 사용자의 AuthProvider 정보 */
        public String externalAccountKey; /*사용자가 인증받은 플랫폼의 유저키 */
        public String externalAccountName; /*사용자가 인증받은 플랫폼의 닉네임 */

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("ExternalAccount{");
            sb.append("AuthProviderCode=\'").append(authProviderCode).append('\'');
            sb.append(", ExternalAccountKey=\'").append(externalAccountKey).append('\'');
            sb.append(", ExternalAccountName=\'").append(externalAccountName);
            sb.append('}');
            return sb.toString();
        }
    }
}
