/*
 * Builds an unmodifiable two-element set through UniqueSets, which applies its null and duplicate
 * checks.
 */
package live.model;

import java.util.Set;

public final class SetUtils {
  public static Set newSetOf(Object object1, Object object2) {
    return UniqueSets.toUnmodifiableSet(new Object[] { object1, object2 });
  }
}
