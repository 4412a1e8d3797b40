package com.sybenex.sdk.community.ui.board.calendar;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a DayViewDecorator sets on a day: a background, text spans and a disabled flag, which
 * DayView.applyFacade reads.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;
    private final List<Span> spans = new ArrayList<>();
    private boolean daysDisabled;

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    List<Span> getSpans() {
        return Collections.unmodifiableList(spans);
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }

    static class Span {
        Object span;
    }
}
