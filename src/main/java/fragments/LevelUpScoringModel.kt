package fragments

import android.content.res.Resources

/** What the Level-Up scoring screen reads its message lists from. */
class LevelUpScoringModel(val resources: Resources)
