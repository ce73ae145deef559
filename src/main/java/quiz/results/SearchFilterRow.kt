/*
 * A row of view type 1 for the search bar, with value equality written by hand over its three
 * fields instead of using a data class.
 */
package quiz.results

import com.cyriro.android.api.common.Subject

class SearchFilterRow(
  val searchText: String,
  val resultCountText: String?,
  val filteredSubjects: List<Subject>
) : QuestionListRow(1) {

  // Compared, hashed and printed in the order searchText, filteredSubjects, resultCountText
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // null and any other row type are unequal.
    if (other !is SearchFilterRow) return false
    return searchText == other.searchText &&
      filteredSubjects == other.filteredSubjects &&
      resultCountText == other.resultCountText
  }

  /**
   * Combines the same three fields that equals compares with the usual 31 multiplier, so equal
   * rows hash alike; a null resultCountText adds 0.
   */
  override fun hashCode(): Int =
    (searchText.hashCode() * 31 + filteredSubjects.hashCode()) * 31 + (resultCountText?.hashCode() ?: 0)

  override fun toString(): String =
    "SearchFilterRow(searchText=$searchText, filteredSubjects=$filteredSubjects, resultCountText=$resultCountText)"
}
