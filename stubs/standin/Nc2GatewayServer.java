package standin;

import com.sybenex.nc2sdk.channel.network.secure.RC4;
import com.sybenex.nc2sdk.channel.network.util.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the NC2 channel gateway, on this machine's loopback address only. Speaks the
 * gateway's STS/1.0 packets over TCP: the /Sts/Connect hello, the login handshake
 * (/Auth/LoginTokenStart hands out a fresh RSA key and server random, /Auth/TokenKeyData carries
 * the RSA-encrypted pre-master secret and sign-in token, /Auth/LoginFinish runs under the RC4 keys
 * both sides derive from them), /Sts/Ping keep-alives, and the channel requests it keeps in memory
 * (create, join, leave, invite, info, channel data (owner only, pushed to the members as /Channel/ChannelInfo), members
 * filtered by permission, set and unset permission (owner only), push on and off, talk,
 * whisper, general whisper to a connected user, the caller's channels page by page, message history, voice activate and
 * deactivate (the channel keeps its transport type, default voice status and talker limit, which a voice start, refused
 * while voice is not active, hands out), voice start and end). A talk is stored and pushed to every member's connection as a /Channel/Talk
 * notification with its media extensions (images, stickers), a whisper to its target's as /Channel/Whisper, a general whisper to its target's as /Channel/GeneralWhisper, an invitation to its target as /Channel/Invited (kept until that
 * user logs in when not connected). Group channels are joined by their group token (the first member
 * makes and owns it); members added to a party hear it as /Channel/PartyJoined (likewise kept until
 * login); activating a channel marks the member as having it open, deactivating or logging out of it
 * takes that back, and the reply lists who has it open. Other requests are answered with error 501.
 * On a second port it serves the biz REST API over HTTP on the same channels: channel create with
 * the party members sent (POST /mtalk/channel/v1/channels), the caller's channels (GET /mtalk/my/v1/channels, a page for each member key
 * it chats as), the channels of named members
 * (PUT /mtalk/channel/v1/channels/list), each with its members and, asked with lastMsg, its last message, a member's leave
 * (DELETE /mtalk/channel/v1/channels/leave), members and messages of a channel, push on and off (PUT and DELETE
 * .../channels/members/push) and one-to-one talk (POST /mtalk/channel/v1/talk/oneToOne, one channel per pair),
 * each signed as an RS256 JWT that is checked against the app's registered public key. The same
 * port is the chat file server: /Channel/RequestFileUploadUrl hands out an upload URL there, a
 * multipart POST to it stores the images, and a GET of an address it handed out returns one.
 * The app's own connection signs in with an authn token of the sign-in stand-in, given through
 * addUser or asked of the sign-in stand-in, and its biz calls carry that stand-in's session, which
 * stands for the account it was issued to; any other token signs in as the user it names. A talk's
 * push names the member key the talk was sent as. Started alone (main) it listens on the ports that
 * the app's nc2_gateway_port and nc2_biz_url settings name.
 */
