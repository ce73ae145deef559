package app.obsarix

/** The grid adapter's name for a question's cell: the view model's [ObsaRixItem]. */
typealias QuestionCell = ObsaRixItem
