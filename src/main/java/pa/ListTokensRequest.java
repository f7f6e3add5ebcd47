package pa;

public final class ListTokensRequest implements q9.j_2 {

    public final TapAndPayClient client;

    public ListTokensRequest(TapAndPayClient client) {
        this.client = client;
    }

    @Override
    public final void a(Object anyClient, Object taskSource) {
        TapAndPayClient client = this.client;
        // The casts match IsTokenizedRequest, so a wrong runtime type throws ClassCastException
        // before F3 runs.
        r9.c_2 apiClient = (g_2) anyClient;
        eb.m_2 source = (eb.m_2) taskSource;
        ((b0_2) apiClient.C())
                .F3(new b_2(client, source));
    }
}
