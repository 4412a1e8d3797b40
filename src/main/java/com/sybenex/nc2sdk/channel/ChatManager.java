/*
 * Singleton facade of the chat SDK that talks to a channel server over a persistent packet
 * connection and to a separate business server over HTTP. initialize stores the app credentials
 * and must run before connect, which opens the connection on a worker thread, registers one
 * notification listener and logs in with an access token. Each socket request builds an IQ packet,
 * registers a listener filtered by that packet's transaction id, and then sends it. Replies and
 * pushed notifications are parsed and handed to the app on the main looper through one Handler.
 * The business-server methods check the same connection state, build a request URL from
 * bizServerUrl and pass Nc2SendBizServer results to the caller's callback. The member identity
 * fields set by initializeMemberType feed both paths.
 */
package com.sybenex.nc2sdk.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.Nc2ActivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2ChatActivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatAddPartyMembers;
import com.sybenex.nc2sdk.channel.api.Nc2ChatApi;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatConnect;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDeactivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDisablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatEnablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadUrl;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInvite;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoin;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoinGroup;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLeave;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLogout;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannelsArray;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetChatData;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSubscribe;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.Nc2ChatUnsetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2ChatWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2DeactivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2EndVoice;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAddVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAnnounce;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationDeleteVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationInvited;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPartyJoined;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPresenceUserLogout;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationUserInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2SetUserData;
import com.sybenex.nc2sdk.channel.api.Nc2StartVoice;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.network.ChannelConfiguration;
import com.sybenex.nc2sdk.channel.network.ChannelConnection;
import com.sybenex.nc2sdk.channel.network.ChannelException;
import com.sybenex.nc2sdk.channel.network.Connection;
import com.sybenex.nc2sdk.channel.network.ConnectionCreationListener;
import com.sybenex.nc2sdk.channel.network.ConnectionListener;
import com.sybenex.nc2sdk.channel.network.api.listener.IQListener;
import com.sybenex.nc2sdk.channel.network.api.listener.NotificationListener;
import com.sybenex.nc2sdk.channel.network.api.packet.ActivateChannelMemberIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.ActivateVoiceIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.AddPartyMembersIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.AddVoiceTalk;
import com.sybenex.nc2sdk.channel.network.api.packet.Announce;
import com.sybenex.nc2sdk.channel.network.api.packet.ChannelInfo;
import com.sybenex.nc2sdk.channel.network.api.packet.CreateIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.DeactivateChannelMemberIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.DeactivateVoiceIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.DeleteVoiceTalk;
import com.sybenex.nc2sdk.channel.network.api.packet.DisablePushIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.EnablePushIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.EndVoiceIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.GeneralWhisper;
import com.sybenex.nc2sdk.channel.network.api.packet.GeneralWhisperIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.GetChannelInfoIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.GetChannelMessagesIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.GetFileUploadUrlIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.InviteIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.Invited;
import com.sybenex.nc2sdk.channel.network.api.packet.JoinChannelIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.JoinGroupChannelIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.LeaveChannelIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.LogoutChannelIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.PageMemberChannelsIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.PageMembersIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.PartyJoined;
import com.sybenex.nc2sdk.channel.network.api.packet.PresenceUserLogout;
import com.sybenex.nc2sdk.channel.network.api.packet.SetChannelDataIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.SetPermissionIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.SetUserDataIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.StartVoiceIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.Talk;
import com.sybenex.nc2sdk.channel.network.api.packet.TalkIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.UnsetPermissionIQ;
import com.sybenex.nc2sdk.channel.network.api.packet.UserInfo;
import com.sybenex.nc2sdk.channel.network.api.packet.Whisper;
import com.sybenex.nc2sdk.channel.network.api.packet.WhisperIQ;
import com.sybenex.nc2sdk.channel.network.filter.IQTransactionIdFilter;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiCallback;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiHandler;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiResponse;
import com.sybenex.nc2sdk.channel.network.okhttp.NcJwt;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.packet.Packet;
import com.sybenex.nc2sdk.channel.network.packet.PacketTypeFilter;
import com.sybenex.nc2sdk.channel.network.provider.ProviderManager;
import com.sybenex.nc2sdk.channel.network.util.Nc2ResultBuilder;
import com.sybenex.nc2sdk.channel.network.util.PacketParserUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds at most one connection at a time in mConnection. A null value means neither connected nor
 * connecting. connect treats a non-null value without an authenticated session as an attempt still
 * in progress. The constructor is private, so instances come only from get().
 */
public class ChatManager {
    // ----------------------------------------------------------------------
    // 채널 서버로 접속하기 위한 기본 설정값들
    // ----------------------------------------------------------------------
    private final static int GATE_KEEP_ALIVE_INTERVAL = (30 * 1000);
    /**
     * With the keep-alive value above, the three timing constants are 30 * 1000 = 30000, 30 * 1000
     * = 30000 and 60 * 1000 = 60000. connect passes them to the ChannelConfiguration setters for
     * keep-alive interval, connection timeout and read timeout, in that order.
     */
    private final static int GATE_CONNECTION_TIMEOUT = (30 * 1000);
    private final static int GATE_READ_TIMEOUT = (60 * 1000);

    /**
     * These four fixed values go unchanged into every ChannelConfiguration that connect builds,
     * next to the caller's appId and programId. Nothing else in this class reads them.
     */
    private final static int GATE_CONN_TYPE = 400;
    private final static int GATE_BUILD_ID = 1001;
    private final static int GATE_PRODUCT_TYPE = 1000;
    private final static int GATE_APP_INDEX = 1;

    /**
     * Log tag shared by every NcLog call here; getSimpleName yields the bare class name without
     * the package prefix.
     */
    private static String TAG = com.sybenex.nc2sdk.channel.ChatManager.class.getSimpleName();
    /**
     * Declared volatile so that the double-checked locking in get() cannot publish a reference to
     * a partly constructed instance to another thread.
     */
    private static volatile ChatManager mInstance = null;

    /**
     * The current connection. connect assigns it on the caller's thread before the worker starts,
     * and disconnect() sets it back to null. The request methods dereference it only after
     * isConnected() has returned true.
     */
    private Connection mConnection;
    /**
     * initialize sets server address and port, and connect reads them to build its configuration.
     * connect cannot run before initialize, because it first checks isInitialized.
     */
    private String mServerIp;
    private int mPort;
    /**
     * Member identity used in outgoing requests. initialize sets mMemberType to a default literal,
     * and initializeMemberType may replace it. The other three stay null until that method runs.
     * Business-server calls fall back to these four when their options carry no ActivatedMember.
     */
    private String mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner;

    /**
     * App listener for pushed notifications and connection loss. It is read on the main thread
     * inside posted runnables, so a listener that becomes null after a runnable was posted is
     * simply skipped.
     */
    private Nc2Chat.OnChannelListener mOnChannelListener;
    /**
     * Main-looper handler built in the constructor. It carries request results as CallbackWrapper
     * messages and notifications as runnables, so the app sees both in the order they were queued.
     */
    private Handler mCallbackHandler;

    /**
     * initialize stores context, appId and appSignature. appSignature holds the cleaned form, with
     * PEM marker lines and line breaks removed.
     */
    private Context context;
    private String appId;
    private String appSignature;
    /**
     * Base URL for business-server calls, set by initalizeBizServerURL. While it is empty, every
     * business-server method reports CHANNEL_CONNECTION_FAILED and sends nothing.
     */
    private String bizServerUrl;
    /**
     * Set to true only at the end of initialize, after the API handler and token setup have run.
     * connect, isReadyToCallBizServer and checkValidation all depend on it.
     */
    private Boolean isInitialized = false;
    public final String NC_MOBILE_SDK_NAME = "com.sybenex.android.mop.NcMobileSdk";
    public final String NC_COMMUNITY_SDK_NAME = "com.sybenex.nc2sdk.Nc2Sdk";

    /**
     * Main-looper handler returned by getMainThreadHandler. initialize creates it, so it is null
     * until then.
     */
    private Handler mainThreadHandler;

