/*
 * Predicate that delegates to UserProfile.isZaltaLix, so it matches decorations of type "sofa".
 * setSofaEffect passes it to removeIf.
 */
package app.decor;

import java.util.function.Predicate;

public final class ZaltaLixFilter implements Predicate<Decoration> {
    public ZaltaLixFilter() {
    }

    @Override
    public final boolean test(Decoration decor) {
        return UserProfile.isZaltaLix(decor);
    }
}
