/*
 * Holds one menu entry: its label, icon theme and type, plus a uri or function type depending on
 * the constructor, all in public fields that the menu builder reads.
 */
package com.sybenex.sdk.community.ui.widget;

/**
 *
 * 위젯 손가락 슬라이드 메뉴를 구성하는 아이템
 *
 */
public class WidgetItem {

    /**
     * Leaves uri and functionType null, so an OPEN_COMMUNITY item made this way opens a null uri.
     */
    public WidgetItem(String name, WidgetTheme theme, WidgetType type) {
        this.name = name;
        this.theme = theme;
        this.type = type;
    }

    /**
     * The uri is opened by OPEN_COMMUNITY items whose functionType is null.
     */
    public WidgetItem(String name, WidgetTheme theme, WidgetType type, String uri) {
        this.name = name;
        this.theme = theme;
        this.type = type;
        this.uri = uri;
    }

    /**
     * functionType selects WRITE under OPEN_COMMUNITY or DELETE under WIDGET_FUNCTION.
     */
    public WidgetItem(String name, WidgetTheme theme, WidgetType type, Nc2WidgetFunctionType functionType) {
        this.name = name;
        this.theme = theme;
        this.type = type;
        this.functionType = functionType;
    }

    public String name;
    public WidgetTheme theme;
    public WidgetType type;
    public String uri;
    public Nc2WidgetFunctionType functionType;

}
