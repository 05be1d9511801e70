// Stand-in for Amazon Publisher Services: a bid; the stand-in's bids carry no targeting keywords.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final String bidId;
    private final List<DTBAdSize> sizes;

    DTBAdResponse(String bidId, List<DTBAdSize> sizes) {
        this.bidId = bidId;
        this.sizes = new ArrayList<>(sizes);
    }

    public String getBidId() {
        return bidId;
    }

    public List<DTBAdSize> getDTBAds() {
        return new ArrayList<>(sizes);
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return new HashMap<>();
    }
}
