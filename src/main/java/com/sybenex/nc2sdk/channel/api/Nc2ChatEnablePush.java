package com.sybenex.nc2sdk.channel.api;

/**
 * 채팅 push 메시지 수신 on class.<br/>
 * <service> chat<br/>
 * <resource> user<br/>
 * <method> enable push<br/>
 */


public class Nc2ChatEnablePush extends Nc2ChatApi {
    public Nc2ChatEnablePush() {}

	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method.
     *
     * @param rawData xml String 값
     * @return Nc2ChatEnablePush
     */
    public static Nc2ChatEnablePush xmlParser(String rawData) {
        // Equivalent to the one-argument constructor. No fields are added, so all parsing is left
        // to the superclass.
        return new Nc2ChatEnablePush(rawData);
    }
    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatEnablePush(String rawData) {
        super(rawData);
    }
}
