package com.jallelor.sdk.analysis;

/**
 * The expressions the tracker evaluates: tc (too close), tf (too far), tb (too bright), sd (rate),
 * ev (lower bound), su (partial), sl (finished) and cl (level).
 */
public class TrackerExpressions {
    private final String tc, tf, tb, sd, ev, su, sl, cl;

    public TrackerExpressions(String tc, String tf, String tb, String sd, String ev, String su, String sl, String cl) {
        this.tc = tc;
        this.tf = tf;
        this.tb = tb;
        this.sd = sd;
        this.ev = ev;
        this.su = su;
        this.sl = sl;
        this.cl = cl;
    }

    public String getTc() { return tc; }
    public String getTf() { return tf; }
    public String getTb() { return tb; }
    public String getSd() { return sd; }
    public String getEv() { return ev; }
    public String getSu() { return su; }
    public String getSl() { return sl; }
    public String getCl() { return cl; }

    String getStableExpression() { return tc; }
    String getReadyExpression() { return tf; }
    String getTrackingExpression() { return tb; }
    String getRateExpression() { return sd; }
    String getLowerBoundExpression() { return ev; }
    String getPartialExpression() { return su; }
    String getFinishedExpression() { return sl; }
    String getLevelExpression() { return cl; }
}
