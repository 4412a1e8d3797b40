/*
 * Supplies the icon for a menu button as a drawable name; each factory returns a new instance, and
 * the menu resolves the name to a drawable when it builds the button.
 */
package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 위젯 손가락 슬라이드 메뉴를 구성하는 버튼의 리소스를 설정하는 클래스
 *
 */
public class WidgetTheme {

    /**
     * A drawable name, not a resource id; the menu looks it up in the widget's context when it
     * inflates the button.
     */
    public String icon;

    /**
     * The constructor is private, so instances come only from the named factories below, each with
     * a fixed icon name.
     */
    private WidgetTheme(String icon) {
        this.icon = icon;
    }

    public static WidgetTheme communityIcon() {
        return new WidgetTheme("home_icon");
    }

    public static WidgetTheme calendarIcon() {
        return new WidgetTheme("ic_ncc_widget_calendar");
    }

    public static WidgetTheme powerbookIcon() {
        return new WidgetTheme("widgetPowerbook");
    }

    public static WidgetTheme guideBookIcon() {
        return new WidgetTheme("ic_ncc_widget_guidebook");
    }

    public static WidgetTheme broadcasterIcon() {
        return new WidgetTheme("ic_ncc_widget_streaming");
    }

    public static WidgetTheme spectatorIcon() {
        return new WidgetTheme("ic_ncc_widget_watching");
    }

    public static WidgetTheme screenCaptureIcon() {
        return new WidgetTheme("ncc_widget_screenshot");
    }

    public static WidgetTheme screenRecordIcon() {
        return new WidgetTheme("ncc_widget_record");
    }

    public static WidgetTheme serverBoard() {
        return new WidgetTheme("ncc_widget_server");
    }

    public static WidgetTheme writeIcon() {
        return new WidgetTheme("ncc_widget_write");
    }

    public static WidgetTheme removeIcon() {
        return new WidgetTheme("ncc_widget_delete");
    }

    public static WidgetTheme powerAchievement() {
        return new WidgetTheme("ncc_widget_achievements");
    }
}
