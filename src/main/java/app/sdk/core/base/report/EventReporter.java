package app.sdk.core.base.report;

/** The reporting side's record of the user's consent. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private boolean consentGiven;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }
}
