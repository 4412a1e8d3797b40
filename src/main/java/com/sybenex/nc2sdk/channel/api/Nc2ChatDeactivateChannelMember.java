package com.sybenex.nc2sdk.channel.api;

/**
 * 채널 멤버 비활성화 class.<br/>
 * <service> chat<br/>
 * <resource> user<br/>
 * <method> deactivate channel member<br/>
 */

public class Nc2ChatDeactivateChannelMember extends Nc2ChatApi {
    public Nc2ChatDeactivateChannelMember() {}

	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method.
     *
     * @param rawData xml String 값
     * @return Nc2ChatDeactivateChannelMember
     */
    public static Nc2ChatDeactivateChannelMember xmlParser(String rawData) {
        // Equivalent to the one-argument constructor. This class adds no fields, so all result
        // parsing is left to the superclass.
        return new Nc2ChatDeactivateChannelMember(rawData);
    }
    
    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatDeactivateChannelMember(String rawData) {
        super(rawData);
    }
}
