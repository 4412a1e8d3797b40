/*
 * Request for /chat/translation/translateMessage carrying the source language, target language,
 * source text and a game code; unlike most requests here it names no group or game user.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class TranslateMessageRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/translation/translateMessage";

    /**
     * 원본 메시지 언어
     */
    @SerializedName("sourceLang")
    public String sourceLang;
    /**
     * 타겟 언어
     */
    @SerializedName("targetLang")
    public String targetLang;
    /**
     * 원본 텍스트
     */
    @SerializedName("sourceText")
    public String sourceText;
    /**
     * 게임코드
     */
    @SerializedName("gameCode")
    public String gameCode;

    public TranslateMessageRequest() {
        super(PATH);
    }
}
