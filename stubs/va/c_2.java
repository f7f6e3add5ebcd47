/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

/** A reCAPTCHA action to get a token for. */
public class c_2 {
    final d_2 type;

    public c_2(d_2 type) {
        this.type = type;
    }
}
