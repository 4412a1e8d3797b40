package com.sybenex.yetisdk.gate.packet;

import com.sybenex.yetisdk.util.XmlWriter;

/**
 * STS 서버에 접속하는 패킷
 */
public class ConnectPacket extends Packet2 {
    public static final String PATH = "/Sts/Connect";

    private String address;
    private int process;
    private int connType;
    private int build;
    private int program;
    private int productType;
    private int appIndex;
    private long epoch;

    public ConnectPacket() {
        super(PATH);
    }

    /**
     * This class extends Packet2 directly, so its output has no s: transaction line and no Request
     * wrapper. Call setParameters first; until then address is null and the numbers are 0.
     */
    @Override
    public String build() {
        StringBuilder body = new StringBuilder();

        StringBuilder connectBody = new StringBuilder();
        XmlWriter.appendString(connectBody, "Address", address);
        XmlWriter.appendInt(connectBody, "Process", process);
        XmlWriter.appendInt(connectBody, "ConnType", connType);
        XmlWriter.appendInt(connectBody, "Build", build);
        XmlWriter.appendInt(connectBody, "Program", program);
        XmlWriter.appendInt(connectBody, "ProductType", productType);
        XmlWriter.appendInt(connectBody, "AppIndex", appIndex);
        XmlWriter.appendString(connectBody, "Epoch", String.valueOf(epoch));
        XmlWriter.appendString(body, "Connect", connectBody.toString());
        // The trailing CRLF is part of the body and is counted in the l: length.
        body.append("\r\n");

        // l: is the body's byte length under the platform default charset, not its character
        // count; a 40-character ASCII body plus CRLF gives l:42.
        return Packet2.Method2.POST + " " + getPath() + " STS/1.0\r\n" +
                "l:" + body.toString().getBytes().length + "\r\n" +
                "\r\n" +
                body.toString();
    }

    /**
     * STS 접속을 위한 패킷 파라메터를 설정 한다.
     *
     * @param address     STS 접속을 알리기 위한 주소
     * @param process     클라이언트 애플리케이션의 프로세스 타입
     * @param connType    클라이언트의 네트워크 타입
     * @param build       애플리케이션의 빌드 버전
     * @param program     STS 를 접속하는 애플리케이션의 아이디
     * @param productType 제품 타입
     * @param appIndex    애플리케이션 인덱스
     * @param epoch       현재 시간
     */
    public void setParameters(String address, int process, int connType, int build, int program, int productType, int appIndex, long epoch) {
        this.address = address;
        this.process = process;
        this.connType = connType;
        this.build = build;
        this.program = program;
        this.productType = productType;
        this.appIndex = appIndex;
        this.epoch = epoch;
    }
}
