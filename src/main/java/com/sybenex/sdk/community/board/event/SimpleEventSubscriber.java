package com.sybenex.sdk.community.board.event;

/**
 * The interface Simple event subscriber.
 */
public interface SimpleEventSubscriber {
    /**
     * On subscribed.
     *
     * @param event 이벤트 객체
     */
    void onSubscribed(Event event);
}
