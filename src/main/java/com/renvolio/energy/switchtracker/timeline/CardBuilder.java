/*
 * Turns a billing account's electricity and gas products into an ordered timeline of cards for a
 * supplier switch, and answers per-card questions about dates, statuses, meters and eligibility.
 * buildCards reads each fuel's product status and registration status, plus account-wide flags
 * from SwitchEligibility. From these it picks one fixed sequence of cards and stores it in a
 * LinkedHashMap under keys 0, 1, 2 and so on. findFocusIndex then gives the key of the card marked
 * as focus. The other public methods take a CardType and the same account, and use
 * MeteredProductHelper to look up the product or dual-fuel registration that the card stands for.
 * The builder has no instance state, so these calls can come in any order.
 */
package com.renvolio.energy.switchtracker.timeline;

import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.Meter;
import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.renvolio.energy.data.model.userdetails.MilestoneDates;
import com.renvolio.energy.data.model.userdetails.PreLiveDetails;
import com.renvolio.energy.data.model.userdetails.ProductStatus;
import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.data.model.userdetails.RegistrationStatus;
import com.renvolio.energy.misc.MeteredProductHelper;
import com.renvolio.energy.switchtracker.SwitchEligibility;
import com.renvolio.energy.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class CardBuilder {

    /**
     * Single shared instance. The constructor is private, so every caller goes through this field.
     * It has no instance fields, so each method's result depends only on its arguments and the
     * helpers it calls.
     */
    public static final CardBuilder INSTANCE = new CardBuilder();

    /**
     * Kinds of timeline card. The METER_READ and SUPPLY_START values come in electricity, gas and
     * dual forms, and the lookup methods below choose which product or registration to read from
     * that form. OBJECTION, REJECTION and WITHDRAWAL cards are produced from a registration status
     * by toObjectionCardType.
     */
    public enum CardType {
        SWITCH_STARTED,
        METER_READ_SINGLE_ELECTRICITY,
        METER_READ_SINGLE_GAS,
        METER_READ_DUAL,
        SUPPLY_START_ELECTRICITY,
        SUPPLY_START_GAS,
        SUPPLY_START_DUAL,
        ACCOUNT_SELECTOR,
        OBJECTION,
        REJECTION,
        WITHDRAWAL,
        CANCELLED
    }

    /**
     * Look of the connector above (top) and below (bottom) a card. In every sequence buildCards
     * makes, the first card's top and the last card's bottom are INVISIBLE. Each card's bottom
     * matches the next card's top. Joins up to the focused card are DARK and joins after it are
     * LIGHT.
     */
    public enum CardTone {
        INVISIBLE,
        LIGHT,
        DARK
    }

    /**
     * Immutable value for one timeline slot: its kind, the tones of its two connectors, and
     * whether it is the current step. Equality and hashing use all four fields, so two cards built
     * from the same arguments are interchangeable as map values or set members.
     */
    public static final class Card {
        private final CardType type;
        private final CardTone top;
        private final CardTone bottom;
        private final boolean focus;

        public Card(CardType type, CardTone top, CardTone bottom, boolean focus) {
            this.type = type;
            this.top = top;
            this.bottom = bottom;
            this.focus = focus;
        }

        public final CardTone getBottom() {
            return this.bottom;
        }

        /**
         * True on the card that findFocusIndex looks for; buildCards sets it on exactly one card
         * of each non-empty sequence.
         */
        public final boolean isFocus() {
            return this.focus;
        }

        public final CardTone getTop() {
            return this.top;
        }

        public final CardType getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object o) {
            // Identity returns true at once. Otherwise the other object must be a Card with the
            // same type, the same two tones and the same focus flag. Enums can be compared with ==
            // because each constant is a single instance.
            if (this != o) {
                return o instanceof Card && this.type == ((Card) o).type && this.top == ((Card) o).top && this.bottom == ((Card) o).bottom && this.focus == ((Card) o).focus;
            } else return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields in declaration order as ((type*31 + top)*31 + bottom)*31 +
            // focus, using 0 for a null enum and 1 or 0 for focus. For example, all-null enums
            // with focus true give 1. Int overflow simply wraps around. Cards that are equal under
            // equals always get the same hash.
            CardType cardType = this.type;
            int result = (cardType != null ? cardType.hashCode() : 0) * 31;
            CardTone tone = this.top;
            result = (result + (tone != null ? tone.hashCode() : 0)) * 31;
            tone = this.bottom;
            result = (result + (tone != null ? tone.hashCode() : 0)) * 31;
            return result + (this.focus ? 1 : 0);
        }

        @Override
        public String toString() {
            // Prints every field by name, for example Card(type=CANCELLED, top=DARK, bottom=DARK,
            // focus=false).
            return "Card(type=" + this.type + ", top=" + this.top + ", bottom=" + this.bottom + ", focus=" + this.focus + ")";
        }
    }

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private CardBuilder() {}

    /**
     * Single-card form of addCards; returns index + 1. buildCards writes that result back into its
     * running index so the next card lands on the following key.
     */
    private int addCard(Map<Integer, Card> cardsMap, int index, Card card) {
        return this.addCards(cardsMap, index, card);
    }

    // Puts the cards under consecutive keys starting at index and returns the next free key.
    private int addCards(Map<Integer, Card> cardsMap, int index, Card... cards) {
        // A null array is skipped and index comes back unchanged. Each card goes under the current
        // index, which then moves on by one. An existing key would be overwritten, so callers must
        // pass in the value returned by the previous call. Example: index 3 with two cards fills
        // keys 3 and 4 and returns 5.
        if (cards != null) {
            for (Card card : cards) {
                cardsMap.put(index++, card);
            }
        }

        return index;
    }

    /**
     * Maps a failed registration status to its card. OBJECTION and REJECTION map to their
     * namesakes, and every other value, null included, gives WITHDRAWAL. buildCards only calls it
     * after checking that the status is OBJECTION, REJECTION or WITHDRAWAL, so the default path is
     * what produces WITHDRAWAL cards.
     */
    private CardType toObjectionCardType(RegistrationStatus status) {
        if (status != null) {
            switch (status) {
                case OBJECTION:
                    return CardType.OBJECTION;
                case REJECTION:
                    return CardType.REJECTION;
                default:
                    break;
            }
        }

        return CardType.WITHDRAWAL;
    }

    /**
     * Collects each meter of the chosen fuel as a pair of serial number and a map from register
     * reading text to rate description. The electricity product comes from
     * findElectricityProductByType and the gas product from findGasProduct. With no product, or no
     * meter list, the result is an empty list. Null meters, and meters without registers, are
     * skipped.
     */
    private List<Pair<String, Map<String, String>>> buildMeterRegisters(BillingAccount billingAccount, boolean isElectricity) {
        MeteredProduct product;
        if (isElectricity) {
            product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        } else {
            product = MeteredProductHelper.INSTANCE.findGasProduct(billingAccount);
        }

        List<Pair<String, Map<String, String>>> meters = new ArrayList<>();
        if (product != null && product.getMeters() != null) {
            List<Meter> meterList = product.getMeters();
            Objects.requireNonNull(meterList);
            for (Meter meter : meterList) {
                if (meter != null && meter.getRegisters() != null) {
                    // LinkedHashMap keeps the registers in list order. Two registers with the same
                    // reading text share one key: the later rate description replaces the earlier
                    // one, and the key keeps its first position.
                    Map<String, String> registerList = new LinkedHashMap<>();
                    List<Register> registers = meter.getRegisters();
                    Objects.requireNonNull(registers);
                    // A null entry in the register list throws NullPointerException when its
                    // reading text is read.
                    for (Register register : registers) {
                        registerList.put(register.getReadingsString(), register.getRateDescription());
                    }

                    // requireNonNull throws NullPointerException for a meter that has registers
                    // but no serial number. That ends the whole call instead of skipping just that
                    // meter.
                    String serialNumber = meter.getMeterSerialNumber();
                    Objects.requireNonNull(serialNumber);
                    meters.add(new Pair<>(serialNumber, registerList));
                }
            }
        }
        return meters;
    }

    /**
     * Finds the milestone dates behind a meter-read card. METER_READ_DUAL reads the account's
     * dual-fuel registration; the two single meter-read cards read the pre-live details of the
     * electricity or gas product. Any other card type, a missing product, or missing pre-live
     * details gives null, which every caller here treats as having no dates.
     */
    private MilestoneDates getMilestoneDates(CardType cardType, BillingAccount billingAccount) {
        PreLiveDetails preLiveDetails;
        MeteredProduct product;
        if (cardType == CardType.METER_READ_DUAL) {
            preLiveDetails = billingAccount.getDualFuelRegistration();
            return preLiveDetails != null ? preLiveDetails.getMilestoneDates() : null;
        } else if (cardType == CardType.METER_READ_SINGLE_ELECTRICITY) {
            product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
            preLiveDetails = product != null ? product.getPreLiveDetails() : null;
            return preLiveDetails != null ? preLiveDetails.getMilestoneDates() : null;
        } else if (cardType == CardType.METER_READ_SINGLE_GAS) {
            product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
            preLiveDetails = product != null ? product.getPreLiveDetails() : null;
            return preLiveDetails != null ? preLiveDetails.getMilestoneDates() : null;
        } else {
            return null;
        }
    }

    // Builds the switch timeline keyed by position; the card with focus marks the current step.
    public final Map<Integer, Card> buildCards(BillingAccount billingAccount, boolean showAccountSelector) {
        // LinkedHashMap keeps insertion order, so iterating the result walks the timeline from top
        // to bottom. Every non-empty sequence below holds exactly one focus card. Some status
        // combinations add no card at all; the map then holds only the account selector, or
        // nothing.
        LinkedHashMap<Integer, Card> cards = new LinkedHashMap<>();
        // For each fuel, the status and the registration status fall back to null when the product
        // or its pre-live details are missing. The branches below rely on null never equalling an
        // enum constant, so a missing product fails every LIVE, CANCELLED or step check.
        MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        PreLiveDetails electricityPreLiveDetails = electricityProduct != null ? electricityProduct.getPreLiveDetails() : null;
        RegistrationStatus electricityRegistrationStatus;
        ProductStatus electricityStatus;
        int index;
        if (electricityPreLiveDetails != null) {
            electricityRegistrationStatus = electricityPreLiveDetails.getRegistrationStatus();
        } else {
            electricityRegistrationStatus = null;
        }
        if (electricityProduct != null) {
            electricityStatus = electricityProduct.getStatus();
        } else {
            electricityStatus = null;
        }
        MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
        PreLiveDetails gasPreLiveDetails = gasProduct != null ? gasProduct.getPreLiveDetails() : null;
        RegistrationStatus gasRegistrationStatus;
        ProductStatus gasStatus;
        if (gasPreLiveDetails != null) {
            gasRegistrationStatus = gasPreLiveDetails.getRegistrationStatus();
        } else {
            gasRegistrationStatus = null;
        }
        if (gasProduct != null) {
            gasStatus = gasProduct.getStatus();
        } else {
            gasStatus = null;
        }
        // True when SwitchEligibility.areBothFirstLoginSinceLive holds for the account. For an
        // account with two products, it sends buildCards to the dual path instead of the per-fuel
        // timelines.
        boolean isOnlineRegistration = SwitchEligibility.instance.areBothFirstLoginSinceLive(billingAccount);

        // Needs both statuses to be LIVE, so a missing product makes it false. It is only read in
        // the dual path below.
        boolean bothLive = electricityStatus == ProductStatus.LIVE && gasStatus == ProductStatus.LIVE;

        // Checked before the per-fuel branches, so an account with both products cancelled always
        // gets the short two-card dual timeline.
        boolean bothCancelled = SwitchEligibility.instance.areBothProductsCancelled(billingAccount);

        // Only read in the fully done dual timeline, where it splits the meter-read step into
        // separate electricity and gas cards instead of one METER_READ_DUAL card.
        boolean isOmrAccount = SwitchEligibility.instance.hasOmrMismatch(billingAccount);

        // index always holds the next free key. Every addCard result is written back to it, which
        // lets the optional account selector land directly after the timeline.
        index = 0;
        // With two products, per-fuel timelines are built only when three things hold: there is no
        // dual-fuel registration, the first-login check is false, and the products are not both
        // cancelled. Any other combination takes the dual path in the matching else.
        if (electricityProduct != null && gasProduct != null) {
            if (billingAccount.getDualFuelRegistration() == null && !isOnlineRegistration && !bothCancelled) {
                // Electricity is already live, so the gas product decides the rest. Cancelled gas
                // shows a CANCELLED card and a finished electricity timeline. Live gas shows every
                // step as done. A gas registration step, or an objection-type status, shows
                // electricity as done and the gas steps still ahead.
                if (electricityStatus == ProductStatus.LIVE) {
                    if (gasStatus == ProductStatus.CANCELLED) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        // The finished electricity supply start closes the four-card timeline and
                        // takes the focus at key 3.
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.INVISIBLE, true));
                    } else if (gasStatus == ProductStatus.LIVE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                        // Orders the two supply-start cards. When electricity's
                        // getFirstLoginSinceLive is TRUE, gas comes first and the electricity card
                        // closes the timeline. False or null puts gas last. Example: TRUE gives
                        // key 3 = SUPPLY_START_GAS and key 4 = SUPPLY_START_ELECTRICITY, which has
                        // the focus.
                        if (Boolean.TRUE.equals(electricityProduct.getFirstLoginSinceLive())) {
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.INVISIBLE, true));
                        } else {
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.INVISIBLE, true));
                        }
                    } else if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        if (gasRegistrationStatus == RegistrationStatus.REJECTION || gasRegistrationStatus == RegistrationStatus.OBJECTION || gasRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            // toObjectionCardType turns the gas status into the matching
                            // OBJECTION, REJECTION or WITHDRAWAL card.
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        // Gas in STEP_TWO or STEP_THREE: the focus moves to the gas meter read at
                        // key 3, so its top is DARK and its bottom LIGHT.
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (gasStatus == ProductStatus.LIVE) {
                    if (electricityStatus == ProductStatus.CANCELLED) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.INVISIBLE, true));
                    } else if (electricityRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (electricityRegistrationStatus != RegistrationStatus.STEP_TWO && electricityRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        if (electricityRegistrationStatus == RegistrationStatus.REJECTION || electricityRegistrationStatus == RegistrationStatus.OBJECTION || electricityRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (electricityStatus == ProductStatus.CANCELLED) {
                    if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        // With gas in STEP_ONE, the CANCELLED card itself takes the focus, and
                        // both gas steps are still ahead in LIGHT.
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        // An objection-type gas status adds its failure card after CANCELLED and
                        // gives that card the focus.
                        if (gasRegistrationStatus == RegistrationStatus.OBJECTION || gasRegistrationStatus == RegistrationStatus.REJECTION || gasRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        // Gas in STEP_TWO or STEP_THREE: the gas meter read, key 2, has the focus.
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (gasStatus == ProductStatus.CANCELLED) {
                    if (electricityRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (electricityRegistrationStatus != RegistrationStatus.STEP_TWO && electricityRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        if (electricityRegistrationStatus == RegistrationStatus.OBJECTION || electricityRegistrationStatus == RegistrationStatus.REJECTION || electricityRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (electricityRegistrationStatus == RegistrationStatus.STEP_ONE) {
                    if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        if (gasRegistrationStatus == RegistrationStatus.OBJECTION || gasRegistrationStatus == RegistrationStatus.REJECTION || gasRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (electricityRegistrationStatus != RegistrationStatus.STEP_TWO && electricityRegistrationStatus != RegistrationStatus.STEP_THREE) {
                    if (electricityRegistrationStatus != RegistrationStatus.OBJECTION && electricityRegistrationStatus != RegistrationStatus.REJECTION && electricityRegistrationStatus != RegistrationStatus.WITHDRAWAL) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.INVISIBLE, true));
                    } else if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        // Both fuels have an objection-type status. Two failure cards follow
                        // SWITCH_STARTED, electricity first, and the gas one takes the focus.
                        // Example: electricity REJECTION with gas OBJECTION gives REJECTION at key
                        // 1 and the focused OBJECTION card at key 2.
                        if (gasRegistrationStatus == RegistrationStatus.OBJECTION || gasRegistrationStatus == RegistrationStatus.REJECTION || gasRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.DARK, false));
                            index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                            index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                        }
                    } else {
                        // Gas in STEP_TWO or STEP_THREE after an electricity failure: the gas
                        // meter read, key 2, takes the focus and comes before every electricity
                        // step.
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                    if (gasRegistrationStatus == RegistrationStatus.OBJECTION || gasRegistrationStatus == RegistrationStatus.REJECTION || gasRegistrationStatus == RegistrationStatus.WITHDRAWAL) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else {
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                }
            } else {
                // Dual path. It is reached when there is a dual-fuel registration, when the
                // first-login check is true, or when both products are cancelled.
                // dualRegistrationStatus is null when the account has no dual-fuel registration or
                // that registration has no status.
                PreLiveDetails dualFuelRegistration = billingAccount.getDualFuelRegistration();
                RegistrationStatus dualRegistrationStatus = dualFuelRegistration != null ? dualFuelRegistration.getRegistrationStatus() : null;
                // Both cancelled: a two-card timeline in which the CANCELLED card closes it and
                // has the focus.
                if (bothCancelled) {
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.INVISIBLE, true));
                } else if (!isOnlineRegistration && !bothLive) {
                    if (dualRegistrationStatus == RegistrationStatus.STEP_ONE) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_DUAL, CardTone.LIGHT, CardTone.LIGHT, false));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_DUAL, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    } else if (dualRegistrationStatus != RegistrationStatus.STEP_TWO && dualRegistrationStatus != RegistrationStatus.STEP_THREE) {
                        if (dualRegistrationStatus == null) {
                            index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.INVISIBLE, true));
                        }
                    } else {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_DUAL, CardTone.DARK, CardTone.LIGHT, true));
                        index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_DUAL, CardTone.LIGHT, CardTone.INVISIBLE, false));
                    }
                } else {
                    // First-login check true, or both products live: every step shows as done, and
                    // SUPPLY_START_DUAL closes the timeline with the focus. The meter-read step is
                    // two single cards when hasOmrMismatch is true, and one METER_READ_DUAL card
                    // otherwise, giving four or three cards.
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    if (isOmrAccount) {
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                    } else {
                        index = this.addCard(cards, index, new Card(CardType.METER_READ_DUAL, CardTone.DARK, CardTone.DARK, false));
                    }

                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_DUAL, CardTone.DARK, CardTone.INVISIBLE, true));
                }
            }
        } else if (electricityProduct != null) {
            // Electricity only. Cancelled and live give finished two- and three-card timelines.
            // STEP_ONE focuses SWITCH_STARTED, and STEP_TWO or STEP_THREE focuses the meter read.
            // An objection-type status focuses its failure card. Null gives one focused
            // SWITCH_STARTED card, and any other value adds no card.
            if (electricityStatus == ProductStatus.CANCELLED) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.INVISIBLE, true));
            } else if (electricityStatus == ProductStatus.LIVE) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.DARK, CardTone.INVISIBLE, true));
            } else if (electricityRegistrationStatus == RegistrationStatus.STEP_ONE) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.LIGHT, true));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
            } else if (electricityRegistrationStatus != RegistrationStatus.STEP_TWO && electricityRegistrationStatus != RegistrationStatus.STEP_THREE) {
                if (electricityRegistrationStatus != RegistrationStatus.OBJECTION && electricityRegistrationStatus != RegistrationStatus.REJECTION && electricityRegistrationStatus != RegistrationStatus.WITHDRAWAL) {
                    if (electricityRegistrationStatus == null) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.INVISIBLE, true));
                    }
                } else {
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(this.toObjectionCardType(electricityRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.LIGHT, CardTone.LIGHT, false));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
                }
            } else {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_ELECTRICITY, CardTone.DARK, CardTone.LIGHT, true));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_ELECTRICITY, CardTone.LIGHT, CardTone.INVISIBLE, false));
            }
        } else if (gasProduct != null) {
            // Gas only: the same cases as the electricity-only branch, using the gas status, the
            // gas registration status and the gas card types.
            if (gasStatus == ProductStatus.CANCELLED) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.CANCELLED, CardTone.DARK, CardTone.INVISIBLE, true));
            } else if (gasStatus == ProductStatus.LIVE) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.DARK, CardTone.INVISIBLE, true));
            } else if (gasRegistrationStatus == RegistrationStatus.STEP_ONE) {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.LIGHT, true));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
            } else if (gasRegistrationStatus != RegistrationStatus.STEP_TWO && gasRegistrationStatus != RegistrationStatus.STEP_THREE) {
                if (gasRegistrationStatus != RegistrationStatus.OBJECTION && gasRegistrationStatus != RegistrationStatus.REJECTION && gasRegistrationStatus != RegistrationStatus.WITHDRAWAL) {
                    if (gasRegistrationStatus == null) {
                        index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.INVISIBLE, true));
                    }
                } else {
                    index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                    index = this.addCard(cards, index, new Card(this.toObjectionCardType(gasRegistrationStatus), CardTone.DARK, CardTone.LIGHT, true));
                    index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.LIGHT, CardTone.LIGHT, false));
                    index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
                }
            } else {
                index = this.addCard(cards, index, new Card(CardType.SWITCH_STARTED, CardTone.INVISIBLE, CardTone.DARK, false));
                index = this.addCard(cards, index, new Card(CardType.METER_READ_SINGLE_GAS, CardTone.DARK, CardTone.LIGHT, true));
                index = this.addCard(cards, index, new Card(CardType.SUPPLY_START_GAS, CardTone.LIGHT, CardTone.INVISIBLE, false));
            }
        }

        // The account selector goes after the last timeline card, never takes the focus and has
        // invisible connectors. Its returned index is not kept because nothing follows it. If no
        // timeline card was added, it lands at key 0.
        if (showAccountSelector) {
            this.addCard(cards, index, new Card(CardType.ACCOUNT_SELECTOR, CardTone.INVISIBLE, CardTone.INVISIBLE, false));
        }

        return cards;
    }

    /**
     * Returns the key of the first card whose focus flag is set, walking the map in its iteration
     * order. With no focused card, an empty map included, it returns 0, the same value as a focus
     * on the first card.
     */
    public final int findFocusIndex(Map<Integer, Card> cardsMap) {
        for (Map.Entry<Integer, Card> entry : cardsMap.entrySet()) {
            if (entry.getValue().isFocus()) {
                return entry.getKey();
            }
        }

        return 0;
    }

    /**
     * Returns the raw end-date string of the card's OMR window from getMilestoneDates. It is null
     * for card types other than the three meter reads, or when no dates exist.
     */
    public final String getOmrWindowEnd(CardType cardType, BillingAccount billingAccount) {
        MilestoneDates milestoneDates = this.getMilestoneDates(cardType, billingAccount);
        return milestoneDates != null ? milestoneDates.getOmrWindowEndDate() : null;
    }

    /**
     * Start-date counterpart of getOmrWindowEnd, with the same null cases.
     */
    public final String getOmrWindowStart(CardType cardType, BillingAccount billingAccount) {
        MilestoneDates milestoneDates = this.getMilestoneDates(cardType, billingAccount);
        return milestoneDates != null ? milestoneDates.getOmrWindowStartDate() : null;
    }

    /**
     * Both reading calendars are fetched first, whatever the card type. METER_READ_DUAL prefers
     * the electricity calendar and falls back to gas. Each single meter-read card returns its own
     * fuel's calendar, even when that is null. Every other card type gives null.
     */
    public final Calendar getCardDate(CardType cardType, BillingAccount billingAccount) {
        Calendar electricityCalendar = MeteredProductHelper.INSTANCE.getElectricityReadingCalendar(billingAccount);
        Calendar gasCalendar = MeteredProductHelper.INSTANCE.getGasReadingCalendar(billingAccount);
        if (cardType == CardType.METER_READ_DUAL) {
            if (electricityCalendar != null) {
                return electricityCalendar;
            }

            return gasCalendar;
        } else {
            if (cardType == CardType.METER_READ_SINGLE_ELECTRICITY) {
                return electricityCalendar;
            }

            if (cardType != CardType.METER_READ_SINGLE_GAS) {
                return null;
            }

            return gasCalendar;
        }
    }

    /**
     * Electricity meters with their registers, built by buildMeterRegisters.
     */
    public final List<Pair<String, Map<String, String>>> getElectricityMeters(BillingAccount billingAccount) {
        return this.buildMeterRegisters(billingAccount, true);
    }

    /**
     * Gas meters with their registers, built by buildMeterRegisters.
     */
    public final List<Pair<String, Map<String, String>>> getGasMeters(BillingAccount billingAccount) {
        return this.buildMeterRegisters(billingAccount, false);
    }

    /**
     * Uses the end of the card's OMR window, unless parseJsonDate gives null for it or it falls on
     * today. In those cases the supply start date is parsed instead. Example: a window ending
     * today returns the supply start date, while one ending tomorrow returns that end date. The
     * result is still null when the supply start date also parses to null.
     */
    public final Calendar getOmrOrSupplyDate(CardType cardType, BillingAccount billingAccount) {
        MilestoneDates milestoneDates = this.getMilestoneDates(cardType, billingAccount);
        Calendar omrEndCalendar = MeteredProductHelper.INSTANCE.parseJsonDate(milestoneDates != null ? milestoneDates.getOmrWindowEndDate() : null);
        if (omrEndCalendar == null || DateFormatter.INSTANCE.isToday(omrEndCalendar)) {
            omrEndCalendar = MeteredProductHelper.INSTANCE.parseJsonDate(milestoneDates != null ? milestoneDates.getSupplyStartDate() : null);
        }

        return omrEndCalendar;
    }

    /**
     * Reads the electricity product's status first. Gas cards, SUPPLY_START_DUAL and a missing
     * electricity status switch to the gas product's status instead, so METER_READ_DUAL and the
     * remaining types report electricity when it has a status. Once switched to gas, a missing gas
     * product gives null, with no return to electricity.
     */
    public final ProductStatus getProductStatusForCard(CardType cardType, BillingAccount billingAccount) {
        MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        ProductStatus productStatus = product != null ? product.getStatus() : null;
        if (cardType == CardType.METER_READ_SINGLE_GAS || cardType == CardType.SUPPLY_START_GAS || cardType == CardType.SUPPLY_START_DUAL || productStatus == null) {
            product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
            productStatus = product != null ? product.getStatus() : null;
        }

        return productStatus;
    }

    /**
     * A dual-fuel registration wins outright: its registration start date is returned, even when
     * null, with no fallback to the products. Without one, electricity's date is used, and gas's
     * date is tried only when electricity gives null.
     */
    public final String getRegistrationStartDate(BillingAccount billingAccount) {
        if (billingAccount.getDualFuelRegistration() != null) {
            PreLiveDetails dualFuelRegistration = billingAccount.getDualFuelRegistration();
            MilestoneDates dualMilestoneDates = dualFuelRegistration != null ? dualFuelRegistration.getMilestoneDates() : null;
            return dualMilestoneDates != null ? dualMilestoneDates.getRegistrationStartDate() : null;
        } else {
            MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
            MilestoneDates milestoneDates = product != null && product.getPreLiveDetails() != null ? product.getPreLiveDetails().getMilestoneDates() : null;
            String date = milestoneDates != null ? milestoneDates.getRegistrationStartDate() : null;
            if (date == null) {
                product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
                milestoneDates = product != null && product.getPreLiveDetails() != null ? product.getPreLiveDetails().getMilestoneDates() : null;
                date = milestoneDates != null ? milestoneDates.getRegistrationStartDate() : null;
            }

            return date;
        }
    }

    /**
     * Dual cards read the dual-fuel registration, electricity cards the electricity product and
     * gas cards the gas product. Any other card type, such as SWITCH_STARTED or CANCELLED, returns
     * null, as do a missing product or missing pre-live details.
     */
    public final RegistrationStatus getRegistrationStatusForCard(CardType cardType, BillingAccount billingAccount) {
        boolean dualCard = cardType == CardType.METER_READ_DUAL || cardType == CardType.SUPPLY_START_DUAL;
        boolean singleElectricityCard = cardType == CardType.METER_READ_SINGLE_ELECTRICITY || cardType == CardType.SUPPLY_START_ELECTRICITY;
        RegistrationStatus registrationStatus;
        PreLiveDetails preLiveDetails;
        if (dualCard) {
            preLiveDetails = billingAccount.getDualFuelRegistration();
            registrationStatus = preLiveDetails != null ? preLiveDetails.getRegistrationStatus() : null;
        } else {
            MeteredProduct product;
            if (singleElectricityCard) {
                product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
                // The assignment inside the condition stores the pre-live details only when a
                // product exists, so the status is never read from a null.
                registrationStatus = (product != null && (preLiveDetails = product.getPreLiveDetails()) != null) ? preLiveDetails.getRegistrationStatus() : null;
            } else {
                registrationStatus = null;
            }
            boolean singleGasCard = cardType == CardType.METER_READ_SINGLE_GAS || cardType == CardType.SUPPLY_START_GAS;
            // Electricity cards and cards for neither fuel return here. Only gas cards go on to
            // replace the status with the gas one.
            if (!singleGasCard) {
                return registrationStatus;
            }
            product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
            registrationStatus = (product != null && (preLiveDetails = product.getPreLiveDetails()) != null) ? preLiveDetails.getRegistrationStatus() : null;
        }
        return registrationStatus;
    }

    /**
     * A dual-fuel registration's supply start date is returned as it is, null included. Without
     * one, the per-product rule below decides which product's date is returned.
     */
    public final String getSupplyStartDate(BillingAccount billingAccount) {
        String date = null;
        if (billingAccount.getDualFuelRegistration() != null) {
            PreLiveDetails dualFuelRegistration = billingAccount.getDualFuelRegistration();
            MilestoneDates dualMilestoneDates = dualFuelRegistration != null ? dualFuelRegistration.getMilestoneDates() : null;
            return dualMilestoneDates != null ? dualMilestoneDates.getSupplyStartDate() : null;
        } else {
            MeteredProductHelper.INSTANCE.hasElectricityProduct(billingAccount, false);
            // The electricity date is read first so that it can be returned when there is no gas
            // product.
            MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
            MilestoneDates milestoneDates = product != null && product.getPreLiveDetails() != null ? product.getPreLiveDetails().getMilestoneDates() : null;
            String electricityDate = milestoneDates != null ? milestoneDates.getSupplyStartDate() : null;
            // With a gas product, the gas supply start date is used even if an
            // electricity date exists. If the gas date is then missing, the result is null rather
            // than falling back to the electricity date.
            if (MeteredProductHelper.INSTANCE.hasGasProduct(billingAccount, false) || electricityDate == null) {
                product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
                milestoneDates = product != null && product.getPreLiveDetails() != null ? product.getPreLiveDetails().getMilestoneDates() : null;
                String gasDate = milestoneDates != null ? milestoneDates.getSupplyStartDate() : null;
                if (gasDate != null) {
                    date = gasDate;
                }
            } else {
                date = electricityDate;
            }

            return date;
        }
    }

    /**
     * Compares only the electricity product's status; the gas product is never checked. Passing
     * null matches an account without an electricity product, or one whose status is null.
     */
    public final boolean hasProductStatus(BillingAccount billingAccount, ProductStatus productStatus) {
        MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        return (product != null ? product.getStatus() : null) == productStatus;
    }

    /**
     * True when the electricity product's registration status equals status. A missing product or
     * missing pre-live details counts as null, so passing null asks whether no electricity
     * registration status is known.
     */
    public final boolean hasElectricityRegistrationStatus(BillingAccount billingAccount, RegistrationStatus status) {
        MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        RegistrationStatus registrationStatus;
        PreLiveDetails preLiveDetails;
        if (product != null) {
            preLiveDetails = product.getPreLiveDetails();
            registrationStatus = preLiveDetails != null ? preLiveDetails.getRegistrationStatus() : null;
        } else {
            registrationStatus = null;
        }

        return registrationStatus == status;
    }

    /**
     * Gas counterpart of hasElectricityRegistrationStatus, with the same rule for nulls.
     */
    public final boolean hasGasRegistrationStatus(BillingAccount billingAccount, RegistrationStatus status) {
        MeteredProduct product = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
        RegistrationStatus registrationStatus;
        PreLiveDetails preLiveDetails;
        if (product != null) {
            preLiveDetails = product.getPreLiveDetails();
            registrationStatus = preLiveDetails != null ? preLiveDetails.getRegistrationStatus() : null;
        } else {
            registrationStatus = null;
        }

        return registrationStatus == status;
    }

    /**
     * A null getHasOmr counts as false for that product. METER_READ_DUAL needs both fuels to be
     * eligible, so an account with one product is never eligible for it. Each single meter-read
     * card checks its own fuel, and all other card types give false. Example: electricity true and
     * gas null give true for METER_READ_SINGLE_ELECTRICITY but false for METER_READ_DUAL.
     */
    public final boolean isOmrEligible(CardType cardType, BillingAccount billingAccount) {
        MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
        MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
        boolean electricityOmrEligible = electricityProduct != null && electricityProduct.getHasOmr() != null && electricityProduct.getHasOmr();

        boolean gasOmrEligible = gasProduct != null && gasProduct.getHasOmr() != null && gasProduct.getHasOmr();

        boolean isElectricityOmrEligible = cardType == CardType.METER_READ_DUAL ? electricityOmrEligible && gasOmrEligible : (cardType == CardType.METER_READ_SINGLE_ELECTRICITY ? electricityOmrEligible : (cardType == CardType.METER_READ_SINGLE_GAS ? gasOmrEligible : false));
        return isElectricityOmrEligible;
    }
}
