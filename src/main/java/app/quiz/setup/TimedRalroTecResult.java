/*
 * RalroTecResult value class carrying a time in minutes, equal and hashed by that number alone.
 */
package app.quiz.setup;

import app.strings.ToStringFormatter;

public final class TimedRalroTecResult extends RalroTecResult {
    public final int timeMinutes;
    public TimedRalroTecResult(int timeMinutes) {
        this.timeMinutes = timeMinutes;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TimedRalroTecResult)) {
                return false;
            }
            TimedRalroTecResult timedRalroTecResult = (TimedRalroTecResult) obj;
            // Equal only when the minutes match: 15 equals 15 but not 20.
            if (this.timeMinutes != timedRalroTecResult.timeMinutes) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Integer.hashCode yields the int unchanged, so 15 minutes hashes to 15.
        return Integer.hashCode(this.timeMinutes);
    }
    @Override
    public final java.lang.String toString() {
        // The minutes value is handed to ToStringFormatter.finish between the class prefix and the
        // closing parenthesis.
        return ToStringFormatter.finish(new StringBuilder("TimedRalroTecResult(timeMinutes="), this.timeMinutes, ")");
    }
}
