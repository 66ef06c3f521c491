/*
 * Stand-in for the Facebook SDK's GraphRequestBatch: requests run together.
 */
package com.facebook;

import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {

    final List<GraphRequest> requests;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }
}
