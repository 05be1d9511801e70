/*
 * Saves the experiment tag-to-variant map from a successful request into the app config. Progress
 * and failure callbacks do nothing, so those outcomes save nothing here.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFAppConfig;

import java.util.Map;

class ExperimentVariantsCallback extends RequestCallback<Map<String, Integer>> {
  final WFApplication owner;
  ExperimentVariantsCallback(WFApplication parent) {
    owner = parent;
  }

  @Override
  public void onProgress(int instanceId, int total, int complete, boolean success,
      boolean timedOut, Map<String, Integer> exptTagAndVariants) {
    // No-op
  }

  @Override
  public void onFailure(int instanceId, ApiError errorCode, String errorMsg) {
    // No-op
  }

  @Override
  public void onSuccess(int instanceId, Map<String, Integer> exptTagAndVariants) {
    // A null or empty map is skipped, so such a response never triggers a save.
    if ((null != exptTagAndVariants) && (exptTagAndVariants.size() > 0)) {
      WFAppConfig.saveExperimentVariants(exptTagAndVariants);
    }
  }

}
