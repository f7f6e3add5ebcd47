/*
 * Runs its request on a connection: a casts the client to g_2, takes C() as b0_2 and calls F with
 * the cb.a_2 and a BooleanResultCallback around the eb.m_2, whose boolean reply goes to q9.n_2.c.
 */
package pa;

public final class IsTokenizedRequest implements q9.j_2 {

    public final TapAndPayClient client;
    public final cb.a_2 request;

    public IsTokenizedRequest(TapAndPayClient client, cb.a_2 request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void a(Object anyClient, Object taskSource) {
        TapAndPayClient client = this.client;
        cb.a_2 request = this.request;
        r9.c_2 apiClient = (g_2) anyClient;
        eb.m_2 source = (eb.m_2) taskSource;
            ((b0_2) apiClient.C())
                    .F(request, new BooleanResultCallback(client, source));
    }
}
