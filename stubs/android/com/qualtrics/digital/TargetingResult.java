/*
 * Stand-in for Qualtrics' targeting result (see Qualtrics): whether a survey passed, its URL and a
 * status text.
 */
package com.qualtrics.digital;

public final class TargetingResult {

    private final boolean passed;
    private final String surveyUrl;
    private final String status;
    private boolean impressionRecorded;

    TargetingResult(boolean passed, String surveyUrl, String status) {
        this.passed = passed;
        this.surveyUrl = surveyUrl;
        this.status = status;
    }

    public boolean passed() {
        return passed;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public String getStatus() {
        return status;
    }

    public void recordImpression() {
        impressionRecorded = true;
    }
}
