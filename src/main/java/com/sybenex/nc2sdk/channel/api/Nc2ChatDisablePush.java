package com.sybenex.nc2sdk.channel.api;

/**
 * push 메시지 수신 off class.<br/>
 * <service> chat<br/>
 * <resource> user<br/>
 * <method> disable push<br/>
 */

public class Nc2ChatDisablePush extends Nc2ChatApi {
    public Nc2ChatDisablePush() {}

	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method.
     *
     * @param rawData xml String 값
     * @return Nc2ChatDisablePush
     */
    public static Nc2ChatDisablePush xmlParser(String rawData) {
        // Equivalent to the one-argument constructor. No fields are added here, so all parsing is
        // left to the superclass.
        return new Nc2ChatDisablePush(rawData);
    }
    
    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatDisablePush(String rawData) {
        super(rawData);
    }
}
