/*
 * RalroTecResult value class holding a question count, equal and hashed by that count alone.
 */
package app.quiz.setup;

import app.strings.ToStringFormatter;

public final class MissedQuestionsRalroTecResult extends RalroTecResult {
    public final int questionCount;
    public MissedQuestionsRalroTecResult(int questionCount) {
        this.questionCount = questionCount;
    }
    @Override
    public final boolean equals(Object obj) {
        // The same reference skips the field check; otherwise only another
        // MissedQuestionsRalroTecResult with an identical count is equal.
        if (this != obj) {
            if (!(obj instanceof MissedQuestionsRalroTecResult)) {
                return false;
            }
            MissedQuestionsRalroTecResult missedQuestionsRalroTecResult = (MissedQuestionsRalroTecResult) obj;
            if (this.questionCount != missedQuestionsRalroTecResult.questionCount) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so a count of 10 hashes to 10 and equal results
        // share a hash.
        return Integer.hashCode(this.questionCount);
    }
    @Override
    public final java.lang.String toString() {
        // The count goes to ToStringFormatter.finish between the class prefix and the closing
        // parenthesis.
        return ToStringFormatter.finish(new StringBuilder("MissedQuestionsRalroTecResult(questionCount="), this.questionCount, ")");
    }
}
