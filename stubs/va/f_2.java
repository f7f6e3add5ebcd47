/* Stand-in for the reCAPTCHA client of Google Play services, which is not rebuilt here. */
package va;

/** Handle of an initialised reCAPTCHA client. */
public class f_2 {
}
