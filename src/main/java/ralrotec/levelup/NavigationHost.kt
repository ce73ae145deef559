/*
 * Lets the sheet hand each NavigationEvent to its host activity, which acts on it.
 */
package ralrotec.levelup

/** Carries out the Level-Up config's navigation: a quiz to start or the plan sheet to show. */
interface NavigationHost {
    fun navigate(event: NavigationEvent)
}
