/*
 * Notification payload for the notifyArticle path describing an article event. The article and
 * board fields locate the post, a source set (serverId, npAccountId, gameAccountId, characterId,
 * userName) describes one user, and a target-prefixed set describes another.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class NotifyArticleRequest extends ChatRequest {

    public static final String PATH = "/chat/notifyArticle";

    public NotifyArticleRequest() {
        super(PATH);
    }

    @SerializedName("gameCode")
    public String gameCode;

    /**
     * notiType is a free string; nothing in this class limits its values.
     */
    @SerializedName("notiType")
    public String notiType;

    @SerializedName("articleId")
    public String articleId;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("serviceAlias")
    public String serviceAlias;

    @SerializedName("boardAlias")
    public String boardAlias;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("npAccountId")
    public String npAccountId;

    @SerializedName("gameAccountId")
    public String gameAccountId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("userName")
    public String userName;

    /**
     * Each target-prefixed field here has a source twin above under the matching key, so the two
     * sets line up one for one.
     */
    @SerializedName("targetServerId")
    public String targetServerId;

    @SerializedName("targetNpAccountId")
    public String targetNpAccountId;

    @SerializedName("targetGameAccountId")
    public String targetGameAccountId;

    @SerializedName("targetCharacterId")
    public String targetCharacterId;

    @SerializedName("targetUserName")
    public String targetUserName;

    /**
     * message, articleTitle and boardName are sent as given, with no length or content check in
     * this class.
     */
    @SerializedName("message")
    public String message;

    @SerializedName("articleTitle")
    public String articleTitle;

    @SerializedName("boardName")
    public String boardName;
}
