package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 수행 가능한 위젯의 기능
 *
 */
public enum Nc2WidgetFunctionType {

    /**
     * 현재 노출 중인 위젯 삭제
     */
    DELETE,

    /**
     * 글쓰기 Form 화면을 노출
     */
    WRITE;

}
