/* Stand-in for Google Play services (Google Pay / Tap and Pay client API): only the members the app calls. */
package cb;

/** Is-tokenized request: the card's last four digits, network and token service provider. */
public final class a_2 {
    public final String panLast4;
    public final int network;
    public final int tokenServiceProvider;

    a_2(String panLast4, int network, int tokenServiceProvider) {
        this.panLast4 = panLast4;
        this.network = network;
        this.tokenServiceProvider = tokenServiceProvider;
    }
}
