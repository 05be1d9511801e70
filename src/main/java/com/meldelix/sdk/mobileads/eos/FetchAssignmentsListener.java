package com.meldelix.sdk.mobileads.eos;

import java.util.Map;

/**
 * Receives the experiment assignments, keyed by experiment name, or null when they could not be
 * fetched.
 */
public interface FetchAssignmentsListener {
    void onFetchAssignmentsComplete(Map<String, EOSAssignment> assignments);
}
