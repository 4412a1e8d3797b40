package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 위젯 현재 상태
 *
 */
public enum Nc2WidgetStatus {

    /**
     * 위젯이 사용 가능한 상태
     */
    IDLE,

    /**
     * 위젯 손가락 슬라이드 메뉴가 Open 됨
     */
    OPENED_WIDGET_MENU,

    /**
     * 위젯 손가락 슬라이드 메뉴가 Close 됨
     */
    CLOSED_WIDGET_MENU,

    /**
     * 화면 녹화가 진행 중인 상태
     */
    ON_GOING_RECORDING,

    /**
     * Deprecated
     */
    @Deprecated
    ON_GOING_UPLOADING,

    /**
     * 위젯이 녹화 준비가 완료된 상태
     */
    @Deprecated
    READY_TO_RECORDING,

    /**
     * 커뮤니티 화면이 숨겨진 상태
     */
    HIDDEN_COMMUNITY_VIEW,

    /**
     * Deprecated
     */
    @Deprecated
    ON_GOING_YOUTUBE_PROCESSING,

    /**
     * Deprecated
     */
    @Deprecated
    COMPLETE_UPLOAD_VIDEO,

}
