/*
 * A funnel step that adds nothing of its own; all its behaviour is inherited from FunnelStepView.
 */
package com.zaldato.sdk.RuntimeFunnel;

import java.util.Map;

import com.cognitect.transit.Keyword;

@SuppressWarnings("WeakerAccess")
public class DataCaptureStep extends FunnelStepView {
   
    public DataCaptureStep(Map<Keyword, Object> data) {
        super(data);

    }
}
