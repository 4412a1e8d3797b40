package com.sybenex.yetisdk.gate;

/**
 * 연결이 성공적으로 이루어졌을때 로그인 후에 등록할 수 있다<br>
 * 서버와의 접속이 끊어졌을때 남은 리소스를 정리하기 위해 사용된다
 * <pre>
 *     connection.setConnectionListener(new ConnectionListener2() {
 *				@Override
 *				connectionClosed(){​​​}​​​
 *				connectionClosedOnError(Exception e){​​​}​​​
 *			});
 * </pre>
 */
public interface ConnectionListener2 {

    /**
     * 서버와의 연결이 정상적으로 종료되었을때 불린다.
     */
    void connectionClosed();

    /**
     * 비정상적으로 종료되었을때 통지를 받을 수 있다
     */
    void connectionClosedOnError(Exception e);
}
