/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

/** Kind of a reCAPTCHA action, such as "login". */
public class d_2 {
    final String name;

    public d_2(String name) {
        this.name = name;
    }
}
