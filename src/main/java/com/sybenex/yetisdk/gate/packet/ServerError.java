package com.sybenex.yetisdk.gate.packet;

/**
 * 서버에서 발생된 에러
 */
public class ServerError {
    private int code;
    private int server;
    private int module;
    private int line;

    private String text;

    /**
     * Only the code is set here; server, module and line stay 0 and text stays null until their
     * setters are called.
     */
    public ServerError(int code) {
        this.code = code;
    }

    /**
     * 에러 코드
     * @return 에러 코드
     */
    public int getCode() {
        return code;
    }

    /**
     * 에러가 발생된 소스 코드의 라인
     * @return 소스 코드의 라인
     */
    public int getLine() {
        return line;
    }

    /**
     * 에러가 발생된 모듈
     * @return 모듈
     */
    public int getModule() {
        return module;
    }

    /**
     * 에러가 발생된 서버의 ID
     * @return 서버 ID
     */
    public int getServer() {
        return server;
    }

    /**
     * 에러 메시지
     * @return 에러 메시지
     */
    public String getText() {
        return text;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setServer(int server) {
        this.server = server;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Unset fields print as their defaults, so text shows as Text='null' when it was never
        // set.
        return "ChannelError{" +
                "Code=" + code +
                ", Server=" + server +
                ", Module=" + module +
                ", Line=" + line +
                ", Text='" + text + '\'' +
                '}';
    }
}