    /**
     * Reached only through get(). The constructor registers the packet providers once per
     * instance, so every response and notification type can be parsed before any connection
     * exists.
     */
    private ChatManager() {
        // handleMessage casts msg.obj to CallbackWrapper. processCallback is the only code here
        // that sends a Message to this handler, so the cast holds. Runnables posted by
        // processNotification run directly and never reach handleMessage.
        mCallbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                CallbackWrapper callback = (CallbackWrapper) msg.obj;
                callback.onCompleted();
            }
        };
        registerProviders();
    }

    /**
     * Pairs a callback with its ready-made response, so the main-looper handler can invoke it
     * later without knowing the concrete result type.
     */
    class CallbackWrapper {
        private Nc2ChatCallback callback;
        private Nc2ChatResponse result;

        public CallbackWrapper(Nc2ChatCallback callback, Nc2ChatResponse result) {
            this.callback = callback;
            this.result = result;
        }

        /**
         * Runs on the main thread, called from handleMessage; the response was built earlier on
         * whichever thread produced it.
         */
        public void onCompleted() {
            callback.onResult(result);
        }
    }

    /**
     * Sends only when mConnection exists and isConnected() reports an authenticated session.
     * Otherwise it returns false without sending, and the caller reports the failure.
     * joinGroupChannel is the only user of this variant.
     */
    private boolean checkConnectionAndSendPacket(Packet packet) {
        boolean result = false;

        if (mConnection == null || !isConnected()) {
            return result;
        }

        mConnection.sendPacket(packet);
        return true;
    }

    // ----------------------------------------------------------------------
    // 싱글턴 인스턴스를 설정하고 가져온다.
    // ----------------------------------------------------------------------
    public static ChatManager get() {
        // Double-checked locking. The first unsynchronized test avoids taking the lock once the
        // instance exists. The second test inside the lock stops two threads that both saw null
        // from each building an instance.
        if (mInstance == null) {
            synchronized (ChatManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatManager();
                }
            }
        }
        return mInstance;
    }

    // ----------------------------------------------------------------------
    // 루프백이 아닌 첫 번째 IPv4 주소를 반환한다.
    // ----------------------------------------------------------------------
    public static String getLocalIpAddress() {
        try {
            // Walks every network interface and each of its addresses in enumeration order. It
            // returns the first IPv4 address that is not loopback. For example, an interface list
            // holding only a loopback address and one Wi-Fi IPv4 address yields the Wi-Fi address.
            // IPv6 addresses are always skipped.
            for (Enumeration<NetworkInterface> inf = NetworkInterface.getNetworkInterfaces(); inf.hasMoreElements(); ) {
                NetworkInterface intf = inf.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        NcLog.logInfo(TAG, "ipv4 = " + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException exp) {
            // A SocketException while listing interfaces is logged and ends the search, so the
            // method falls through to returning null. connect then passes that null into the
            // configuration.
            NcLog.logInfo(TAG, "SocketException : ", exp);
        }
        // 해당하는 주소를 찾지 못하면 null 을 반환한다.
        return null;
    }

    // ----------------------------------------------------------------------
    //채널 api 호출 전에 서버 접속 상태 및 인증 상태를 체크한다.
    // ----------------------------------------------------------------------
    private boolean isConnected() {
        // Requires both a transport connection and a completed authentication. A socket that is
        // open but not yet logged in counts as not connected. That is why connect can find a
        // non-null mConnection at this point and report the attempt as in progress.
        boolean result = false;
        // 현재 채널 서버와의 접속 상태를 확인한
        if (mConnection != null) {
            boolean isConnected = mConnection.isConnected() ? true : false;
            // 현재 채널 서버에 인증을 받았는지 확인한
            boolean isAuthenticated = mConnection.isAuthenticated() ? true : false;
            result = (isConnected && isAuthenticated);
        }
        return result;
    }

    /**
     * All four conditions must hold: a non-empty base URL, a completed initialize, and a non-empty
     * appId and appSignature. Callers turn a false result into a CHANNEL_CONNECTION_FAILED error.
     */
    private boolean isReadyToCallBizServer() {
        if (TextUtils.isEmpty(bizServerUrl) ||
                !isInitialized() ||
                TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getAppSignature())) {
            return false;
        } else {
            return true;
        }
    }

    // ----------------------------------------------------------------------
    // 채널 API 결과값, 예외처리를 위한 콜백을 호출할 메서드
    // ----------------------------------------------------------------------
    private void processCallback(Nc2ChatCallback callback, Nc2ChatResponse response) {
        // A null callback means the caller does not want the result, so nothing is queued and
        // nothing is logged.
        if (callback == null) {
            return;
        }

        // Results are wrapped and sent to the main-looper handler instead of being invoked
        // directly. This method is called from the connect worker thread and from packet listeners
        // as well as from the caller's thread. Routing everything through here puts every delivery
        // on the main thread, including errors detected synchronously, which arrive after the
        // request method has returned.
        Message message = mCallbackHandler.obtainMessage();
        message.obj = new CallbackWrapper(callback, response);
        mCallbackHandler.sendMessage(message);
    }

    // ----------------------------------------------------------------------
    // PUSH 결과값 처리를 위한 콜백을 호출할 메서드
    // ----------------------------------------------------------------------
    private void processNotification(Runnable runnable) {
        // Posts to the same handler as processCallback, so pushed notifications and request
        // results share one ordered queue on the main thread.
        mCallbackHandler.post(runnable);
    }

    // ----------------------------------------------------------------------
    // 채널 서버에서 푸시 받은 값을 처리, 핸들링하기 위한 리스너 등록
    // ----------------------------------------------------------------------
    private void registerListeners() {
        // One listener serves every pushed notification type. Each handler except
        // onPresenceUserLogout returns early when no app listener is set. It then posts a runnable
        // that checks again, because the listener may be cleared between posting and running.
        // Response data is parsed inside the runnable, on the main thread.
        NotificationListener notificationListener = new NotificationListener() {
            @Override
            public void onAddVoiceTalk(AddVoiceTalk addVoiceTalk) throws JSONException {
                if (mOnChannelListener != null) {
                    processNotification(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnChannelListener != null)
                                mOnChannelListener.onAddVoiceTalk(Nc2ResultBuilder.buildSuccess(Nc2NotificationAddVoiceTalk.xmlParser(addVoiceTalk.getResponseData())));
                        }
                    });
                }
            }

            @Override
            public void onAnnounce(final Announce announce) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            // The parsed body does not carry the sender, so the packet header's
                            // user center and alias are copied onto the result before delivery.
                            // onTalk and onWhisper do the same.
                            Nc2NotificationAnnounce nc2notificationannounce = Nc2NotificationAnnounce.xmlParser(announce.getResponseData());
                            nc2notificationannounce.userCenter = announce.getHeader().getFromUserCenter();
                            nc2notificationannounce.userAlias = announce.getHeader().getFromUserAlias();

                            mOnChannelListener.onAnnounceMessage(Nc2ResultBuilder.buildSuccess(nc2notificationannounce));
                        }
                    }
                });
            }

            @Override
            public void onChannelInfo(final ChannelInfo channelInfo) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            // Channel info, user info, invitations, party joins and voice talk
                            // changes are delivered exactly as parsed, with no header fields
                            // copied in.
                            mOnChannelListener.onChannelInfo(Nc2ResultBuilder.buildSuccess(Nc2NotificationChatInfo.xmlParser(channelInfo.getResponseData())));
                        }
                    }
                });
            }

            @Override
            public void onDeleteVoiceTalk(DeleteVoiceTalk deleteVoiceTalk) throws JSONException {
                if (mOnChannelListener != null) {
                    processNotification(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnChannelListener != null)
                                mOnChannelListener.onDeleteVoiceTalk(Nc2ResultBuilder.buildSuccess(Nc2NotificationDeleteVoiceTalk.xmlParser(deleteVoiceTalk.getResponseData())));
                        }
                    });
                }
            }

            @Override
            public void onGeneralWhisper(final GeneralWhisper generalWhisper) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            // For a general whisper only the sender's user center is copied from
                            // the header; the alias field is left as the parser set it.
                            Nc2NotificationGeneralWhisper nc2notificationgeneralwhisper = Nc2NotificationGeneralWhisper.xmlParser(generalWhisper.getResponseData());
                            nc2notificationgeneralwhisper.userCenter = generalWhisper.getHeader().getFromUserCenter();

                            mOnChannelListener.onGeneralWhisperMessage(Nc2ResultBuilder.buildSuccess(nc2notificationgeneralwhisper));
                        }
                    }
                });
            }

            @Override
            public void onInvited(final Invited invited) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            mOnChannelListener.onInvitationMessage(Nc2ResultBuilder.buildSuccess(Nc2NotificationInvited.xmlParser(invited.getResponseData())));
                        }
                    }
                });
            }

            @Override
            public void onPartyJoined(PartyJoined partyJoined) throws JSONException {
                if (mOnChannelListener != null) {
                    processNotification(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnChannelListener != null)
                                mOnChannelListener.onPartyJoined(Nc2ResultBuilder.buildSuccess(Nc2NotificationPartyJoined.xmlParser(partyJoined.getResponseData())));
                        }
                    });
                }
            }

            @Override
            public void onPresenceUserLogout(PresenceUserLogout presenceUserLogout) throws JSONException {
                // This handler posts without first checking mOnChannelListener. The null check
                // inside run still prevents delivery when no listener is set.
                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null)
                            mOnChannelListener.onPresenceUserLogout(Nc2ResultBuilder.buildSuccess(Nc2NotificationPresenceUserLogout.xmlParser(presenceUserLogout.getResponseData())));
                    }
                });
            }

            @Override
            public void onTalk(final Talk talk) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            Nc2NotificationTalk nc2notificationtalk = Nc2NotificationTalk.xmlParser(talk.getResponseData());
                            nc2notificationtalk.userCenter = talk.getHeader().getFromUserCenter();
                            nc2notificationtalk.userAlias = talk.getHeader().getFromUserAlias();

                            mOnChannelListener.onTalkingMessage(Nc2ResultBuilder.buildSuccess(nc2notificationtalk));
                        }
                    }
                });
            }

            @Override
            public void onUserInfo(final UserInfo userInfo) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            mOnChannelListener.onUserInfo(Nc2ResultBuilder.buildSuccess(Nc2NotificationUserInfo.xmlParser(userInfo.getResponseData())));
                        }
                    }
                });
            }

            @Override
            public void onWhisper(final Whisper whisper) throws JSONException {
                if (mOnChannelListener == null) {
                    return;
                }

                processNotification(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnChannelListener != null) {
                            Nc2NotificationWhisper nc2notificationwhisper = Nc2NotificationWhisper.xmlParser(whisper.getResponseData());
                            nc2notificationwhisper.userCenter = whisper.getHeader().getFromUserCenter();
                            nc2notificationwhisper.userAlias = whisper.getHeader().getFromUserAlias();

                            mOnChannelListener.onWhisperMessage(Nc2ResultBuilder.buildSuccess(nc2notificationwhisper));
                        }
                    }
                });
            }
        };

        // The type filter passes only Notification packets to this listener and leaves IQ replies
        // to the per-request listeners matched by transaction id. The connect worker calls this
        // once per new connection, right after mConnection.connect(), when mConnection is
        // non-null.
        mConnection.addPacketListener(notificationListener, new PacketTypeFilter(Notification.class));
    }

    // ----------------------------------------------------------------------
    // 채널 API 별로 서버에서 받은 값을 처리할 프로바이더를 등록한다.
    //
    // API 추가시 Provider 를 등록하지 않으면 해당 API 값을 처리하지 못하니 주의.
    // ----------------------------------------------------------------------
    private void registerProviders() {
        // Each request path maps to an IQ provider that parses its reply. Registration goes to the
        // instance returned by ProviderManager.getInstance() and happens in the constructor,
        // before any connection exists.
        ProviderManager providerManager = ProviderManager.getInstance();

        //Provider register
        providerManager.addIQProvider("/Channel/Create", new CreateIQ.Provider());
        providerManager.addIQProvider("/Channel/Talk", new TalkIQ.Provider());
        providerManager.addIQProvider("/Channel/Whisper", new WhisperIQ.Provider());
        providerManager.addIQProvider("/Channel/GeneralWhisper", new GeneralWhisperIQ.Provider());
        providerManager.addIQProvider("/Channel/Join", new JoinChannelIQ.Provider());
        providerManager.addIQProvider("/Channel/Leave", new LeaveChannelIQ.Provider());
        providerManager.addIQProvider("/Channel/Logout", new LogoutChannelIQ.Provider());
        providerManager.addIQProvider("/Channel/GetChannelInfo", new GetChannelInfoIQ.Provider());
        providerManager.addIQProvider("/Channel/Invite", new InviteIQ.Provider());
        providerManager.addIQProvider("/Channel/PageMembers", new PageMembersIQ.Provider());
        providerManager.addIQProvider("/Channel/SetPermission", new SetPermissionIQ.Provider());
        providerManager.addIQProvider("/Channel/UnsetPermission", new UnsetPermissionIQ.Provider());
        providerManager.addIQProvider("/Channel/SetChannelData", new SetChannelDataIQ.Provider());
        providerManager.addIQProvider("/Channel/JoinGroupChannel", new JoinGroupChannelIQ.Provider());
        providerManager.addIQProvider("/Channel/RequestFileUploadUrl", new GetFileUploadUrlIQ.Provider());
        providerManager.addIQProvider("/Channel/GetMessages", new GetChannelMessagesIQ.Provider());
        providerManager.addIQProvider("/Channel/EnablePush", new EnablePushIQ.Provider());
        providerManager.addIQProvider("/Channel/DisablePush", new DisablePushIQ.Provider());

        providerManager.addIQProvider("/Channel/PageMemberChannels", new PageMemberChannelsIQ.Provider());
        providerManager.addIQProvider("/Channel/AddPartyMembers", new AddPartyMembersIQ.Provider());
        providerManager.addIQProvider("/Channel/Activate", new ActivateChannelMemberIQ.Provider());
        providerManager.addIQProvider("/Channel/Deactivate", new DeactivateChannelMemberIQ.Provider());

        providerManager.addIQProvider("/Channel/ActivateVoice", new ActivateVoiceIQ.Provider());
        providerManager.addIQProvider("/Channel/DeactivateVoice", new DeactivateVoiceIQ.Provider());
        providerManager.addIQProvider("/Channel/StartVoice", new StartVoiceIQ.Provider());
        providerManager.addIQProvider("/Channel/EndVoice", new EndVoiceIQ.Provider());
        providerManager.addIQProvider("/Channel/SetUserData", new SetUserDataIQ.Provider());


        // Push types get their own notification providers. Talk, Whisper and GeneralWhisper appear
        // both here and as IQ providers above, so their replies and their pushes are registered
        // separately.
        providerManager.addNotificationProvider("/Channel/ChannelInfo", new ChannelInfo.Provider());
        providerManager.addNotificationProvider("/Channel/UserInfo", new UserInfo.Provider());
        providerManager.addNotificationProvider("/Channel/Talk", new Talk.Provider());
        providerManager.addNotificationProvider("/Channel/Whisper", new Whisper.Provider());
        providerManager.addNotificationProvider("/Channel/GeneralWhisper", new GeneralWhisper.Provider());
        providerManager.addNotificationProvider("/Channel/Invited", new Invited.Provider());
        providerManager.addNotificationProvider("/Channel/Announce", new Announce.Provider());
        providerManager.addNotificationProvider("/Presence/UserLogout", new PresenceUserLogout.Provider());
        providerManager.addNotificationProvider("/Channel/PartyJoined", new PartyJoined.Provider());

        providerManager.addNotificationProvider("/Channel/AddVoiceTalk", new AddVoiceTalk.Provider());
        providerManager.addNotificationProvider("/Channel/DeleteVoiceTalk", new DeleteVoiceTalk.Provider());
    }

    /**
     * Unlike checkConnectionAndSendPacket, this checks only for null. If mConnection was cleared
     * after the caller's isConnected() check, the packet is dropped. The listener already
     * registered for it then gets no reply, and no callback is made.
     */
    private void sendPacket(Packet packet) {
        if (mConnection == null) {
            return;
        }

        mConnection.sendPacket(packet);
    }

    // ----------------------------------------------------------------------
    // SDK 를 사용하기 이전에 호출해야 하는 초기화 API
    // 아래의 connect 함수는 초기화 여부를 먼저 체크한다.
    // ----------------------------------------------------------------------
    void initialize(Context ctx, String serverIp, int port, String appId, String appSignature) {
        NcLog.logDebug(TAG, "serverIp : " + serverIp + ", port : " + port);
        mServerIp = serverIp;
        mPort = port;

        // Default member type until initializeMemberType replaces it. The member key, validate app
        // id and owner fields are not reset here, so values from an earlier initializeMemberType
        // call remain.
        mMemberType = "GameAccount";

        NcLog.reportError(String.format("Welcome to Nc2Sdk_Channel %s.%s", "2.2.1", "1"));

        // 이전에 저장된 다중 응답 체크 정보를 비운다.
        if (PacketParserUtils.saveMultiReplyCheck != null) {
            // Clearing and then nulling the shared multi-reply record drops entries left from an
            // earlier initialize, so they do not carry into this session.
            PacketParserUtils.saveMultiReplyCheck.clear();
            PacketParserUtils.saveMultiReplyCheck = null;
        }

        this.context = ctx;
        // The regex on the next assignment removes the PEM begin and end marker lines (any run of
        // dashes, with LF or CRLF endings) and every remaining line break. For example, a value
        // made of a begin marker line, "AB", "CD" and an end marker line is stored as "ABCD".
        // Input without markers only loses its line breaks. A null appSignature throws here,
        // before isInitialized is set.
        this.appId = appId;
        // 싱글톤 클래스에 App 서명키 전달
        // remove PEM string format
        this.appSignature = appSignature.replaceAll("(-+BEGIN PRIVATE KEY-+\\r?\\n|-+END PRIVATE KEY-+\\r?\\n?|\\r?\\n)", "");
        // The handler is created here rather than in the constructor. The API handler and token
        // setup follow, and isInitialized is set only after both return, so an exception in either
        // leaves the manager uninitialized.
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        //Nc2ApiHandler 초기화
        Nc2ApiHandler.init();
        //NcJwt 생성자 초기화
        NcJwt.initialize(appId, appSignature);
        NcLog.logDebug(String.format("initializeAppInfo appId : %s", appId));
        this.isInitialized = true;
    }

    /**
     * Replaces all four identity fields at once, null values included. Requests built afterwards
     * use the new values. Listeners for requests already sent never read these fields, so they are
     * unaffected.
     */
    void initializeMemberType(String memberType, String memberKey, String memberValidateAppId, String memberOwner) {
        NcLog.logDebug(TAG, "initializeMemberType memberType : " + memberType
                + ", memberKey : " + memberKey
                + ", memberValidateAppId : " + memberValidateAppId
                + ", memberOwner : " + memberOwner);
        mMemberType = memberType;
        mMemberKey = memberKey;
        mMemberValidateAppId = memberValidateAppId;
        mMemberOwner = memberOwner;
    }

    void changeMemberType(String memberType, String memberKey, String memberValidateAppId, String memberOwner) {
        NcLog.logDebug(TAG, String.format("changeMemberType memberType : %s, memberKey : %s, memberValidateAppId : %s, memberOwner : %s", memberType, memberKey, memberValidateAppId, memberOwner));
        // Same effect as initializeMemberType; only the log line differs.
        initializeMemberType(memberType, memberKey, memberValidateAppId, memberOwner);
    }

    // ----------------------------------------------------------------------
    // 채널 서버 접속을 위한 connect api
    // ----------------------------------------------------------------------
    void connect(String appId, int programId, String accessToken,
                 final String comment, final Nc2ChatCallback<Nc2ChatConnect> callback) {
        NcLog.logDebug(TAG, "connect appId : " + appId + ", programId : " + programId);

        // Three guards run in order: not initialized, already connected and authenticated, and a
        // connection object that exists but is not yet authenticated. Each one reports through
        // processCallback and returns without touching mConnection.
        if (!isInitialized()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatConnect.class,
                    Nc2ChatError.Domain.CH_CONNECT,
                    Nc2ChatError.Error.NOT_INITIALIZED));
            return;
        }

        // 커뮤니케이션 SDK 가 이미 접속되었는지 확인한
        if (isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatConnect.class,
                    Nc2ChatError.Domain.CH_CONNECT,
                    Nc2ChatError.Error.CHANNEL_ALREADY_CONNECTED));
            return;
        }

        // 접속시도 중인지 확인한
        if (mConnection != null) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatConnect.class,
                    Nc2ChatError.Domain.CH_CONNECT,
                    Nc2ChatError.Error.CHANNEL_CONNECT_IN_PROGRESS));
            return;
        }

        NcLog.logDebug(String.format("Connect to cligate url/port :  %s/%s", mServerIp, mPort));

        // The configuration combines the caller's appId and programId with the stored server
        // address and port, this process's id, the local IPv4 address (possibly null) and the
        // fixed gate constants.
        ChannelConfiguration config = new ChannelConfiguration(appId,
                mServerIp,
                mPort,
                Process.myPid(),
                getLocalIpAddress(),
                GATE_CONN_TYPE,
                GATE_BUILD_ID,
                programId,
                GATE_PRODUCT_TYPE, GATE_APP_INDEX);

        config.setKeepAliveInterval(GATE_KEEP_ALIVE_INTERVAL);
        config.setConnectionTimeout(GATE_CONNECTION_TIMEOUT);
        config.setReadTimeout(GATE_READ_TIMEOUT);
        // Assigned on the calling thread before the worker starts. A second connect call made in
        // the meantime therefore sees a non-null mConnection and gets CHANNEL_CONNECT_IN_PROGRESS.
        mConnection = new ChannelConnection(config);

        // Connecting and logging in run on a new thread, so connect returns at once. Results still
        // reach the app through processCallback on the main looper.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mConnection.connect();
                    // The notification listener is registered right after the transport connects
                    // and before login is called. It reads mConnection, which is non-null here.
                    registerListeners();
                    // The creation listener is installed before login is called. When it fires
                    // with the jid, the jid is parsed into the success result, and only then is a
                    // close listener attached. A close listener therefore exists only after the
                    // session has been created.
                    mConnection.setConnectionCreationListener(new ConnectionCreationListener() {
                        @Override
                        public void connectionCreated(String jid) {
                            processCallback(callback, Nc2ResultBuilder.buildSuccess(Nc2ChatConnect.xmlParser(jid)));
                            mConnection.setConnectionListener(new ConnectionListener() {
                                @Override
                                public void connectionClosed() {
                                }

                                // A normal close does nothing. Only a close caused by an error
                                // tears down the state and notifies the app through onSystemError.
                                @Override
                                public void connectionClosedOnError(Exception error) {
                                    // Teardown and notification both run on the main thread
                                    // through the shared handler, so they cannot interleave with a
                                    // result callback already queued there.
                                    processNotification(new Runnable() {
                                        @Override
                                        public void run() {
                                            //서버에 의해 접속 종료
                                            disconnect();
                                            // disconnect() above clears mConnection. The app can
                                            // therefore call connect() again from inside
                                            // onSystemError without getting
                                            // CHANNEL_CONNECT_IN_PROGRESS.
                                            if (mOnChannelListener != null)
                                                mOnChannelListener.onSystemError(Nc2ResultBuilder.buildError(Nc2ChatConnect.class,
                                                        Nc2ChatError.Domain.CH_SYSTEM_ERROR,
                                                        Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // login is called after the listeners are in place. Any Throwable from
                    // connect, registerListeners or login lands in the catch below.
                    mConnection.login(accessToken);

                } catch (Throwable t) {
                    // On failure the half-built connection is released before the error is queued.
                    // The app can therefore call connect again from its callback without getting
                    // CHANNEL_CONNECT_IN_PROGRESS.
                    NcLog.logError(TAG, "Throwable", t);
                    disconnect();
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatConnect.class,
                            Nc2ChatError.Domain.CH_CONNECT,
                            Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
                }
            }
        });

        t.start();
    }

    // ----------------------------------------------------------------------
    // 접속을 끊은 후 콜백으로 결과를 전달
    // ----------------------------------------------------------------------
    void disconnect(Nc2ChatCallback<Nc2ChatApi> callback) {
        // Always reports success, parsed from an empty string, whether or not a connection
        // existed. The teardown runs synchronously on the caller's thread before the result is
        // queued.
        disconnect();
        processCallback(callback, Nc2ResultBuilder.buildSuccess(Nc2ChatApi.xmlParser("")));
    }

    // ----------------------------------------------------------------------
    // 서버 접속을 끊기 위한 API
    // ----------------------------------------------------------------------
    void disconnect() {
        // mConnection is set to null both after a normal disconnect and after a ChannelException.
        // Either way, the next connect does not see a stale connection.
        try {
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection = null;
            }
        } catch (ChannelException ce) {
            NcLog.logError(TAG, "ChannelException", ce);
            mConnection = null;
        }
    }

    /**
     * Stores the listener that notification runnables and the connection-loss handler read.
     * Setting null stops delivery of notifications already queued, because each posted runnable
     * checks the field again.
     */
    void setOnChannelListener(Nc2Chat.OnChannelListener listener) {
        mOnChannelListener = listener;
    }

    // ----------------------------------------------------------------------
    // 채널 생성 API
    // ----------------------------------------------------------------------
    void createChannel(String channelAlias, String userAlias, Integer maxMemberCount,
                       String channelPassword, Map<String, Object> options, Nc2ChatCallback<Nc2ChatCreate> callback) {
        // Every socket request below follows the same steps. It rejects with CHANNEL_NOT_CONNECTED
        // unless isConnected() holds, builds the IQ packet, makes a filter from its transaction
        // id, registers an IQListener for that filter, and then fills in the parameters and sends.
        // The listener is registered before the send, so a fast reply never arrives with nobody
        // listening.
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatCreate.class,
                    Nc2ChatError.Domain.CH_CREATE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        NcLog.logDebug(TAG, "createChannel channelAlias : " + channelAlias
                + ", userAlias : " + userAlias
                + ", maxCount : " + (maxMemberCount != null ? maxMemberCount.intValue() : 0));

        // setDefaultParams attaches the full member identity (type, key, validate app id, owner)
        // to the packet. Requests that skip it carry at most mMemberType, passed as a setParams
        // argument.
        CreateIQ packet = new CreateIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                // An error reply becomes an error result under this method's domain and carries
                // the server's error. Otherwise the response data is parsed into the success type.
                // Either way, processCallback moves delivery to the main looper.
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatCreate.class,
                            Nc2ChatError.Domain.CH_CREATE_CHANNEL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback, Nc2ResultBuilder.buildSuccess(Nc2ChatCreate.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        // Parameters are set after the listener is registered but before sending. The transaction
        // id used by the filter was fixed when the packet was constructed.
        packet.setParams(userAlias, channelAlias, maxMemberCount, channelPassword, options);
        sendPacket(packet);
    }

    void deactivateVoice(String channelId, Integer channelCenter, String
            channelKey, Map<String, Object> options, Nc2ChatCallback<Nc2DeactivateVoice> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2DeactivateVoice.class,
                    Nc2ChatError.Domain.CH_DEACTIVATE_VOICE,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // No setDefaultParams call here: only mMemberType goes with the request, as a setParams
        // argument.
        DeactivateVoiceIQ packet = new DeactivateVoiceIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2DeactivateVoice.class,
                            Nc2ChatError.Domain.CH_DEACTIVATE_VOICE,
                            resultPacket.getError()));
                    return;
                }
                // The success body comes from the Nc2DeactivateVoice constructor rather than an
                // xmlParser factory; endVoice builds its result the same way.
                processCallback(callback, Nc2ResultBuilder.buildSuccess(new Nc2DeactivateVoice(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, channelKey, mMemberType, options);
        sendPacket(packet);
    }

    void setChannelInfo(String channelId, int channelCenter, String channelName,
                        Integer maxMemberCount, String channelData, Map<String, Object> options, Nc2ChatCallback<Nc2ChatSetChatData> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSetChatData.class, Nc2ChatError.Domain.CH_SET_CHANNEL_INFO,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // mMemberType is the first setParams argument and no other identity field is sent. A null
        // maxMemberCount or channelData is passed through unchecked.
        SetChannelDataIQ packet = new SetChannelDataIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSetChatData.class,
                            Nc2ChatError.Domain.CH_SET_CHANNEL_INFO,
                            resultPacket.getError()));
                    return;
                }

                processCallback(callback, Nc2ResultBuilder.buildSuccess(Nc2ChatSetChatData.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(mMemberType, channelId, channelCenter, channelName, maxMemberCount, channelData, options);
        sendPacket(packet);
    }

    void disablePush(String channelId, int channelCenter,
                     Map<String, Object> options, Nc2ChatCallback<Nc2ChatDisablePush> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatDisablePush.class,
                    Nc2ChatError.Domain.CH_DISABLE_PUSH,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // No member field goes into this packet. The request carries only the channel id, the
        // center and the options.
        DisablePushIQ packet = new DisablePushIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatDisablePush.class,
                            Nc2ChatError.Domain.CH_DISABLE_PUSH,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatDisablePush.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    void enablePush(String channelId, int channelCenter,
                    Map<String, Object> options, Nc2ChatCallback<Nc2ChatEnablePush> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatEnablePush.class,
                    Nc2ChatError.Domain.CH_ENABLE_PUSH,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Mirrors disablePush and differs only in packet type, result type and error domain.
        EnablePushIQ packet = new EnablePushIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatEnablePush.class,
                            Nc2ChatError.Domain.CH_ENABLE_PUSH,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatEnablePush.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    void getFileUploadUrl(String channelId, int channelCenter,
                          Map<String, Object> options, Nc2ChatCallback<Nc2ChatFileUploadUrl> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatFileUploadUrl.class,
                    Nc2ChatError.Domain.CH_GET_FILE_UPLOAD_URL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        GetFileUploadUrlIQ packet = new GetFileUploadUrlIQ();
        // The identity is attached twice: in full through setDefaultParams, and mMemberType again
        // as a setParams argument.
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatFileUploadUrl.class,
                            Nc2ChatError.Domain.CH_GET_FILE_UPLOAD_URL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatFileUploadUrl.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, mMemberType, options);
        sendPacket(packet);
    }

    void getChannelInfo(String channelId, int channelCenter, Map<String, Object> options,
                        Nc2ChatCallback<Nc2ChatInfo> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatInfo.class,
                    Nc2ChatError.Domain.CH_GET_CHANNEL_INFO,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Uses no member field; the request is keyed only by channel id and center.
        GetChannelInfoIQ packet = new GetChannelInfoIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatInfo.class,
                            Nc2ChatError.Domain.CH_GET_CHANNEL_INFO,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatInfo.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    void getChannelMessages(String channelId, int channelCenter, int fromSerialNumber,
                            int pageSize, String direction, String fromMessageId,
                            Map<String, Object> options, Nc2ChatCallback<Nc2ChatGetMessages> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatGetMessages.class,
                    Nc2ChatError.Domain.CH_GET_CHANNEL_MESSAGES,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        //direction 이 forward 이면 0, 아니라면 1 로 맞춰준다.
        int directionType = direction != null && TextUtils.equals(direction.trim(), "forward") ? 0 : 1;

        GetChannelMessagesIQ packet = new GetChannelMessagesIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatGetMessages.class,
                            Nc2ChatError.Domain.CH_GET_CHANNEL_MESSAGES,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatGetMessages.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        // mMemberType comes first. The numeric direction takes the place of the caller's string,
        // while fromSerialNumber, pageSize and fromMessageId pass through unchanged.
        packet.setParams(mMemberType, channelId, channelCenter, fromSerialNumber, pageSize, directionType, fromMessageId, options);
        sendPacket(packet);
    }

    void activateChannelMember(String channelId, int channelCenter, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatActivateChannelMember> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatActivateChannelMember.class,
                    Nc2ChatError.Domain.CH_ACTIVATE_CHANNEL_MEMBER,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // No member field is attached. addPartyMembers, by contrast, does attach the full
        // identity.
        ActivateChannelMemberIQ packet = new ActivateChannelMemberIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatActivateChannelMember.class,
                            Nc2ChatError.Domain.CH_ACTIVATE_CHANNEL_MEMBER,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatActivateChannelMember.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    /**
     * The callback has a raw type, so the compiler does not check that it expects
     * Nc2ActivateVoice. Both the error path and the success path build that type.
     */
    void activateVoice(String channelId, Integer channelCenter, String channelKey, String
            connectionId, String sessionId, Integer availableSpeakCount,
                       Map<String, Object> options, final Nc2ChatCallback callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ActivateVoice.class,
                    Nc2ChatError.Domain.CH_ACTIVATE_VOICE,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        ActivateVoiceIQ packet = new ActivateVoiceIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ActivateVoice.class,
                            Nc2ChatError.Domain.CH_ACTIVATE_VOICE,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ActivateVoice.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        // connectionId, sessionId and availableSpeakCount pass through unchanged, and null values
        // are not checked here.
        packet.setParams(channelId, channelCenter, channelKey, mMemberType, connectionId, sessionId,
                availableSpeakCount, options);
        sendPacket(packet);
    }

    void startVoice(String channelId, Integer channelCenter, String channelKey, Boolean
            isMicOn, Boolean isSpeakerOn, Map<String, Object> options, Nc2ChatCallback<Nc2StartVoice> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2StartVoice.class,
                    Nc2ChatError.Domain.CH_START_VOICE,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // channelCenter, isMicOn and isSpeakerOn must be non-null. They are dereferenced for this
        // log line before any listener is registered or any packet is built.
        NcLog.logDebug(TAG, String.format("joinGroupChannel channelId : %s, channelCenter : %d, channelKey : %s, isMicOn : %s, isSpeakerOn : %s",
                channelId, channelCenter.intValue(), channelKey, isMicOn.toString(), isSpeakerOn.toString()));

        StartVoiceIQ packet = new StartVoiceIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2StartVoice.class,
                            Nc2ChatError.Domain.CH_START_VOICE,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2StartVoice.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, channelKey, mMemberType, isMicOn, isSpeakerOn, options);
        sendPacket(packet);
    }

    void setUserData(String channelId, Integer channelCenter, String channelKey, Boolean isMicOn,
                     Boolean isSpeakerOn, String connectionId, String sessionId, String userData,
                     Nc2ChatCallback<Nc2SetUserData> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2SetUserData.class,
                    Nc2ChatError.Domain.CH_SET_USER_DATA,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Unlike the other voice calls, this one takes no options map. The mic and speaker flags,
        // connection and session ids and user data all go to setParams after mMemberType.
        SetUserDataIQ packet = new SetUserDataIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2SetUserData.class,
                            Nc2ChatError.Domain.CH_SET_USER_DATA,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2SetUserData.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, channelKey, mMemberType, isMicOn, isSpeakerOn,
                connectionId, sessionId, userData);
        sendPacket(packet);
    }

    void endVoice(String channelId, Integer channelCenter, String channelKey,
                  Map<String, Object> options, Nc2ChatCallback<Nc2EndVoice> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2EndVoice.class,
                    Nc2ChatError.Domain.CH_END_VOICE,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // The counterpart to startVoice. It sends channel id, center, key and mMemberType without
        // the mic and speaker flags.
        EndVoiceIQ packet = new EndVoiceIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2EndVoice.class,
                            Nc2ChatError.Domain.CH_END_VOICE,
                            resultPacket.getError()));
                    return;
                }
                // The result comes from the constructor, as in deactivateVoice, and not from an
                // xmlParser factory.
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(new Nc2EndVoice(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, channelKey, mMemberType, options);
        sendPacket(packet);
    }

    void deactivateChannelMember(String channelId, int channelCenter, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatDeactivateChannelMember> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatDeactivateChannelMember.class,
                    Nc2ChatError.Domain.CH_DEACTIVATE_CHANNEL_MEMBER,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Counterpart of activateChannelMember, with the same parameters and no member identity.
        DeactivateChannelMemberIQ packet = new DeactivateChannelMemberIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatDeactivateChannelMember.class,
                            Nc2ChatError.Domain.CH_DEACTIVATE_CHANNEL_MEMBER,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatDeactivateChannelMember.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    void addPartyMembers(String channelId, int channelCenter, List<PartyMember> partyMembers, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatAddPartyMembers> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatAddPartyMembers.class,
                    Nc2ChatError.Domain.CH_ADD_PARTY_MEMBERS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        AddPartyMembersIQ packet = new AddPartyMembersIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);

        // The member list travels inside options under the PartyMembers key. A null options map is
        // replaced by a new HashMap. A non-null map is the caller's own object, and it keeps the
        // added entry after the call. When partyMembers is null, options are sent unchanged.
        if (partyMembers != null) {
            if (options == null) {
                options = new HashMap<String, Object>();
            }
            options.put("PartyMembers", partyMembers);
        }

        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatAddPartyMembers.class,
                            Nc2ChatError.Domain.CH_ADD_PARTY_MEMBERS,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatAddPartyMembers.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, options);
        sendPacket(packet);
    }

    void getChannelMembers(String channelId, int channelCenter, int fromSerialNumber, int pageSize, Map<String, Object> options,
                           Nc2ChatCallback<Nc2ChatMember> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatMember.class,
                    Nc2ChatError.Domain.CH_GET_CHANNEL_MEMBERS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Paging uses fromSerialNumber and pageSize as given, with no range check. No member field
        // is attached.
        PageMembersIQ packet = new PageMembersIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatMember.class,
                            Nc2ChatError.Domain.CH_GET_CHANNEL_MEMBERS,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatMember.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, fromSerialNumber, pageSize, options);
        sendPacket(packet);
    }

    void joinChannel(String channelId, int channelCenter, String userAlias, String userData,
                     String password, Map<String, Object> options, Nc2ChatCallback<Nc2ChatJoin> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatJoin.class,
                    Nc2ChatError.Domain.CH_JOIN_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        NcLog.logDebug(TAG, "joinChannel channelId : " + channelId + ", channelCenter : " + channelCenter + ", userAlias : " + userAlias);
        JoinChannelIQ packet = new JoinChannelIQ();
        // Joining carries the full member identity, along with the alias, user data and password
        // given to setParams.
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatJoin.class,
                            Nc2ChatError.Domain.CH_JOIN_CHANNEL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatJoin.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, userAlias, userData, password, options);
        sendPacket(packet);
    }

    void setPermission(String channelId, int channelCenter, String
            targetUserAlias, String permission, Map<String, Object> options, Nc2ChatCallback<Nc2ChatSetPermission> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSetPermission.class,
                    Nc2ChatError.Domain.CH_SET_PERMISSION,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        SetPermissionIQ packet = new SetPermissionIQ();
        // Only the member type is set. Key, validate app id and owner are passed as null;
        // unsetPermission does the same.
        packet.setDefaultParams(mMemberType, null, null, null);

        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSetPermission.class,
                            Nc2ChatError.Domain.CH_SET_PERMISSION,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatSetPermission.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, targetUserAlias, permission, options);
        sendPacket(packet);
    }

    void unsetPermission(String channelId, int channelCenter, String
            targetUserAlias, String permission, Map<String, Object> options, Nc2ChatCallback<Nc2ChatUnsetPermission> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatUnsetPermission.class,
                    Nc2ChatError.Domain.CH_UNSET_PERMISSION,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        UnsetPermissionIQ packet = new UnsetPermissionIQ();
        // Mirrors setPermission and differs only in packet type, result type and error domain.
        packet.setDefaultParams(mMemberType, null, null, null);

        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatUnsetPermission.class,
                            Nc2ChatError.Domain.CH_UNSET_PERMISSION,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatUnsetPermission.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(channelId, channelCenter, targetUserAlias, permission, options);
        sendPacket(packet);
    }

    void joinGroupChannel(String groupChannelId, String groupChannelDomain,
                          String userAlias, Map<String, Object> options, Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatJoinGroup.class,
                    Nc2ChatError.Domain.CH_JOIN_GROUP_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        NcLog.logDebug(TAG, "joinGroupChannel groupToken : " + groupChannelId + ", groupValidateAppId : " + groupChannelDomain + ", userAlias : " + userAlias);
        JoinGroupChannelIQ packet = new JoinGroupChannelIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatJoinGroup.class,
                            Nc2ChatError.Domain.CH_JOIN_GROUP_CHANNEL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatJoinGroup.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(groupChannelId, groupChannelDomain, userAlias, options);
        // Unlike the other requests, this one sends through checkConnectionAndSendPacket, which
        // checks the connection again at send time. If that check fails, CHANNEL_NOT_CONNECTED is
        // reported, and the listener registered above stays on the connection.
        if (!checkConnectionAndSendPacket(packet)) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatJoinGroup.class,
                    Nc2ChatError.Domain.CH_JOIN_GROUP_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
        }
    }

    void leaveChannel(String channelId, int channelCenter, Map<String, Object> options, Nc2ChatCallback<Nc2ChatLeave> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLeave.class,
                    Nc2ChatError.Domain.CH_LEAVE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        LeaveChannelIQ packet = new LeaveChannelIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLeave.class,
                            Nc2ChatError.Domain.CH_LEAVE_CHANNEL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatLeave.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        // Leaving sends mMemberType as its first parameter but no other identity field;
        // logoutChannel is built the same way.
        packet.setParams(mMemberType, channelId, channelCenter, options);
        sendPacket(packet);
    }

    void logoutChannel(String channelId, int channelCenter, Map<String, Object> options,
                       Nc2ChatCallback<Nc2ChatLogout> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLogout.class,
                    Nc2ChatError.Domain.CH_LOGOUT_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        LogoutChannelIQ packet = new LogoutChannelIQ();
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLogout.class,
                            Nc2ChatError.Domain.CH_LOGOUT_CHANNEL,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatLogout.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        // Same parameter shape as leaveChannel, with a different packet type and error domain.
        packet.setParams(mMemberType, channelId, channelCenter, options);
        sendPacket(packet);
    }

    void invite(String channelId, int channelCenter, int targetUserCenter, String
            targetUserAlias, String targetUserData, String inviteMessage, Map<String, Object> options, Nc2ChatCallback<Nc2ChatInvite> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatInvite.class,
                    Nc2ChatError.Domain.CH_INVITE,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        InviteIQ packet = new InviteIQ();
        // Inviting attaches the full identity, and passes mMemberType again first in setParams
        // along with the target's center, alias, data and message.
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatInvite.class,
                            Nc2ChatError.Domain.CH_INVITE,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatInvite.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(mMemberType, channelId, channelCenter, targetUserCenter, targetUserAlias, targetUserData, inviteMessage, options);
        sendPacket(packet);
    }

    void pageMemberChannels(int fromSerialNumber, int pageSize,
                            Map<String, Object> options, Nc2ChatCallback<Nc2ChatPageMemberChannels> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannels.class,
                    Nc2ChatError.Domain.CH_PAGE_MEMBER_CHANNELS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        PageMemberChannelsIQ packet = new PageMemberChannelsIQ();
        // Lists channels for the current member. The request takes no channel id, so the full
        // identity is attached through setDefaultParams.
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);

        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannels.class,
                            Nc2ChatError.Domain.CH_PAGE_MEMBER_CHANNELS,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatPageMemberChannels.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(fromSerialNumber, pageSize, options);
        sendPacket(packet);
    }

    void whisper(String channelId, int channelCenter, String targetUserAlias, String
            message, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatWhisper> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatWhisper.class,
                    Nc2ChatError.Domain.CH_WHISPER,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // A whisper targets one alias inside a channel. The identity is attached in full, and
        // mMemberType is passed again to setParams.
        WhisperIQ packet = new WhisperIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatWhisper.class,
                            Nc2ChatError.Domain.CH_WHISPER,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatWhisper.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(mMemberType, channelId, channelCenter, targetUserAlias, message, options);
        sendPacket(packet);
    }

    void generalWhisper(String targetUserAlias, String message, String targetUserData,
                        Map<String, Object> options, final Nc2ChatCallback<Nc2ChatGeneralWhisper> callback) {
        if (!isConnected()) {
            processCallback(callback,
                    Nc2ResultBuilder.buildError(Nc2ChatGeneralWhisper.class, Nc2ChatError.Domain.CH_GENERAL_WHISPER, Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }
        // A general whisper has no channel id or center: it is addressed by target alias and
        // optional target data alone.
        GeneralWhisperIQ packet = new GeneralWhisperIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatGeneralWhisper.class,
                            Nc2ChatError.Domain.CH_GENERAL_WHISPER,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatGeneralWhisper.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(mMemberType, targetUserAlias, message, targetUserData, options);
        sendPacket(packet);
    }

    void talk(String channelId, int channelCenter, String message, Map<String, Object> options,
              Nc2ChatCallback<Nc2ChatTalk> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatTalk.class,
                    Nc2ChatError.Domain.CH_TALK,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // The message text is written to the debug log along with the channel id and center.
        NcLog.logDebug(TAG, "talk channelId : " + channelId + ", channelCenter : " + channelCenter + ", text : " + message);

        TalkIQ packet = new TalkIQ();
        packet.setDefaultParams(mMemberType, mMemberKey, mMemberValidateAppId, mMemberOwner);
        IQTransactionIdFilter filter = new IQTransactionIdFilter(packet.getTransactionId());

        mConnection.addPacketListener(new IQListener(mConnection) {
            @Override
            public void processPacket(IQ resultPacket) {
                if (resultPacket.hasError()) {
                    processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatTalk.class,
                            Nc2ChatError.Domain.CH_TALK,
                            resultPacket.getError()));
                    return;
                }
                processCallback(callback,
                        Nc2ResultBuilder.buildSuccess(Nc2ChatTalk.xmlParser(resultPacket.getResponseData())));
            }
        }, filter);

        packet.setParams(mMemberType, channelId, channelCenter, message, options);
        sendPacket(packet);
    }


    //Rest API

    void initalizeBizServerURL(String bizServerUrl) {
        // Stored as given and used as a string prefix. Each business-server method appends its own
        // path, which begins with a slash.
        this.bizServerUrl = bizServerUrl;
    }

    void channelCreateForBizServer(String jwt, String type, final String alias, Integer maxMembers,
                                   final String password, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatCreate> callback) {
        // Business-server calls still need a live, authenticated socket session. isConnected() is
        // checked first, then isReadyToCallBizServer().
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatCreate.class,
                    Nc2ChatError.Domain.BIZ_CREATE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }
        // maxMembers must be non-null, because intValue() is called on it for this log line.
        NcLog.logDebug(TAG, String.format("channelCreateForBizServer channelType : %s,  channelAlias : %s, channelMaxMemberCount : %d",
                type, alias, maxMembers.intValue()));

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatCreate.class,
                    Nc2ChatError.Domain.BIZ_CREATE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        //ActivatedMember 가 없으면 인스턴스 변수의 멤버 정보를 사용한다.
        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels");
        String memberOwner, memberType, memberKey, memberValidateAppId;

        // An ActivatedMember in options overrides all four identity fields at once; otherwise the
        // stored fields are used. The option value must be an ActivatedMember, or the cast throws
        // ClassCastException.
        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;
        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        // The result goes straight to the caller's callback from the thread that runs the
        // Nc2ApiCallback, without processCallback, so it is not routed through the main-looper
        // handler.
        Nc2SendBizServer.channelCreate(jwt, strurl.toString(), memberType, memberKey, memberValidateAppId, memberOwner,
                type, alias, maxMembers, password, options, Nc2ChatCreate.class, new Nc2ApiCallback<Nc2ChatCreate>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatCreate> response) {
                        // Error and success both pass response.result on; response.isSuccess()
                        // only decides which builder wraps it.
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    void channelLeave(String jwt, String channelId, String channelKey,
                      Map<String, Object> options, final Nc2ChatCallback<Nc2ChatLeave> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLeave.class,
                    Nc2ChatError.Domain.BIZ_LEAVE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatLeave.class,
                    Nc2ChatError.Domain.BIZ_LEAVE_CHANNEL,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        //ActivatedMember 가 없으면 인스턴스 변수의 멤버 정보를 사용한다.
        String memberOwner, memberType, memberKey, memberValidateAppId;

        // Same identity selection as channel creation. The channel id and key identify which
        // channel to leave.
        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels/leave");
        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;

        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        Nc2SendBizServer.channelLeave(jwt, strurl.toString(), memberType, memberKey, memberValidateAppId, memberOwner, channelId, channelKey, options, Nc2ChatLeave.class, new Nc2ApiCallback<Nc2ChatLeave>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2ChatLeave> response) {
                if (!response.isSuccess()) {
                    callback.onResult(Nc2ResultBuilder.buildError(response.result));
                } else {
                    callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                }
            }
        });
    }

    void channelList(String jwt, int fromSerialNumber, int pageSize, Map<String, Object> options,
                     final Nc2ChatCallback<Nc2ChatPageMemberChannels> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannels.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_LIST,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannels.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_LIST,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        // Unlike the socket paging call, this one also reads optional SortOrder and LastMsg
        // strings from options.
        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mbiz/channels/v1/channelList");
        String sortOrder = null;
        String lastMsg = null;

        // If SortOrder is a String and LastMsg is not, the cast on LastMsg throws, and the catch
        // keeps sortOrder while setting lastMsg to null. If SortOrder is not a String, its cast
        // throws first, so both stay null.
        try {
            if (options != null) {
                sortOrder = (String) options.get("SortOrder");
                lastMsg = (String) options.get("LastMsg");
            }
        } catch (Exception e) {
            lastMsg = null;
        }

        String memberOwner, memberType, memberKey, memberValidateAppId;

        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;
        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        Nc2SendBizServer.channelList(jwt, strurl.toString(), memberType, memberKey, memberValidateAppId, memberOwner,
                fromSerialNumber, pageSize, sortOrder, lastMsg, options, Nc2ChatPageMemberChannels.class,
                new Nc2ApiCallback<Nc2ChatPageMemberChannels>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatPageMemberChannels> response) {
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    void myChannels(String jwt, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatPageMemberChannelsArray> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannelsArray.class,
                    Nc2ChatError.Domain.BIZ_MY_CHANNELS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));

            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannelsArray.class,
                    Nc2ChatError.Domain.BIZ_MY_CHANNELS,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/my/v1/channels");

        // Sends no member identity. Only the jwt, the URL and the options reach Nc2SendBizServer.
        Nc2SendBizServer.myChannels(jwt, strurl.toString(), options, Nc2ChatPageMemberChannelsArray.class, new Nc2ApiCallback<Nc2ChatPageMemberChannelsArray>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2ChatPageMemberChannelsArray> response) {
                if (!response.isSuccess()) {
                    callback.onResult(Nc2ResultBuilder.buildError(response.result));
                } else {
                    callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                }
            }
        });
    }

    void channelPush(String jwt, String channelId, boolean enablePush,
                     Map<String, Object> options, final Nc2ChatCallback<Nc2ChatPush> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPush.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_PUSH,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPush.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_PUSH,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        // enablePush is passed as a boolean and the member identity is chosen the same way as in
        // channel creation.
        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels/members/push");
        String memberType, memberKey, memberValidateAppId, memberOwner;

        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;

        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        Nc2SendBizServer.channelPush(jwt, strurl.toString(), memberType, memberKey, memberValidateAppId, memberOwner, channelId, enablePush, options, Nc2ChatPush.class, new Nc2ApiCallback<Nc2ChatPush>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2ChatPush> response) {
                if (!response.isSuccess()) {
                    callback.onResult(Nc2ResultBuilder.buildError(response.result));
                } else {
                    callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                }
            }
        });
    }

    void oneToOneTalk(String jwt, String toUserCenter, String toUserAlias, String resource, String code,
                      String data, String message, String pushMessage, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatTalk> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatTalk.class,
                    Nc2ChatError.Domain.BIZ_ONE_TO_ONE_TALK,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatTalk.class,
                    Nc2ChatError.Domain.BIZ_ONE_TO_ONE_TALK,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/talk/oneToOne");
        String fromUserAlias = null;

        // fromUserAlias starts as message. Only when message is null or empty and options contain
        // TargetUserAlias is that option used instead; for example, an empty message with
        // TargetUserAlias "x" gives "x". A non-String option value makes the cast throw, and the
        // catch resets fromUserAlias to message.
        try {
            if (options != null) {
                fromUserAlias = message;
                if (TextUtils.isEmpty(fromUserAlias) && options.containsKey("TargetUserAlias")) {
                    fromUserAlias = (String) options.get("TargetUserAlias");
                }
            } else {
                fromUserAlias = message;
            }
        } catch (Exception e) {
            fromUserAlias = message;
        }

        String memberOwner, memberType, memberKey, memberValidateAppId;

        if (options != null && options.containsKey("ActivatedMember")) {

            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;
        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        Nc2SendBizServer.oneToOneTalk(jwt, strurl.toString(), memberType, memberKey, memberValidateAppId, memberOwner,
                toUserCenter, toUserAlias, resource, code, data, fromUserAlias,
                pushMessage, options, Nc2ChatTalk.class, new Nc2ApiCallback<Nc2ChatTalk>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatTalk> response) {
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    void members(String jwt, String channelId, int fromSerialNumber, int pageSize, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatMember> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatMember.class,
                    Nc2ChatError.Domain.BIZ_MEMBERS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        // Only bizServerUrl is checked here; the initialize state and app credentials that
        // isReadyToCallBizServer also requires are not checked. messages does the same.
        if (TextUtils.isEmpty(bizServerUrl)) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatMember.class,
                    Nc2ChatError.Domain.BIZ_MEMBERS,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels/members");
        String memberType, memberKey, memberValidateAppId, memberOwner;

        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");

            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;
        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        Nc2SendBizServer.members(jwt, strurl.toString(), channelId, memberType, memberKey, memberValidateAppId, memberOwner,
                fromSerialNumber, pageSize, options, Nc2ChatMember.class, new Nc2ApiCallback<Nc2ChatMember>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatMember> response) {
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    void messages(String jwt, String channelId, int serialNumber, int size,
                  Map<String, Object> options, final Nc2ChatCallback<Nc2ChatGetMessages> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatGetMessages.class,
                    Nc2ChatError.Domain.BIZ_MESSAGES,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (TextUtils.isEmpty(bizServerUrl)) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatGetMessages.class,
                    Nc2ChatError.Domain.BIZ_MESSAGES,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/messages");
        String memberType, memberKey, memberValidateAppId, memberOwner;
        final Object reverse;

        // Reverse is taken from options only when the key is present; otherwise null is passed on.
        if (options != null && options.containsKey("Reverse")) {
            reverse = options.get("Reverse");
        } else {
            reverse = null;
        }

        if (options != null && options.containsKey("ActivatedMember")) {
            ActivatedMember activatedMember = (ActivatedMember) options.get("ActivatedMember");
            memberType = activatedMember.memberType;
            memberKey = activatedMember.memberKey;
            memberValidateAppId = activatedMember.memberValidateAppId;
            memberOwner = activatedMember.memberOwner;
        } else {
            memberType = mMemberType;
            memberKey = mMemberKey;
            memberValidateAppId = mMemberValidateAppId;
            memberOwner = mMemberOwner;
        }

        // reverse is cast to Boolean at the call, so a non-Boolean Reverse option throws
        // ClassCastException here. A null value passes as null.
        Nc2SendBizServer.messages(jwt, strurl.toString(), channelId, memberType, memberKey, memberValidateAppId,
                memberOwner, serialNumber, size, (Boolean) reverse, Nc2ChatGetMessages.class,
                new Nc2ApiCallback<Nc2ChatGetMessages>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatGetMessages> response) {
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    void subscribeChannels(String jwt, boolean enableSubscribe, Map<String, Object> options,
                           final Nc2ChatCallback<Nc2ChatSubscribe> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSubscribe.class,
                    Nc2ChatError.Domain.BIZ_SUBSCRIBE_CHANNELS,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatSubscribe.class,
                    Nc2ChatError.Domain.BIZ_SUBSCRIBE_CHANNELS,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels/members/subscribe");

        List<ActivatedMember> activatedMembers = new ArrayList<ActivatedMember>();
        activatedMembers.clear();

        // An ActivatedMembers list takes precedence over a single ActivatedMember, which takes
        // precedence over the stored fields. In the last case a new ActivatedMember is filled from
        // them. A supplied list is passed on as the caller's own object.
        if (options != null && options.containsKey("ActivatedMembers")) {
            activatedMembers = (List<ActivatedMember>) options.get("ActivatedMembers");
        } else if (options != null && options.containsKey("ActivatedMember")) {
            activatedMembers.add((ActivatedMember) options.get("ActivatedMember"));
        } else {
            ActivatedMember activatedMember = new ActivatedMember();

            activatedMember.memberType = mMemberType;
            activatedMember.memberKey = mMemberKey;
            activatedMember.memberValidateAppId = mMemberValidateAppId;
            activatedMember.memberOwner = mMemberOwner;

            activatedMembers.add(activatedMember);
        }

        // The list and the subscribe flag go to Nc2SendBizServer together, so one call can cover
        // several member identities.
        Nc2SendBizServer.subscribe(jwt, strurl.toString(), activatedMembers, enableSubscribe, options, Nc2ChatSubscribe.class, new Nc2ApiCallback<Nc2ChatSubscribe>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2ChatSubscribe> response) {
                if (!response.isSuccess()) {
                    callback.onResult(Nc2ResultBuilder.buildError(response.result));
                } else {
                    callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                }
            }
        });
    }

    void channelLists(String jwt, int fromSerialNumber, int pageSize, Map<String, Object> options, final Nc2ChatCallback<Nc2ChatPageMemberChannelsArray> callback) {
        if (!isConnected()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannelsArray.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_LIST,
                    Nc2ChatError.Error.CHANNEL_NOT_CONNECTED));
            return;
        }

        if (!isReadyToCallBizServer()) {
            processCallback(callback, Nc2ResultBuilder.buildError(Nc2ChatPageMemberChannelsArray.class,
                    Nc2ChatError.Domain.BIZ_CHANNEL_LIST,
                    Nc2ChatError.Error.CHANNEL_CONNECTION_FAILED));
            return;
        }

        StringBuffer strurl = new StringBuffer(bizServerUrl).append("/mtalk/channel/v1/channels/list");
        String sortOrder = null;
        String lastMsg = null;

        try {
            if (options != null) {
                sortOrder = (String) options.get("SortOrder");
                lastMsg = (String) options.get("LastMsg");
            }
        } catch (Exception e) {
            lastMsg = null;
        }

        // Same member-list precedence as subscribeChannels. SortOrder and LastMsg are read with
        // the same cast handling as channelList.
        List<ActivatedMember> activatedMembers = new ArrayList<ActivatedMember>();

        activatedMembers.clear();

        // When ActivatedMembers is present, the empty list created above is discarded in favour of
        // the caller's list.
        if (options != null && options.containsKey("ActivatedMembers")) {
            activatedMembers = (List<ActivatedMember>) options.get("ActivatedMembers");
        } else if (options != null && options.containsKey("ActivatedMember")) {
            activatedMembers.add((ActivatedMember) options.get("ActivatedMember"));
        } else {
            ActivatedMember activatedMember = new ActivatedMember();

            activatedMember.memberType = mMemberType;
            activatedMember.memberKey = mMemberKey;
            activatedMember.memberValidateAppId = mMemberValidateAppId;
            activatedMember.memberOwner = mMemberOwner;

            activatedMembers.add(activatedMember);
        }

        // Unlike channelList, this sends the whole member list rather than a single identity, and
        // returns an array result type.
        Nc2SendBizServer.channelLists(jwt, strurl.toString(), activatedMembers,
                fromSerialNumber, pageSize, sortOrder, lastMsg, options, Nc2ChatPageMemberChannelsArray.class,
                new Nc2ApiCallback<Nc2ChatPageMemberChannelsArray>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2ChatPageMemberChannelsArray> response) {
                        if (!response.isSuccess()) {
                            callback.onResult(Nc2ResultBuilder.buildError(response.result));
                        } else {
                            callback.onResult(Nc2ResultBuilder.buildSuccess(response.result));
                        }
                    }
                });
    }

    /**
     * Throws an unchecked RuntimeException until initialize has completed; otherwise it returns
     * without doing anything.
     */
    public void checkValidation() {
        if (!isInitialized()) throw new RuntimeException("Missing Nc2Sdk Initialization");
    }

    /**
     * Returns the boxed flag. It starts false and is only ever set to true, by initialize.
     */
    public Boolean isInitialized() {
        return isInitialized;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return the appSignature
     */
    public String getAppSignature() {
        return appSignature;
    }

    /**
     * @return the context
     */
    public Context getContext() {
        // Context stored by initialize; null before it.
        return context;
    }

    /**
     * @return the appName
     */
    @Deprecated
    public String getAppName() {
        // Returns applicationInfo.name from the package manager. It returns null when no context
        // is stored or when the package lookup throws NameNotFoundException, whose stack trace is
        // printed.
        String appName = null;
        if (context != null) {
            try {
                appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.name;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return appName;
    }

    /**
     * @return the mainThreadHandler
     */
    public Handler getMainThreadHandler() {
        // Main-looper handler created by initialize; null before it has run.
        return mainThreadHandler;
    }
}
