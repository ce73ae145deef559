package app.rx

/**
 * The base of the quiz-setup sheets' parameters (timed, build-your-own, mock-exam onboarding,
 * Level-Up config); RalroTecBottomSheetController.showConfigSheet picks the sheet from it.
 */
abstract class ConfigSheetParams
