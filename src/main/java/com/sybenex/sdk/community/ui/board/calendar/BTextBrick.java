package com.sybenex.sdk.community.ui.board.calendar;

import android.text.Html;

import com.sybenex.arc.brick.TextBrick;
import com.sybenex.sdk.community.ui.R;

import org.jsoup.nodes.Element;

/**
 * Editor 모듈의 텍스트 아이템 클래스입니다.
 */
public class BTextBrick extends TextBrick {

    /**
     * 리소스를 텍스트로 사용합니다.
     * @param resource 리소스 식별자
     */
    public BTextBrick(int resource) {
        super(resource);
    }

    /**
     * 에디터에 텍스트를 보여줄 레이아웃을 설정합니다.
     * @return 텍스트 레이아웃 리소스 식별자
     */
    protected int layout() {
        return R.layout.board_calendar_schedules_editor_text;
    }

    // JSOUP html to String
    public BTextBrick(Element element) {

        // html() keeps inner markup and entities; the "<br>" tags written by toHtml are stripped
        // here.
        text = element.html().replaceAll("<br>", "");

    }

    /**
     * 텍스트를 사용합니다.
     * @param text 텍스트
     */
    public BTextBrick(String text) {
        super(text);
    }

    public String toHtml() {

        // After escaping, newlines, raw or as the &#10; entity, become <br> so they survive as
        // line breaks.
        return String.format("<div data-contents-type=\"text\">%s</div>", Html.escapeHtml(text).replaceAll("(\\n|&#10;)", "<br>"));

    }

}
