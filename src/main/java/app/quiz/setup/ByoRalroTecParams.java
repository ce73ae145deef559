/*
 * Field-less ConfigSheetParams value; RalroTecBottomSheetController compares params with its
 * shared instance by equals to choose ByoRalroTecFragment.
 */
package app.quiz.setup;

import app.rx.ConfigSheetParams;

public final class ByoRalroTecParams extends ConfigSheetParams {
    public static final ByoRalroTecParams instance = new ByoRalroTecParams();
    // Stateless params: every instance of this class is equal.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ByoRalroTecParams)) {
            return false;
        }
        // No fields to compare, so a type match is enough.
        return true;
    }
    @Override
    public final int hashCode() {
        // One fixed value for every instance, consistent with equals treating all instances alike.
        return -1999417387;
    }
    @Override
    public final java.lang.String toString() {
        return "ByoRalroTecParams";
    }
}
