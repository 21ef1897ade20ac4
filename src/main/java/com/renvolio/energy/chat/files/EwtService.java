/*
 * Declares a service whose fetchEWT takes up to three EwtData requests, for the hero, cta1 and
 * cta2 slots, and a listener that receives an EwtStatus and an optional Double wait time for each
 * slot. Shorter overloads of fetchEWT and of each listener callback fill the trailing arguments
 * with null, and the $default helpers do the same from a bit mask. Each EwtData pairs a
 * ChatEndpoint, whose key string names the endpoint, with an async flag.
 */
package com.renvolio.energy.chat.files;

public interface EwtService {

    /**
     * Implementations must accept null in any slot, since the overloads below pass null for each
     * one they omit.
     */
    void fetchEWT(EwtData hero, EwtData cta1, EwtData cta2);

    default void fetchEWT() {
        fetchEWT(null, null, null);
    }

    default void fetchEWT(EwtData hero) {
        fetchEWT(hero, null, null);
    }

    default void fetchEWT(EwtData hero, EwtData cta1) {
        fetchEWT(hero, cta1, null);
    }

    final class EwtServiceDefaults {

        /**
         * Bit 1 of mask clears hero, bit 2 cta1 and bit 4 cta2; for example mask 6 keeps hero and
         * passes null for both cta arguments. A non-null defaultMarker is refused with an
         * exception before any call.
         */
        public static void fetchEWT$default(EwtService service, EwtData hero, EwtData cta1, EwtData cta2, int mask, Object defaultMarker) {
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchEWT");
            }
            service.fetchEWT((mask & 1) != 0 ? null : hero, (mask & 2) != 0 ? null : cta1, (mask & 4) != 0 ? null : cta2);
        }
    }

    public static enum EwtStatus {
        UNAVAILABLE,
        EWT_UNAVAILABLE,
        TIME_IN_MINUTES,
        AVAILABLE,
        ANYTIME,
        CLOSED;
    }

    public interface EwtListener {
        void onHeroEWTResult(EwtService.EwtStatus status, Double waitTime);

        void onCta1EWTResult(EwtService.EwtStatus status, Double waitTime);

        void onCta2EWTResult(EwtService.EwtStatus status, Double waitTime);

        default void onHeroEWTResult(EwtService.EwtStatus status) {
            onHeroEWTResult(status, null);
        }

        default void onCta1EWTResult(EwtService.EwtStatus status) {
            onCta1EWTResult(status, null);
        }

        default void onCta2EWTResult(EwtService.EwtStatus status) {
            onCta2EWTResult(status, null);
        }

        final class EwtListenerDefaults {

            /**
             * Only bit 2, the waitTime position, is read: mask 2 passes null for waitTime while
             * status always goes through unchanged, and mask 0 or 1 keeps waitTime.
             */
            public static void onCta1EWTResult$default(EwtListener listener, EwtService.EwtStatus status, Double waitTime, int mask, Object defaultMarker) {
                if (defaultMarker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCta1EWTResult");
                }
                listener.onCta1EWTResult(status, (mask & 2) != 0 ? null : waitTime);
            }

            public static void onCta2EWTResult$default(EwtListener listener, EwtService.EwtStatus status, Double waitTime, int mask, Object defaultMarker) {
                if (defaultMarker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCta2EWTResult");
                }
                listener.onCta2EWTResult(status, (mask & 2) != 0 ? null : waitTime);
            }

            public static void onHeroEWTResult$default(EwtListener listener, EwtService.EwtStatus status, Double waitTime, int mask, Object defaultMarker) {
                if (defaultMarker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onHeroEWTResult");
                }
                listener.onHeroEWTResult(status, (mask & 2) != 0 ? null : waitTime);
            }
        }
    }

    public static enum EwtPlacement {
        HERO,
        CTA_1,
        CTA_2;
    }

    /**
     * Each constant carries a fixed key returned by getKey, and name() differs from it:
     * VOICE_B2B_GENERAL has the key "V_SME_General_Endpoint".
     */
    public static enum ChatEndpoint {
        CHAT_RES_GENERAL("C_RES_General_Endpoint"),
        CHAT_RES_HOME_MOVE("C_RES_HMove_Endpoint"),
        CHAT_RES_PREPAYMENT("C_RES_PrePayment_Endpoint"),
        CHAT_RES_SMART("C_RES_SmartAppt_Endpoint"),
        CHAT_SME_HOME_MOVE("C_SME_Move_Endpoint"),
        CHAT_SME_GENERAL("C_SME_General_Endpoint"),
        CHAT_RES_SMART_PAYG("C_RES_SPAYG_Endpoint"),
        CHAT_RES_RENEWAL("C_RES_Renewal_Endpoint"),
        VOICE_RES_GENERAL("V_RES_General_Endpoint"),
        VOICE_RES_HOME_MOVE("V_RES_HMove_Endpoint"),
        VOICE_RES_SMART_PAYG("V_RES_SPAYG_Endpoint"),
        VOICE_RES_PREPAYMENT("V_RES_PrePay_Endpoint"),
        VOICE_RES_SMART("V_RES_SmartAppt_Endpoint"),
        VOICE_SME_HOME_MOVE("V_SME_Move_Endpoint"),
        VOICE_B2B_GENERAL("V_SME_General_Endpoint");

        private final String key;
        ChatEndpoint(String key) {
            this.key = key;
        }
        public final String getKey() {
            return this.key;
        }
    }

    /**
     * Immutable value whose equality and hash depend only on endpoint and isAsync, so two requests
     * built alike compare equal.
     */
    public static final class EwtData
    {
        private final EwtService.ChatEndpoint endpoint;
        private final boolean isAsync;

        public EwtData(EwtService.ChatEndpoint endpoint, boolean isAsync) {
            this.endpoint = endpoint; this.isAsync = isAsync;
        }

        public final EwtService.ChatEndpoint getEndpoint() { return this.endpoint;} public final boolean isAsync() {
            return this.isAsync;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof EwtService.EwtData) {
                    EwtData data = (EwtData) other;
                    // Enum constants are singletons, so == on endpoint matches equals, and two
                    // null endpoints also match.
                    if (this.endpoint == data.endpoint && this.isAsync == data.isAsync) {
                        return true;
                    }
                }

                return false;
            }
        }

        @Override
        public int hashCode() {
            EwtService.ChatEndpoint endpoint = this.endpoint;
            // The endpoint's hash times 31, plus 1 when async; a null endpoint gives 0 or 1. Equal
            // objects share both fields, so their hashes match.
            int result = (endpoint != null ? endpoint.hashCode() : 0) * 31;
            if (this.isAsync) {
                result += 1;
            }

            return result;
        }

        @Override
        public String toString() {
            return "EwtData(endpoint=" + this.endpoint + ", isAsync=" + this.isAsync + ")";
        }
    }
}
