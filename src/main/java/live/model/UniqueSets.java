/*
 * Copies an array into an unmodifiable HashSet-backed set sized to the array length, rejecting
 * nulls and repeats.
 */
package live.model;

import java.util.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UniqueSets {
  public static Set toUnmodifiableSet(Object[] objects) {
    HashSet hashSet = new HashSet(objects.length);
    for (Object object : objects) {
      Objects.requireNonNull(object);
      // add returns false for an element already present, so input such as ("a", "a") throws
      // instead of collapsing silently.
      if (hashSet.add(object)) {
        continue;
      }
      throw new IllegalArgumentException("duplicate element: " + object);
    }
    return Collections.unmodifiableSet(hashSet);
  }
}
