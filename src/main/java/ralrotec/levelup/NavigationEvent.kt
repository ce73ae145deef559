package ralrotec.levelup

/** Where the Level-Up config goes next: StartQuiz or ShowChoosePlanSheet. */
sealed class NavigationEvent
