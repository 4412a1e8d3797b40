/*
 * Holds a named event with a string-keyed parameter map; instances are made through EventBuilder,
 * and both the builder and is() use toString of the given name, so strings and other objects
 * compare alike.
 */
package com.sybenex.sdk.community.board.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 간단한 이벤트 Wrapper
 */
public class Event {
    private String name;
    private Map<String, Object> param;

    public Object getParam(String key) {
        return param.get(key);
    }

    /**
     * A null argument throws NullPointerException, and the comparison is exact and case-sensitive.
     */
    public boolean is(Object name) {
        return this.name.equals(name.toString());
    }

    @Override
    public String toString() {
        return "Event{" +
                "name='" + name + '\'' +
                ", param=" + param +
                '}';
    }

    public static final class EventBuilder {
        private String name;
        private Map<String, Object> param;

        private EventBuilder(String name) {
            this.name = name;
            this.param = new HashMap<>();
        }


        public static EventBuilder with(Object name) {
            return new EventBuilder(name.toString());
        }


        /**
         * A repeated key overwrites the earlier value.
         */
        public EventBuilder addParam(String key, Object value) {
            if (this.param == null) {
                this.param = new HashMap<>();
            }
            this.param.put(key, value);
            return this;
        }


        /**
         * The built Event shares the builder's map, so addParam calls made after build also change
         * that Event's parameters.
         */
        public Event build() {
            Event result = new Event();
            result.name = this.name;
            result.param = this.param;

            return result;
        }
    }
}
