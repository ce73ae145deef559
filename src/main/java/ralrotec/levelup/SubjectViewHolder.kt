/*
 * Holds a subject row binding, the level widgets it last added, and the name's original typeface.
 */
package ralrotec.levelup

import android.graphics.Typeface
import com.cyriro.android.databinding.LevelUpSubjectRowBinding
import com.cyriro.android.widget.LevelUpProgressWidget

class SubjectViewHolder(val binding: LevelUpSubjectRowBinding) : BaseViewHolder(binding.root) {
    var levelWidgets: List<LevelUpProgressWidget> = emptyList()
    val typeface: Typeface = binding.subjectName.typeface
}