public class Nc2GatewayServer implements Closeable {
    /** The biz port that the app's nc2_biz_url setting names. */
    public static final int DEFAULT_BIZ_PORT = 18603;
    /** The gateway port that the app's nc2_gateway_port setting names. */
    public static final int DEFAULT_PORT = 18605;
    private static final Pattern TAG = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);

    private final ServerSocket serverSocket;
    private final ServerSocket bizSocket;
    private final Map<String, PublicKey> apps = new LinkedHashMap<>();
    /** Authn tokens of the sign-in stand-in, with the user each signs in. */
    private final Map<String, String> users = new java.util.concurrent.ConcurrentHashMap<>();
    /** Upload ids handed out, and the stored files by download path. */
    private final List<String> uploadIds = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final KeyPair rsa;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    /** Invitations and party joins not yet delivered, by user: sent when that user logs in. */
    private final Map<String, List<String>> invitations = new LinkedHashMap<>();

    private static final class Channel {
        final String id;
        final String key;
        String alias;
        String notice = "";
        int maxMembers = 100;
        final Map<String, String> members = new LinkedHashMap<>();
        /** The member key (game character) a signed-in member chats as, where its requests name one. */
        final Map<String, String> memberKeys = new LinkedHashMap<>();
        final List<String[]> messages = new ArrayList<>();
        /** Each member's permissions (the creator is ChannelOwner) and who turned push off. */
        final Map<String, Set<String>> permissions = new LinkedHashMap<>();
        final Set<String> pushOff = new HashSet<>();
        /** The group token a group channel was joined by, and the members that have it open (activated). */
        String groupToken;
        final Set<String> active = new java.util.LinkedHashSet<>();
        /** The voice settings of ActivateVoice (transport type, default voice status, max talk count); null while voice is off. */
        String[] voice;

        Channel(String id, String key, String alias) {
            this.id = id;
            this.key = key;
            this.alias = alias;
        }
    }

    private final class Session {
        final Socket socket;
        final OutputStream out;
        String clientRand;
        String serverRand;
        RC4 reader;
        RC4 writer;
        String userId;
        String appId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String packet) throws IOException {
            byte[] data = packet.getBytes(StandardCharsets.UTF_8);
            out.write(writer != null ? writer.encrypt(data) : data);
            out.flush();
        }

        /** Pushes a packet the connection didn't ask for; a connection that went away gets none. */
        void push(String packet) {
            try {
                send(packet);
            } catch (IOException ignored) {
                // that connection went away
            }
        }

        void reply(String tid, String body) throws IOException {
            send("STS/1.0 200 OK\r\ns:" + tid + "R\r\nl:" + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
        }

        void error(String tid, int code, String text) throws IOException {
            String body = "<Error code=\"" + code + "\" text=\"" + text + "\"/>";
            send("STS/1.0 " + code + " Error\r\ns:" + tid + "R\r\nl:" + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
        }
    }

    public Nc2GatewayServer() throws Exception {
        this(0);
    }

    public Nc2GatewayServer(int bizPort) throws Exception {
        this(bizPort, 0);
    }

    /** Knows the app's chat id with its key (AppKey) from the start. */
    public Nc2GatewayServer(int bizPort, int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        bizSocket = new ServerSocket(bizPort, 50, InetAddress.getLoopbackAddress());
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        registerApp(AppKey.CHAT_APP_ID, AppKey.publicKey());
        Thread t = new Thread(this::acceptLoop, "nc2-gateway-stand-in");
        t.setDaemon(true);
        t.start();
        Thread b = new Thread(this::bizLoop, "nc2-biz-stand-in");
        b.setDaemon(true);
        b.start();
    }

    public static void main(String[] args) throws Exception {
        Nc2GatewayServer s = new Nc2GatewayServer(DEFAULT_BIZ_PORT, DEFAULT_PORT);
        System.out.println("NC2 gateway stand-in on 127.0.0.1:" + s.getPort() + ", biz API on " + s.getBizUrl());
    }

    public String getBizUrl() {
        return "http://127.0.0.1:" + bizSocket.getLocalPort();
    }

    /** Registers the public half of an app's signing key (its appSignature). */
    public synchronized void registerApp(String appId, PublicKey key) {
        apps.put(appId, key);
    }

    public void addUser(String userId, String authnToken) {
        users.put(authnToken, userId);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        bizSocket.close();
        for (Session s : sessions) {
            s.socket.close();
        }
    }

    /**
     * A talk by another member of the channel, written on another device: stored and pushed to the members'
     * connections as the server relays any talk. The user joins the channel first if not yet in it.
     */
    public void talk(String channelId, String userId, String alias, String text) throws IOException {
        synchronized (this) {
            Channel channel = channels.get(channelId);
            channel.members.putIfAbsent(userId, alias);
            channel.messages.add(new String[]{userId, alias, text, "", now()});
            pushTalk(channel, userId, userId, null, alias, text, "", channel.messages.size());
        }
    }

    /** Pushes a stored talk to every member's connection as /Channel/Talk, with the member key it was sent as, app id (when signed in here), its media and the time it was stored (z:). */
    private void pushTalk(Channel channel, String userId, String memberKey, String appId, String alias, String text, String media, int seq) throws IOException {
        String push = "<Message><ChannelId>" + channel.id + "</ChannelId><Text><![CDATA[" + text
                + "]]></Text><MsgSeq>" + seq + "</MsgSeq><UserId>" + userId + "</UserId><MemberKey>" + memberKey + "</MemberKey>"
                + (appId == null ? "" : "<AppId>" + appId + "</AppId>") + media + "</Message>";
        String sent = channel.messages.get(seq - 1)[4];
        for (Session s : sessions) {
            if (s.writer != null && channel.members.containsKey(s.userId)) {
                s.push("POST /Channel/Talk STS/1.0\r\nf:1$" + userId + ";" + alias + "\r\nz:" + sent + "\r\nl:"
                        + push.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + push);
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "nc2-gateway-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try (Socket s = socket) {
            session = new Session(s);
            sessions.add(session);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] data = java.util.Arrays.copyOf(buf, n);
                pending.write(session.reader != null ? session.reader.decrypt(data) : data);
                String text = pending.toString(StandardCharsets.UTF_8);
                int headEnd;
                while ((headEnd = text.indexOf("\r\n\r\n")) >= 0) {
                    Map<String, String> head = new LinkedHashMap<>();
                    String[] lines = text.substring(0, headEnd).split("\r\n");
                    for (int i = 1; i < lines.length; i++) {
                        int c = lines[i].indexOf(':');
                        if (c > 0) head.put(lines[i].substring(0, c), lines[i].substring(c + 1).trim());
                    }
                    int length = Integer.parseInt(head.getOrDefault("l", "0"));
                    byte[] rest = text.substring(headEnd + 4).getBytes(StandardCharsets.UTF_8);
                    if (rest.length < length) break;
                    String body = new String(rest, 0, length, StandardCharsets.UTF_8);
                    text = new String(rest, length, rest.length - length, StandardCharsets.UTF_8);
                    request(session, lines[0].split(" ")[1], head.get("s"), body);
                }
                pending.reset();
                pending.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
            // the peer went away
        } finally {
            sessions.remove(session);
        }
    }

    private static Map<String, String> tags(String xml) {
        Map<String, String> values = new LinkedHashMap<>();
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            values.putIfAbsent(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        return values;
    }

    /** Little-endian length, then the little-endian magnitude, for exponent then modulus. */
    private String publicKeyBlob() {
        RSAPublicKey key = (RSAPublicKey) rsa.getPublic();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BigInteger part : new BigInteger[]{key.getPublicExponent(), key.getModulus()}) {
            byte[] be = part.toByteArray();
            if (be[0] == 0) be = java.util.Arrays.copyOfRange(be, 1, be.length);
            int len = be.length;
            out.write(len & 0xff);
            out.write((len >> 8) & 0xff);
            out.write((len >> 16) & 0xff);
            out.write((len >> 24) & 0xff);
            for (int i = be.length - 1; i >= 0; i--) out.write(be[i]);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Base64 of the reversed RSA block, decrypted and reversed back. */
    private byte[] rsaOpen(String value) throws Exception {
        byte[] block = reverse(Base64.getDecoder().decode(value));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return reverse(cipher.doFinal(block));
    }

    private static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    private void request(Session session, String uri, String tid, String body) throws Exception {
        Map<String, String> p = tags(body);
        switch (uri) {
            case "/Sts/Connect":
                return;
            case "/Sts/Ping":
                // the answer is traffic that keeps the client's read timeout from expiring
                session.reply(tid, "<Reply/>");
                return;
            case "/Auth/LoginTokenStart": {
                byte[] rand = new byte[32];
                new SecureRandom().nextBytes(rand);
                session.clientRand = p.get("ClientRand");
                session.serverRand = Base64.getEncoder().encodeToString(rand);
                session.reply(tid, "<Reply><ServerRand>" + session.serverRand + "</ServerRand><ServerPublicKey>"
                        + publicKeyBlob() + "</ServerPublicKey></Reply>");
                return;
            }
            case "/Auth/TokenKeyData": {
                byte[] preMaster = rsaOpen(p.get("PremasterSecret"));
                String token = new String(rsaOpen(p.get("AuthnToken")), StandardCharsets.UTF_8);
                if (token.isEmpty() || session.clientRand == null) {
                    session.error(tid, 401, "Sign-in refused");
                    return;
                }
                String account = users.containsKey(token) ? null : ApiGateServer.userIdOf("authn_tokens", token);
                session.userId = account != null ? account : users.getOrDefault(token, token);
                session.appId = p.get("AppId");
                session.reply(tid, "<Reply/>");
                RC4[] keys = SecurityUtils.createRc4EncryptKey(session.clientRand, session.serverRand, preMaster);
                // the client writes with the first key and reads with the second
                session.reader = keys[0];
                session.writer = keys[1];
                return;
            }
            case "/Auth/LoginFinish":
                session.reply(tid, "<Reply><UserId>" + session.userId + "</UserId><UserCenter>1</UserCenter><UserName>"
                        + session.userId + "</UserName></Reply>");
                synchronized (this) {
                    List<String> pending = invitations.remove(session.userId);
                    if (pending != null) for (String push : pending) session.send(push);
                }
                return;
            default:
        }
        if (session.writer == null) {
            session.error(tid, 401, "Not logged in");
            return;
        }
        synchronized (this) {
            Channel channel = channels.get(p.get("ChannelId"));
            switch (uri) {
                case "/Channel/Create": {
                    String id = "CH" + (channels.size() + 1);
                    channel = new Channel(id, "K" + Long.toHexString(new SecureRandom().nextLong()), p.get("ChannelAlias"));
                    channels.put(id, channel);
                    channel.members.put(session.userId, p.get("UserAlias"));
                    if (p.get("MemberKey") != null) channel.memberKeys.put(session.userId, p.get("MemberKey"));
                    channel.permissions.put(session.userId, new HashSet<>(Set.of("ChannelOwner")));
                    session.reply(tid, channelReply(channel));
                    return;
                }
                case "/Channel/JoinGroupChannel":
                    // one channel per group token, made by its first member, who owns it
                    for (Channel c : channels.values()) if (p.get("GroupToken").equals(c.groupToken)) channel = c;
                    if (channel == null) {
                        String id = "CH" + (channels.size() + 1);
                        channel = new Channel(id, "K" + Long.toHexString(new SecureRandom().nextLong()), p.get("GroupToken"));
                        channel.groupToken = p.get("GroupToken");
                        channels.put(id, channel);
                        channel.permissions.put(session.userId, new HashSet<>(Set.of("ChannelOwner")));
                    }
                    channel.members.put(session.userId, p.get("UserAlias"));
                    session.reply(tid, channelReply(channel));
                    return;
                case "/Channel/Activate":
                case "/Channel/Deactivate":
                case "/Channel/Logout": {
                    if (channel == null) break;
                    if (!channel.members.containsKey(session.userId)) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    // an activated member has the channel open; deactivating or logging out closes it, the membership stays
                    if (uri.endsWith("/Activate")) channel.active.add(session.userId);
                    else channel.active.remove(session.userId);
                    StringBuilder sb = new StringBuilder("<Reply><Members>\n");
                    for (String m : channel.active) {
                        sb.append("<Member>\n<UserId>").append(m).append("</UserId>\n<UserAlias>").append(channel.members.get(m))
                                .append("</UserAlias>\n</Member>\n");
                    }
                    session.reply(tid, sb.append("</Members></Reply>").toString());
                    return;
                }
                case "/Channel/AddPartyMembers": {
                    if (channel == null) break;
                    if (!channel.members.containsKey(session.userId)) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    // each listed member is added and hears who added them (at their next login when not connected)
                    StringBuilder party = new StringBuilder();
                    Matcher m = Pattern.compile("<PartyMember>(.*?)</PartyMember>", Pattern.DOTALL).matcher(body);
                    while (m.find()) {
                        Map<String, String> member = tags(m.group(1));
                        String key = member.get("MemberKey");
                        channel.members.put(key, member.get("UserAlias"));
                        party.append("<PartyMember>\n<MemberKey>").append(key).append("</MemberKey>\n<UserAlias>")
                                .append(member.get("UserAlias")).append("</UserAlias>\n</PartyMember>\n");
                        String joined = "<Message><ChannelId>" + channel.id + "</ChannelId><Text><![CDATA[" + p.getOrDefault("Text", "")
                                + "]]></Text><Member>\n<UserId>" + session.userId + "</UserId>\n<UserAlias>"
                                + channel.members.get(session.userId) + "</UserAlias>\n</Member></Message>";
                        String push = "POST /Channel/PartyJoined STS/1.0\r\nl:" + joined.getBytes(StandardCharsets.UTF_8).length
                                + "\r\n\r\n" + joined;
                        boolean delivered = false;
                        for (Session s : sessions) {
                            if (s.writer != null && key.equals(s.userId)) {
                                s.push(push);
                                delivered = true;
                            }
                        }
                        if (!delivered) invitations.computeIfAbsent(key, k -> new ArrayList<>()).add(push);
                    }
                    session.reply(tid, "<Reply><ChannelId>" + channel.id + "</ChannelId><ChannelAlias>" + channel.alias
                            + "</ChannelAlias><CurrentMemberCount>" + channel.members.size() + "</CurrentMemberCount><PartyMembers>\n"
                            + party + "</PartyMembers></Reply>");
                    return;
                }
                case "/Channel/Join":
                    if (channel == null) break;
                    channel.members.put(session.userId, p.get("UserAlias"));
                    session.reply(tid, channelReply(channel));
                    return;
                case "/Channel/Leave":
                    if (channel == null) break;
                    channel.members.remove(session.userId);
                    session.reply(tid, "<Reply/>");
                    return;
                case "/Channel/Talk": {
                    if (channel == null) break;
                    if (!channel.members.containsKey(session.userId)) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    String alias = channel.members.get(session.userId);
                    String media = media(body);
                    channel.messages.add(new String[]{session.userId, alias, p.get("Text"), media, now()});
                    int seq = channel.messages.size();
                    session.reply(tid, "<Reply><MsgSeq>" + seq + "</MsgSeq></Reply>");
                    pushTalk(channel, session.userId, p.getOrDefault("MemberKey", session.userId), session.appId, alias, p.get("Text"), media, seq);
                    return;
                }
                case "/Channel/Whisper": {
                    if (channel == null) break;
                    String target = p.get("MemberKey");
                    if (!channel.members.containsKey(session.userId) || !channel.members.containsKey(target)) {
                        session.error(tid, 404, "No such member");
                        return;
                    }
                    session.reply(tid, "<Reply/>");
                    String push = "<Message><ChannelId>" + channel.id + "</ChannelId><Text><![CDATA[" + p.get("Text")
                            + "]]></Text></Message>";
                    for (Session s : sessions) {
                        if (s.writer != null && target.equals(s.userId)) {
                            s.push("POST /Channel/Whisper STS/1.0\r\nf:1$" + session.userId + ";" + channel.members.get(session.userId)
                                    + "\r\nl:" + push.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + push);
                        }
                    }
                    return;
                }
                case "/Channel/GeneralWhisper": {
                    // to one user wherever they are connected, outside any channel
                    String target = p.get("TargetGameAccountId") != null ? p.get("TargetGameAccountId") : p.get("TargetUserId");
                    String push = "<Message><UserId>" + session.userId + "</UserId><UserAlias>" + p.get("UserAlias")
                            + "</UserAlias><Text><![CDATA[" + p.get("Text") + "]]></Text></Message>";
                    boolean delivered = false;
                    for (Session s : sessions) {
                        if (s.writer != null && s.userId.equals(target)) {
                            s.push("POST /Channel/GeneralWhisper STS/1.0\r\nf:1$" + session.userId + ";" + p.get("UserAlias") + "\r\nl:"
                                    + push.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + push);
                            delivered = true;
                        }
                    }
                    if (delivered) session.reply(tid, "<Reply/>");
                    else session.error(tid, 404, "User not connected");
                    return;
                }
                case "/Channel/PageMemberChannels": {
                    // the caller's channels, PageSize a page, PageIndex counted from 1
                    List<Channel> mine = new ArrayList<>();
                    for (Channel c : channels.values()) if (c.members.containsKey(session.userId)) mine.add(c);
                    int size = Integer.parseInt(p.getOrDefault("PageSize", "20"));
                    int from = (Math.max(Integer.parseInt(p.getOrDefault("PageIndex", "1")), 1) - 1) * size;
                    StringBuilder sb = new StringBuilder("<Reply><TotalCount>" + mine.size() + "</TotalCount><Channels>");
                    for (Channel c : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                        sb.append("<Channel><ChannelId>").append(c.id).append("</ChannelId><ChannelCenter>0</ChannelCenter><ChannelKey>")
                                .append(c.key).append("</ChannelKey><GroupName>").append(c.alias).append("</GroupName><MsgSeq>")
                                .append(c.messages.size()).append("</MsgSeq></Channel>");
                    }
                    session.reply(tid, sb.append("</Channels></Reply>").toString());
                    return;
                }
                case "/Channel/Invite": {
                    if (channel == null) break;
                    String target = target(body);
                    if (!channel.members.containsKey(session.userId) || target == null) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    session.reply(tid, "<Reply/>");
                    String invite = "<Message><ChannelId>" + channel.id + "</ChannelId><ChannelAlias>" + channel.alias
                            + "</ChannelAlias><CurrentMemberCount>" + channel.members.size() + "</CurrentMemberCount><Text><![CDATA["
                            + p.get("Text") + "]]></Text><Member>\n<UserId>" + session.userId + "</UserId>\n<UserAlias>"
                            + channel.members.get(session.userId) + "</UserAlias>\n</Member></Message>";
                    String push = "POST /Channel/Invited STS/1.0\r\nl:" + invite.getBytes(StandardCharsets.UTF_8).length
                            + "\r\n\r\n" + invite;
                    boolean delivered = false;
                    for (Session s : sessions) {
                        if (s.writer != null && target.equals(s.userId)) {
                            s.push(push);
                            delivered = true;
                        }
                    }
                    if (!delivered) invitations.computeIfAbsent(target, k -> new ArrayList<>()).add(push);
                    return;
                }
                case "/Channel/SetPermission":
                case "/Channel/UnsetPermission": {
                    if (channel == null) break;
                    String target = target(body);
                    if (!channel.permissions.getOrDefault(session.userId, Set.of()).contains("ChannelOwner")) {
                        session.error(tid, 403, "Not the channel owner");
                        return;
                    }
                    if (!channel.members.containsKey(target)) {
                        session.error(tid, 404, "No such member");
                        return;
                    }
                    Set<String> held = channel.permissions.computeIfAbsent(target, k -> new HashSet<>());
                    if (uri.endsWith("/SetPermission")) held.add(p.get("Permission"));
                    else held.remove(p.get("Permission"));
                    session.reply(tid, "<Reply/>");
                    return;
                }
                case "/Channel/SetChannelData": {
                    if (channel == null) break;
                    if (!channel.permissions.getOrDefault(session.userId, Set.of()).contains("ChannelOwner")) {
                        session.error(tid, 403, "Not the channel owner");
                        return;
                    }
                    if (p.get("ChannelAlias") != null) channel.alias = p.get("ChannelAlias");
                    if (p.get("Notice") != null) channel.notice = p.get("Notice");
                    if (p.get("MaxMemberCount") != null) channel.maxMembers = Integer.parseInt(p.get("MaxMemberCount"));
                    session.reply(tid, "<Reply/>");
                    // every member hears of the change
                    String info = "<Message><ChannelId>" + channel.id + "</ChannelId><ChannelAlias><![CDATA[" + channel.alias
                            + "]]></ChannelAlias><Notice><![CDATA[" + channel.notice + "]]></Notice><MaxMemberCount>" + channel.maxMembers
                            + "</MaxMemberCount><CurrentMemberCount>" + channel.members.size() + "</CurrentMemberCount></Message>";
                    for (Session s : sessions) {
                        if (s.writer != null && channel.members.containsKey(s.userId)) {
                            s.push("POST /Channel/ChannelInfo STS/1.0\r\nl:" + info.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + info);
                        }
                    }
                    return;
                }
                case "/Channel/EnablePush":
                case "/Channel/DisablePush":
                case "/Channel/ActivateVoice":
                case "/Channel/DeactivateVoice":
                    if (channel == null) break;
                    if (!channel.members.containsKey(session.userId)) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    if (uri.endsWith("/ActivateVoice")) channel.voice = new String[]{p.get("TransportType"),
                            p.getOrDefault("DefaultVoiceStatus", "On"), p.get("MaxTalkCount")};
                    else if (uri.endsWith("/DeactivateVoice")) channel.voice = null;
                    else if (uri.endsWith("/EnablePush")) channel.pushOff.remove(session.userId);
                    else channel.pushOff.add(session.userId);
                    session.reply(tid, "<Reply/>");
                    return;
                case "/Channel/GetChannelInfo":
                    if (channel == null) break;
                    session.reply(tid, "<Reply><ChannelId>" + channel.id + "</ChannelId><ChannelCenter>0</ChannelCenter><ChannelKey>"
                            + channel.key + "</ChannelKey><ChannelAlias>" + channel.alias + "</ChannelAlias><MsgSeq>"
                            + channel.messages.size() + "</MsgSeq><CurrentMemberCount>" + channel.members.size()
                            + "</CurrentMemberCount>" + (channel.voice == null ? "" : "<Voice><TransportType>" + channel.voice[0]
                            + "</TransportType><DefaultVoiceStatus>" + channel.voice[1] + "</DefaultVoiceStatus></Voice>") + "</Reply>");
                    return;
                case "/Channel/PageMembers": {
                    if (channel == null) break;
                    // a Permissions list in the request keeps only the members holding one of them
                    List<String> wanted = new ArrayList<>();
                    Matcher w = Pattern.compile("<Permission>([^<]*)</Permission>").matcher(body);
                    while (w.find()) wanted.add(w.group(1));
                    StringBuilder sb = new StringBuilder("<Reply><Members>\n");
                    for (Map.Entry<String, String> m : channel.members.entrySet()) {
                        Set<String> held = channel.permissions.getOrDefault(m.getKey(), Set.of());
                        if (!wanted.isEmpty() && java.util.Collections.disjoint(wanted, held)) continue;
                        sb.append("<Member>\n<UserId>").append(m.getKey()).append("</UserId>\n<UserAlias>").append(m.getValue())
                                .append("</UserAlias>\n<Permissions>\n");
                        for (String h : held) sb.append("<Permission>").append(h).append("</Permission>\n");
                        sb.append("</Permissions>\n</Member>\n");
                    }
                    session.reply(tid, sb.append("</Members></Reply>").toString());
                    return;
                }
                case "/Channel/GetMessages": {
                    if (channel == null) break;
                    StringBuilder sb = new StringBuilder("<Reply><TotalCount>" + channel.messages.size() + "</TotalCount><Messages>\n");
                    for (int i = 0; i < channel.messages.size(); i++) {
                        String[] m = channel.messages.get(i);
                        sb.append("<Message>\n<MsgSeq>").append(i + 1).append("</MsgSeq>\n<UserId>").append(m[0])
                                .append("</UserId>\n<UserAlias>").append(m[1]).append("</UserAlias>\n<Text><![CDATA[")
                                .append(m[2]).append("]]></Text>\n").append(m.length > 3 ? m[3] : "").append("\n</Message>\n");
                    }
                    session.reply(tid, sb.append("</Messages></Reply>").toString());
                    return;
                }
                case "/Channel/StartVoice": {
                    if (channel == null) break;
                    if (!channel.members.containsKey(session.userId)) {
                        session.error(tid, 403, "Not a member");
                        return;
                    }
                    if (channel.voice == null) {
                        session.error(tid, 409, "Voice not active");
                        return;
                    }
                    // the voice relay is the device-side media library's peer: its address is
                    // handed out here, on this machine
                    int relayPort = getPort() + 1;
                    session.reply(tid, "<Reply><RelayServer><TransportType>" + channel.voice[0] + "</TransportType><DefaultVoiceStatus>"
                            + channel.voice[1] + "</DefaultVoiceStatus><Port>" + relayPort + "</Port><AddressList><Address><Url>127.0.0.1:" + relayPort
                            + "</Url><Ip>127.0.0.1</Ip><Isp>LOCAL</Isp></Address></AddressList></RelayServer><AuthKey>"
                            + Long.toHexString(new SecureRandom().nextLong()) + "</AuthKey><RelayChannelId>" + channel.id
                            + "</RelayChannelId><RelayUserId>" + session.userId + "</RelayUserId><VoiceStatus>On</VoiceStatus>"
                            + (channel.voice[2] == null ? "" : "<MaxTalkCount>" + channel.voice[2] + "</MaxTalkCount>") + "</Reply>");
                    return;
                }
                case "/Channel/RequestFileUploadUrl": {
                    if (channel == null) break;
                    String fileId = "F" + (uploadIds.size() + 1);
                    uploadIds.add(fileId);
                    session.reply(tid, "<Reply><FileId>" + fileId + "</FileId><UploadUrl>" + getBizUrl() + "/files/" + fileId
                            + "</UploadUrl></Reply>");
                    return;
                }
                case "/Channel/EndVoice":
                    if (channel == null) break;
                    session.reply(tid, "<Reply/>");
                    return;
                default:
                    session.error(tid, 501, "Not kept by the stand-in");
                    return;
            }
            session.error(tid, 404, "No such channel");
        }
    }

    private void bizLoop() {
        while (!bizSocket.isClosed()) {
            try (Socket s = bizSocket.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    head.write(b);
                    if (head.toString(StandardCharsets.UTF_8).endsWith("\r\n\r\n")) break;
                }
                String[] lines = head.toString(StandardCharsets.UTF_8).split("\r\n");
                Map<String, String> h = new LinkedHashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) h.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
                }
                // ISO-8859-1 keeps every byte of an uploaded file as one char
                String body = new String(in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0"))), StandardCharsets.ISO_8859_1);
                String[] request = lines[0].split(" ");
                int status = 200;
                String json;
                String user = jwtUser(h.get("authorization"));
                String path = lines[0].split(" ")[1].split("\\?")[0];
                if (path.startsWith("/files/")) {
                    byte[] out = file(lines[0].split(" ")[0], path, h, body);
                    s.getOutputStream().write(("HTTP/1.1 " + (out == null ? "404" : "200") + " X\r\nContent-Length: "
                            + (out == null ? 0 : out.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    if (out != null) s.getOutputStream().write(out);
                    s.getOutputStream().flush();
                    continue;
                }
                if (user == null) {
                    status = 401;
                    json = "{\"error\":\"UNAUTHORIZED\",\"status\":\"401\"}";
                } else {
                    json = biz(request[0], request[1], user, body);
                    if (json == null) {
                        status = 404;
                        json = "{\"error\":\"NOT_FOUND\",\"status\":\"404\"}";
                    }
                }
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                s.getOutputStream().write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: "
                        + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().write(out);
                s.getOutputStream().flush();
            } catch (Exception e) {
                if (bizSocket.isClosed()) return;
            }
        }
    }

    /** The user of a valid "JWT header.payload.signature" from a registered app (the account its access token was issued to), else null. */
    private synchronized String jwtUser(String authorization) {
        try {
            String[] parts = authorization.substring("JWT ".length()).split("\\.");
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            PublicKey key = apps.get(payload.get("iss").getAsString());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getUrlDecoder().decode(parts[2]))) return null;
            String user = payload.has("access_token") ? payload.get("access_token").getAsString() : "";
            String account = user.isEmpty() ? null : ApiGateServer.userIdOf("sessions", user);
            return user.isEmpty() ? null : account != null ? account : user;
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized String biz(String method, String uri, String user, String body) throws Exception {
        String path = uri.split("\\?")[0];
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : uri.contains("?") ? uri.substring(uri.indexOf('?') + 1).split("&") : new String[0]) {
            int e = pair.indexOf('=');
            if (e > 0) q.putIfAbsent(pair.substring(0, e), pair.substring(e + 1));
        }
        // a biz channel key is "center$channelId"
        String key = q.containsKey("channelKey") ? q.get("channelKey")
                : body.startsWith("{") ? jsonString(JsonParser.parseString(body).getAsJsonObject(), "channelKey") : null;
        Channel keyed = key == null ? null : channels.get(key.substring(key.indexOf('$') + 1));
        if (path.equals("/mtalk/channel/v1/channels/members/push")) {
            if (keyed == null || !keyed.members.containsKey(user)) return null;
            if (method.equals("PUT")) keyed.pushOff.remove(user);
            else keyed.pushOff.add(user);
            return "{}";
        }
        if (method.equals("DELETE") && path.equals("/mtalk/channel/v1/channels/leave")) {
            if (keyed == null || keyed.members.remove(user) == null) return null;
            return "{}";
        }
        if (method.equals("GET") && path.equals("/mtalk/channel/v1/channels/members")) {
            if (keyed == null) return null;
            JsonArray members = members(keyed);
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", members.size());
            page.add("members", members);
            return page.toString();
        }
        if (method.equals("GET") && path.equals("/mtalk/channel/v1/messages")) {
            if (keyed == null || !keyed.members.containsKey(user)) return null;
            int from = Integer.parseInt(q.getOrDefault("msgSeq", "1"));
            int count = Integer.parseInt(q.getOrDefault("msgCount", "20"));
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 1); i <= keyed.messages.size() && list.size() < count; i++) {
                String[] m = keyed.messages.get(i - 1);
                JsonObject item = new JsonObject();
                item.addProperty("msgSeq", i);
                item.addProperty("userId", m[0]);
                item.addProperty("userAlias", m[1]);
                item.addProperty("text", m[2]);
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", keyed.messages.size());
            page.add("messages", list);
            return page.toString();
        }
        if (method.equals("POST") && path.equals("/mtalk/channel/v1/talk/oneToOne")) {
            // one channel for each pair of members, made on the first message
            JsonObject p = JsonParser.parseString(body).getAsJsonObject();
            JsonObject sender = p.getAsJsonObject("sender");
            String to = p.getAsJsonObject("receiver").get("memberKey").getAsString();
            String pair = user.compareTo(to) < 0 ? user + "|" + to : to + "|" + user;
            Channel channel = null;
            for (Channel c : channels.values()) if (pair.equals(c.alias)) channel = c;
            if (channel == null) {
                String id = "CH" + (channels.size() + 1);
                channel = new Channel(id, "0$" + id, pair);
                channels.put(id, channel);
                channel.members.put(to, jsonString(p.getAsJsonObject("receiver"), "userAlias"));
            }
            channel.members.put(user, jsonString(sender, "userAlias"));
            channel.messages.add(new String[]{user, channel.members.get(user), p.get("text").getAsString(), "", now()});
            JsonObject result = new JsonObject();
            result.addProperty("msgSeq", channel.messages.size());
            return result.toString();
        }
        if (method.equals("PUT") && path.equals("/mtalk/channel/v1/channels/list")) {
            // the channels of the members named in the request, or of the caller
            JsonObject p = JsonParser.parseString(body).getAsJsonObject();
            List<String> owners = new ArrayList<>();
            if (p.has("members")) {
                for (JsonElement m : p.getAsJsonArray("members")) {
                    String k = jsonString(m.getAsJsonObject(), "memberKey");
                    owners.add(k == null ? user : k);
                }
            } else {
                owners.add(user);
            }
            JsonArray pages = new JsonArray();
            for (String owner : owners) pages.add(channelPage(owner, null, "1".equals(jsonString(p, "lastMsg"))));
            return pages.toString();
        }
        if (method.equals("POST") && path.equals("/mtalk/channel/v1/channels")) {
            JsonObject p = JsonParser.parseString(body).getAsJsonObject();
            String id = "CH" + (channels.size() + 1);
            Channel channel = new Channel(id, "0$" + id, p.get("channelAlias").getAsString());
            channels.put(id, channel);
            channel.members.put(user, p.get("userAlias").getAsString());
            if (jsonString(p, "memberKey") != null) channel.memberKeys.put(user, jsonString(p, "memberKey"));
            channel.permissions.put(user, new HashSet<>(Set.of("ChannelOwner")));
            // the party members sent with the creation join it too
            if (p.has("partyMembers")) {
                for (JsonElement m : p.getAsJsonArray("partyMembers")) {
                    channel.members.put(jsonString(m.getAsJsonObject(), "memberKey"), jsonString(m.getAsJsonObject(), "userAlias"));
                }
            }
            JsonArray members = new JsonArray();
            for (String userId : channel.members.keySet()) {
                JsonObject member = new JsonObject();
                member.addProperty("userId", userId);
                member.addProperty("userAlias", channel.members.get(userId));
                members.add(member);
            }
            JsonObject created = new JsonObject();
            created.addProperty("channelId", id);
            created.addProperty("channelCenter", 0);
            created.addProperty("channelKey", channel.key);
            created.add("members", members);
            return created.toString();
        }
        if (method.equals("GET") && path.equals("/mtalk/my/v1/channels")) {
            // a page for each member key the caller chats as (its user id where it named none)
            Set<String> keys = new java.util.LinkedHashSet<>();
            for (Channel c : channels.values()) if (c.members.containsKey(user)) keys.add(c.memberKeys.getOrDefault(user, user));
            JsonArray pages = new JsonArray();
            for (String memberKey : keys) pages.add(channelPage(user, memberKey, "1".equals(q.get("lastMsg"))));
            return pages.toString();
        }
        return null;
    }

    /**
     * One page of the channels a member is in (those it chats in as memberKey, when given), with that member's push status,
     * the channel's members and, when asked (lastMsg), its last message with its media extensions.
     */
    private JsonObject channelPage(String user, String memberKey, boolean lastMsg) {
        JsonArray list = new JsonArray();
        for (Channel c : channels.values()) {
            if (c.members.containsKey(user) && (memberKey == null || memberKey.equals(c.memberKeys.getOrDefault(user, user)))) {
                JsonObject item = new JsonObject();
                item.addProperty("channelKey", "0$" + c.id);
                item.addProperty("groupName", c.alias);
                item.addProperty("msgSeq", c.messages.size());
                item.addProperty("pushStatus", c.pushOff.contains(user) ? 0 : 1);
                item.add("members", members(c));
                if (lastMsg && !c.messages.isEmpty()) {
                    String[] m = c.messages.get(c.messages.size() - 1);
                    JsonObject message = new JsonObject();
                    message.addProperty("msgSeq", c.messages.size());
                    message.addProperty("memberKey", c.memberKeys.getOrDefault(m[0], m[0]));
                    message.addProperty("userAlias", m[1]);
                    message.addProperty("text", m[2]);
                    message.addProperty("timestamp", m[4]);
                    JsonArray media = new JsonArray();
                    // each extension's type and value (a CDATA value's text, or its fields)
                    Pattern extensions = Pattern.compile("<Type>(.*?)</Type>\n<Value>\\s*(?:<!\\[CDATA\\[(.*?)]]>|(.*?))\\s*</Value>", Pattern.DOTALL);
                    for (Matcher e = extensions.matcher(m[3]); e.find(); ) {
                        JsonObject extension = new JsonObject();
                        extension.addProperty("type", e.group(1));
                        extension.addProperty("value", e.group(2) != null ? e.group(2) : e.group(3));
                        media.add(extension);
                    }
                    if (media.size() > 0) message.add("mediaExtensions", media);
                    item.add("message", message);
                }
                list.add(item);
            }
        }
        JsonObject page = new JsonObject();
        if (memberKey != null) page.addProperty("memberKey", memberKey);
        page.addProperty("totalCount", list.size());
        page.add("channels", list);
        return page;
    }

    /** A channel's members: user id, the member key each chats as, alias. */
    private static JsonArray members(Channel channel) {
        JsonArray members = new JsonArray();
        for (Map.Entry<String, String> m : channel.members.entrySet()) {
            JsonObject member = new JsonObject();
            member.addProperty("userId", m.getKey());
            member.addProperty("memberKey", channel.memberKeys.getOrDefault(m.getKey(), m.getKey()));
            member.addProperty("userAlias", m.getValue());
            members.add(member);
        }
        return members;
    }

    /** The time now, as the gateway writes a talk's time. */
    private static String now() {
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return utc.format(new java.util.Date());
    }

    private static String jsonString(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Stores a multipart upload to a handed-out id, or returns a stored file to a GET of its address. */
    private synchronized byte[] file(String method, String path, Map<String, String> h, String body) {
        String[] parts = path.split("/");
        if (method.equals("POST") && parts.length == 3 && uploadIds.contains(parts[2])) {
            String boundary = "--" + h.get("content-type").replaceAll(".*boundary=", "");
            JsonArray list = new JsonArray();
            for (String part : body.split(Pattern.quote(boundary))) {
                Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (!name.find() || start < 0) continue;
                byte[] data = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String download = "/files/" + parts[2] + "/" + name.group(1);
                files.put(download, data);
                JsonObject item = new JsonObject();
                item.addProperty("download_url", getBizUrl() + download);
                item.addProperty("thumbnail_url", getBizUrl() + download);
                item.addProperty("extension", name.group(1).replaceAll(".*\\.", ""));
                list.add(item);
            }
            uploadIds.remove(parts[2]);
            JsonObject result = new JsonObject();
            result.addProperty("auth_type", "auth_key");
            result.add("upload_result_list", list);
            return result.toString().getBytes(StandardCharsets.UTF_8);
        }
        return method.equals("GET") ? files.get(path) : null;
    }

    /**
     * A talk's media extensions (each one's Type and Value, a Value's fields one a line), written as the gateway
     * hands them on in a message; "" for a talk without media.
     */
    private static String media(String body) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("<MediaExtension>(.*?)</MediaExtension>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            Matcher value = Pattern.compile("<Value>(.*?)</Value>", Pattern.DOTALL).matcher(m.group(1));
            String inner = value.find() ? value.group(1) : "";
            sb.append("<MediaExtension>\n<Type>").append(tags(m.group(1)).get("Type")).append("</Type>\n<Value>");
            if (inner.startsWith("<") && !inner.startsWith("<![CDATA[")) {
                sb.append("\n");
                for (Matcher field = TAG.matcher(inner); field.find(); ) sb.append(field.group()).append("\n");
            } else {
                sb.append(inner);
            }
            sb.append("</Value>\n</MediaExtension>\n");
        }
        return sb.length() == 0 ? "" : "<MediaExtensions>\n" + sb + "</MediaExtensions>";
    }

    /** The MemberKey inside a request's Target element, or null. */
    private static String target(String body) {
        Matcher m = Pattern.compile("<Target>.*?<MemberKey>([^<]*)</MemberKey>", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String channelReply(Channel channel) {
        return "<Reply><ChannelId>" + channel.id + "</ChannelId><ChannelCenter>0</ChannelCenter><ChannelKey>"
                + channel.key + "</ChannelKey><ChannelAlias>" + channel.alias + "</ChannelAlias></Reply>";
    }
}
