package app.quiz

import android.widget.ImageView
import android.widget.LinearLayout
import com.cyriro.android.R

/**
 * Updates the quiz page indicator from the view state, or hides the overlay.
 */
class QuizPageIndicatorUpdater(private val fragment: RowViewHolder, private val kind: Int) : ob.e_2<Any?> {
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> {
                // This expects the pair built by TakeQuizMapper kind 2: view state first, serial
                // list second.
                val pair = p0 as Hb.j_2<*, *>
                val viewState = pair.y as TakeQuizViewState
                val highlightedStates = pair.z as List<String>
                val pageIndicator = fragment.takeQuizFragment.binding.pageIndicator
                // This is compared before pageCount is overwritten below; checking it afterwards
                // would always give false.
                val recreateViewStates = pageIndicator.pageCount != viewState.questionViewStates.size

                // These are set before the rebuild, because the loop reads pageCount and
                // selectedPosition back from the indicator.
                pageIndicator.selectedPosition = viewState.viewPagerCurrentItem
                pageIndicator.pageCount = viewState.questionViewStates.size
                pageIndicator.viewStates = viewState.questionViewStates
                pageIndicator.highlightedStates = highlightedStates
                if (recreateViewStates) {
                    // The page count changed, so rebuild one dot per page.
                    pageIndicator.removeAllViews()

                    val n = pageIndicator.pageCount
                    val selected = pageIndicator.selectedPosition

                    for (i in 0 until n) {
                        val dotImageView = ImageView(pageIndicator.context)
                        dotImageView.setImageResource(R.drawable.tab_indicator)
                        pageIndicator.setDotImage(dotImageView, i, selected)

                        // Dots share the width equally; every dot but the first gets a start margin.
                        dotImageView.layoutParams = LinearLayout.LayoutParams(
                            0,
                            pageIndicator.dotSpacing,
                            1f
                        ).apply {
                            marginStart = if (i != 0) pageIndicator.dotSize else 0
                        }

                        pageIndicator.addView(dotImageView)
                    }
                }
                else {
                    // Same page count, so only update the existing dots.
                    val selected = pageIndicator.selectedPosition

                    // Existing children are updated by index, and each child is cast to ImageView.
                    for (i in 0 until pageIndicator.childCount) {
                        pageIndicator.setDotImage(pageIndicator.getChildAt(i) as ImageView, i, selected)
                    }
                }
            }
            else ->
                fragment.takeQuizFragment.hideOverlay()
        }
    }
}
