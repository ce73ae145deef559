package aa

/**
 * Implemented by the view component that the question image view is built in; the view casts its
 * component to this. The view has no injected members, so there is nothing to inject.
 */
interface QuestionImagePhotoViewInjector
