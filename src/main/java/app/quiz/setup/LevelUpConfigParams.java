/*
 * ConfigSheetParams value for the level-up config sheet, equal by its single flag; the controller
 * copies the flag into the sheet's arguments.
 */
package app.quiz.setup;

import app.rx.ConfigSheetParams;
import app.strings.ToStringFormatter;

public final class LevelUpConfigParams extends ConfigSheetParams {
    public final boolean fromQuizResults;
    public LevelUpConfigParams(boolean fromQuizResults) {
        this.fromQuizResults = fromQuizResults;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LevelUpConfigParams)) {
                return false;
            }
            LevelUpConfigParams levelUpConfigParams = (LevelUpConfigParams) obj;
            // Instances with the same flag are equal: LevelUpConfigParams(true) equals another
            // LevelUpConfigParams(true) but not LevelUpConfigParams(false).
            if (this.fromQuizResults != levelUpConfigParams.fromQuizResults) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Hashes only the flag, matching equals.
        return Boolean.hashCode(this.fromQuizResults);
    }
    @Override
    public final java.lang.String toString() {
        // Passes the prefix, the flag and the closing parenthesis to ToStringFormatter.finish.
        return ToStringFormatter.finish(new StringBuilder("LevelUpConfigParams(fromQuizResults="), this.fromQuizResults, ")");
    }
}
