// Stand-in for Amazon In-App Purchasing: the answer to a product-data request.
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.Set;

public final class ProductDataResponse {
    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus status;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestId requestId, RequestStatus status, Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.status = status;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public Set<String> getUnavailableSkus() {
        return Collections.unmodifiableSet(unavailableSkus);
    }
}
