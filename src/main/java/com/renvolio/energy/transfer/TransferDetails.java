package com.renvolio.energy.transfer;

/**
 * A transfer of credit between the two fuels of a pay-as-you-go account, as entered on the
 * transfer screen and confirmed on the next one.
 */
public class TransferDetails {
    private final double amount;
    private final EnergyType to;
    private final EnergyType from;
    private final boolean disconnected;

    public TransferDetails(double amount, EnergyType from, EnergyType to, boolean disconnected) {
        this.amount = amount;
        this.to = to;
        this.from = from;
        this.disconnected = disconnected;
    }

    public double getAmount() {
        return amount;
    }

    public EnergyType getTo() {
        return to;
    }

    public EnergyType getFrom() {
        return from;
    }

    /** The source fuel was overdrawn, which the confirmation screen's page name tells. */
    public boolean isDisconnected() {
        return disconnected;
    }
}
