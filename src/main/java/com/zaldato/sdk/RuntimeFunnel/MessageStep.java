/*
 * Defines a funnel step that passes its step map to the base class and does nothing when shown.
 */
package com.zaldato.sdk.RuntimeFunnel;

import java.util.Map;

import com.cognitect.transit.Keyword;

public class MessageStep extends FunnelStepView {

    public MessageStep(Map<Keyword,Object> step) {
        super(step);
    }

    @Override
    public void show(FunnelView funnelView) {

    }
}
