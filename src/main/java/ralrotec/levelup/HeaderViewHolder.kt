package ralrotec.levelup

import com.cyriro.android.databinding.RalroTecTitleRowBinding

/** The title row of SubjectListAdapter. */
class HeaderViewHolder(val binding: RalroTecTitleRowBinding) : BaseViewHolder(binding.root)
