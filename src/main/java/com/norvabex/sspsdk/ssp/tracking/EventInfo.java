/*
 * Carries one tracking event's name, id, ad scene and params, filled in through the nested
 * Builder.
 */
package com.norvabex.sspsdk.ssp.tracking;

import com.norvabex.sspsdk.constant.AdType;

import java.util.Map;

public final class EventInfo {
    public AdType scene = AdType.UNKNOW;
    public String eventName = "";
    public String eventId = "";
    public Map<String, Object> params;

    /**
     * Every builder value is copied over, so a field left unset on the builder becomes null here
     * and replaces the UNKNOW scene or empty-string default.
     */
    private EventInfo(final Builder builder) {
        this.eventName = builder.eventName;
        this.eventId = builder.eventId;
        this.scene = builder.scene;
        this.params = builder.params;
    }

    public static final class Builder {
        private String eventName;
        private String eventId;
        private AdType scene;
        private Map<String, Object> params;

        public Builder setEventName(final String name) {
            this.eventName = name;
            return this;
        }

        public Builder setEventId(final String id) {
            this.eventId = id;
            return this;
        }

        public Builder setScene(final AdType adType) {
            this.scene = adType;
            return this;
        }

        /**
         * Keeps the caller's map by reference without copying it.
         */
        public Builder setParams(final Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public EventInfo build() {
            return new EventInfo(this);
        }
    }
}
