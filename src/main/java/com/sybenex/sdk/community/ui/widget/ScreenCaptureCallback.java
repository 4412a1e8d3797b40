package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 화면 캡처 결과 콜백
 *
 */
public interface ScreenCaptureCallback {

    /**
     * 화면 캡처 결과를 전달하는 콜백
     *
     * @return 캡처된 Bitmap 정보를 담고 있는 파일의 Path
     */
    public String getCapturedImagePath();
}
