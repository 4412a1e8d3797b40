package com.sybenex.nc2sdk.channel.api;

import java.util.List;

/**
 * 채널 예약. 채널 create(예약) 및 채널정보 융합 class.
 * <service> chat
 * <resource> channel
 * <method> create channel
 */

public class Nc2ChatCreate extends Nc2ChatInfo {

    /**
     * xml 데이터 형식의 String 값을 파싱하는 Method
     *
     * @param rawData 생성된 채널에 대한 정보 값이 포함된 xml의 String 값
     * @return Nc2ChatCreate
     */
    public static Nc2ChatCreate xmlParser(String rawData) {
        // Equivalent to the one-argument constructor; both the base channel fields and the member
        // list come from this XML.
        return new Nc2ChatCreate(rawData);
    }

    /**
     * 멤버 목록
     */
    public List<Member> members;

    public Nc2ChatCreate() {}

    @Override
    void setParsingData(String rawData) {
        // The base channel fields are filled first, then the member list is read from the same XML
        // string.
        super.setParsingData(rawData);
        this.members = getMembers(rawData);
    }

    @Override
    void setParsingDataJson(String rawData) {
        super.setParsingDataJson(rawData);
        // The JSON path mirrors the XML one: base fields first, then members.
        this.members = getMembersJson(rawData);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 생성자
     *
     * @param rawData 생성된 채널에 대한 정보 값이 포함된 xml의 String 값
     */
    public Nc2ChatCreate(String rawData) {
        super(rawData);
    }

    /**
     * 생성자
     *
     * @param isJson    rawData 값이 Json 값이면 true, Xml값이면 false
     * @param rawData xml 또는 json의 String 값
     */
    public Nc2ChatCreate(boolean isJson, String rawData) {
        // Exactly one parser runs, chosen by the flag.
        if(isJson){
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }
}
