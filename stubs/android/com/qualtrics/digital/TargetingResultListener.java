/*
 * Stand-in for Qualtrics' targeting callback (see Qualtrics).
 */
package com.qualtrics.digital;

public interface TargetingResultListener {

    void onTargetingResult(TargetingResult result);
}
