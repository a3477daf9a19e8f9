/*
 * Stand-in for Google Play services Analytics' HitBuilders
 * (com.google.android.gms.analytics.HitBuilders), which no public registry serves: the event
 * builder the app calls, building the hit's parameter map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> parametros = new HashMap<>();

        public EventBuilder() {
            parametros.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            parametros.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            parametros.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            parametros.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(parametros);
        }
    }
}
