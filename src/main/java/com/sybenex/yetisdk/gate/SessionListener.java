package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.gate.packet.ServerError;

public interface SessionListener {
    /**
     * 세션 등록 완료 되었을때 콜백 불림
     */
    void connectionCreated(String properties);

    /**
     * 세션 생성 실패, 로그인 실패 등의 오류 상태일때 불림
     */
    void onError(ServerError errPkt);
}
