/*
 * Selects which click action the menu wires to an item's button.
 */
package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 위젯 타입
 *
 * @see WidgetItem
 *
 */
public enum WidgetType {

    OPEN_COMMUNITY,
    CAPTURE,
    VIDEO_CAPTURE,
    OPEN_BROADCASTER,
    WIDGET_FUNCTION,
    ACHIEVEMENT,
    SHARE_IMAGE

}
