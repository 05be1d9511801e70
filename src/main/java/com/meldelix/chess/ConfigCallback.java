/*
 * Handles the app config request. Each partial map is saved to the app config. Completion and
 * failure both clear the manager's pending config request. On completion the caller is told with a
 * null value. A patch is then applied from the configured patch server, but only when patching is
 * enabled, a context exists, the network is enabled and the patch service is ready.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFAppConfig;

import java.util.Map;

class ConfigCallback extends ServiceCallbackBase {

  final AppDataManager outer;

  ConfigCallback(AppDataManager this_obj, Context context, ServiceCallback callback) {
    super(context, callback);
    this.outer = this_obj;
  }

  @Override
  public void onComplete(int requestId, Object object) {
    onConfigReady(requestId, (Map) object);
  }

  @Override
  public void onPartial(int requestId, Object object) {
    saveConfig(requestId, (Map) object);
  }

  public void saveConfig(int requestId, Map<String, Object> data) {
    // A null partial map is ignored, leaving the saved config as it was.
    if (data != null) {
      WFAppConfig.saveConfig(data);
    }
  }

  @Override
  public void onFailure(int requestId, ApiError serverErrorCode, String errorMessage) {
    this.outer.pendingConfigRequest = null;
    super.onFailure(requestId, serverErrorCode, errorMessage);
  }

  public void onConfigReady(int requestId, Map<String, Object> data) {
    // This is cleared before the caller is notified, so the caller's completion handler already
    // sees no pending request.
    this.outer.pendingConfigRequest = null;
    if (this.callback != null) {
      this.callback.onComplete(null);
    }
    Context context = getContext();
    // The null check on the context comes before the network lookup that needs it.
    boolean shouldPatch =
        WFAppConfig.isPatcherEnabled() && context != null && AppConfig.isNetworkEnabled(context);

    if (shouldPatch && ServiceLocator.getPatchService().isReady()) {
      String patchServer = WFAppConfig.getPatchServer();
      ServiceLocator.getPatchService().applyPatch(patchServer, null);
    }
  }
}
