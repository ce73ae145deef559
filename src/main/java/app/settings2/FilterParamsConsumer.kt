/*
 * Receives filter parameters from FilterParamsMapper and shows the filter bottom sheet with them;
 * any other input type fails the cast.
 */
package app.settings2

import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetController
import io.reactivex.rxjava3.functions.Consumer

internal class FilterParamsConsumer(private val filterSheet: FilterBottomSheetController) : Consumer<Any> {
    override fun accept(params: Any) {
        filterSheet.showSheet(params as FilterBottomSheetFragment.Params)
    }
}
