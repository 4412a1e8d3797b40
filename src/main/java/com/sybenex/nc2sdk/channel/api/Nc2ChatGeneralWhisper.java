package com.sybenex.nc2sdk.channel.api;

/**
 * 메시지 다른 Devices 동시 전송 class<br/>
 * <service> chat<br/>
 * <resource> user<br/>
 * <method> general whisper<br/>
 */

public class Nc2ChatGeneralWhisper  extends Nc2ChatApi {
    public Nc2ChatGeneralWhisper() {}

	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method.
     *
     * @param rawData xml 형식의 String 값
     * @return Nc2ChatGeneralWhisper
     */
    public static Nc2ChatGeneralWhisper xmlParser(String rawData) {
        return new Nc2ChatGeneralWhisper(rawData);
    }
    
    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatGeneralWhisper(String rawData) {
        super(rawData);
    }

}
