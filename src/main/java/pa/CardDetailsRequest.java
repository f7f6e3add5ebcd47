package pa;

public final class CardDetailsRequest implements q9.j_2 {

    public final TapAndPayClient client;
    public final cb.a_2 details;

    public CardDetailsRequest(TapAndPayClient client, cb.a_2 details) {
        this.client = client;
        this.details = details;
    }

    @Override
    public final void a(Object anyClient, Object taskSource) {
        TapAndPayClient client = this.client;
        cb.a_2 details = this.details;
        // anyClient must be a g_2 and taskSource an eb.m_2, otherwise these casts throw
        // ClassCastException.
        r9.c_2 apiClient = (g_2) anyClient;
        eb.m_2 taskSource1 = (eb.m_2) taskSource;
            ((b0_2) apiClient.C())
                    .F(details, new BooleanResultCallback(client, taskSource1));
    }
}
