package com.sybenex.sdk.community.board.event;

import com.sybenex.sdk.community.utils.CLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 서로 다른 객체에 데이터를 전송하는 매우 간단한 방법
 * <p>
 * 1. SimpleEvent 의 영구적인 사용이 필요한 클래스는
 * 이벤트를 받고 싶은 클래스가 Subscribe 할 수 있도록 Subscriber 마커 클래스를 구현한다
 * <p>
 * 2. 이제 클래스는 sendEvent 를 통해서 등록된 Subscriber 에게 Event 를 발송할 수 있다
 * <p>
 * 3. Subscriber 의 subscribe 구현 클래스는 SimpleEvent.get().add(this) 를 통해 이벤트를 수신 받을 수 있게 되고
 * 더이상 해당 이벤트를 사용하지 않는다면 SimpleEvent.get().remove(this) 를 통해 해제할 수 있다
 */
public class SimpleEvent {
    /**
     * The queue allows duplicates. A subscriber added twice receives each event twice, and one
     * remove call drops only one of its entries.
     */
    private ConcurrentLinkedQueue<SimpleEventSubscriber> subscribers;

    private SimpleEvent() {
        subscribers = new ConcurrentLinkedQueue<>();
    }

    private static class SingleTonHolder {
        private static final SimpleEvent instance = new SimpleEvent();
    }

    public static SimpleEvent get() {
        return SingleTonHolder.instance;
    }

    /**
     * 이벤트 구독 - 지속적으로 사용함
     *
     * @param subscriber the subscriber
     */
    public synchronized void add(SimpleEventSubscriber subscriber) {
        try {
            // The queue rejects a null subscriber by throwing, and that exception is swallowed
            // here.
            subscribers.add(subscriber);
        } catch (Exception ignore) {
        }
    }

    /**
     * 이벤트 구독 해재
     *
     * @param subscriber the subscriber
     */
    public synchronized void remove(SimpleEventSubscriber subscriber) {
        try {
            subscribers.remove(subscriber);
        } catch (Exception ignore) {
        }
    }

    public synchronized void removeAll() {
        try {
            subscribers.removeAll(subscribers);
        } catch (Exception ignore) {
        }
    }

    /**
     * 구독 중인 대상에게 이벤트 전송하는 방법
     *
     * @param event the event
     */
    public synchronized void sendEvent(Event event) {
        try {
            if (!event.is("AutoScroll")) {
                CLog.d("sendEvent name: " + event.toString());
            }

            // Delivery runs on the caller's thread while this lock is held. If one subscriber
            // throws, the subscribers after it in the queue do not receive the event.
            for (SimpleEventSubscriber subscriber : subscribers) {
                subscriber.onSubscribed(event);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
