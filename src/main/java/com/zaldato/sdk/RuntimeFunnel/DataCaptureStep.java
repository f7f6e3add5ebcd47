package com.zaldato.sdk.RuntimeFunnel;

import java.util.Map;

import qj.e_2;

@SuppressWarnings("WeakerAccess")
public class DataCaptureStep extends FunnelStepView {
   
    /**
     * Adds nothing to the base step. All config and action parsing happens in the FunnelStepView
     * constructor.
     */
    public DataCaptureStep(Map<e_2, Object> data) {
        super(data);

    }
}
