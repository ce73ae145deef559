/*
 * An RxJava Consumer tied to TakeQuizFragment. Kind 0 ignores its value and moves the quiz
 * container to the setSelected state. Any other kind treats the value as an image URL, loads it
 * into the question photo and fades in the zoomable image container.
 */
package app.quiz

import com.cyriro.android.R
import com.cyriro.android.takequiz.TakeQuizFragment

class TakeQuizConsumer(private val fragment: TakeQuizFragment, private val kind: Int) : io.reactivex.rxjava3.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        when (kind) {
            0 ->
                fragment.binding.quizContainer.transitionToState(R.id.setSelected)
            else -> {
                val uri = p0 as String
                val binding = fragment.binding

                binding.questionPhoto.setImageUrl(uri)

                // Fade in the zoomable image container, then hide the quiz container.
                val imageContainer = binding.takeQuizZoomableImageContainer
                val showImageContainer = SetVisibilityRunnable(imageContainer, 0)
                val hideQuizContainer = QuizContainerVisibilityRunnable(fragment, 0)

                // The image container becomes visible when the fade starts, and the quiz container
                // is hidden only when it ends, so both are on screen during the fade.
                imageContainer.animate()
                    .alpha(1f)
                    .withStartAction(showImageContainer)
                    .withEndAction(hideQuizContainer)
                    .start()
            }
        }
    }
}
