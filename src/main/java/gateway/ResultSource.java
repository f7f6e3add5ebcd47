/*
 * Interface whose two getters return l_2, one taking an isECI flag.
 */
package gateway;

import eb.l_2;

public interface ResultSource {

  l_2 getPrimary();

  l_2 getWithOption(boolean isECI);
}
