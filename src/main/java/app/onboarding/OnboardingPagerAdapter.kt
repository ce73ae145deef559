/*
 * Supplies the onboarding pager's pages from the OnboardingPage array held by the dispatcher.
 * onCreateViewHolder inflates a page layout, looks up four image views by id and throws for the
 * first one it cannot find. onBindViewHolder sets the holder's image, its content description and
 * three decorations that depend on position.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.FourViewBinding
import app.dispatch2.FixedContent

class OnboardingPagerAdapter(dispatcher: FixedContent) :
    RecyclerView.Adapter<OnboardingPageViewHolder>() {

    /**
     * The array's length is the item count, and each adapter position indexes into the array.
     */
    val pages: Array<OnboardingPage> = dispatcher.target as Array<OnboardingPage>

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onBindViewHolder(holder: OnboardingPageViewHolder, position: Int) {
        // Position 0 and position 1 each show different decorations, and every later position
        // hides all three. All three are set on every bind because RecyclerView reuses holders
        // across positions.
        val binding = holder.binding

        (binding.fifth as ImageView).visibility = if (position == 0) View.VISIBLE else View.GONE
        (binding.third as ImageView).visibility = if (position == 0) View.VISIBLE else View.GONE
        (binding.second as ImageView).visibility = if (position == 1) View.VISIBLE else View.GONE

        // Example: position 2 loads pages[2].imageRes into fourth and resolves
        // pages[2].contentDescriptionRes through the root's resources.
        val pageImageRes = pages[position].imageRes
        val pageImage = binding.fourth as ImageView
        pageImage.setImageResource(pageImageRes)

        val pageDescriptionRes = pages[position].contentDescriptionRes
        pageImage.contentDescription = (binding.first as ConstraintLayout).resources.getString(pageDescriptionRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingPageViewHolder {
        // The layout is inflated without a parent, so the root has no layout params until
        // MATCH_PARENT params are set on it below.
        val view = LayoutInflater.from(parent.context).inflate(2131558493, null, false)
        // Id of the first child view that could not be found
        var missingId = 2131362001
        val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131362001)
        if (firstImage != null) {
            missingId = 2131362002
            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131362002)
            if (secondImage != null) {
                missingId = 2131362057
                val thirdImage = ViewBindings.findChildViewById<ImageView>(view, 2131362057)
                if (thirdImage != null) {
                    missingId = 2131363159
                    val fourthImage = ViewBindings.findChildViewById<ImageView>(view, 2131363159)
                    if (fourthImage != null) {
                        val root = view as ConstraintLayout
                        val holderBinding = FourViewBinding(root, firstImage, secondImage, thirdImage, fourthImage, 9)
                        root.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                        return OnboardingPageViewHolder(holderBinding)
                    }
                }
            }
        }
        // Example: if the first two ids resolve and the third does not, missingId holds the third
        // id and the message names that resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
