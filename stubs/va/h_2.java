/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

/** Result of a reCAPTCHA action: b() is its token. */
public abstract class h_2 {
    public abstract String b();
}
