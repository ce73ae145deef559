/*
 * Shows exam versions in a RecyclerView, one text row each, and pushes the tapped version to a
 * subject that a presenter can subscribe to.
 */
package examversion

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.api.common.ExamMetadata
import io.reactivex.rxjava3.subjects.PublishSubject

/** One row per version: the exam's name and its version number; a tap reports the version. */
class ExamVersionAdapter : ListAdapter<ExamMetadata, ExamVersionAdapter.VersionViewHolder>(DIFF_CALLBACK) {

    /**
     * A PublishSubject keeps no past taps, so only subscribers present at the moment of a tap
     * receive it.
     */
    val selections: PublishSubject<ExamMetadata> = PublishSubject.create()

    class VersionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder =
        VersionViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
        val version = getItem(position)
        val number = version.compositeKey.version
        // For an exam named "Exam" with version 2.1.0 the row reads "Exam 2.1.0".
        holder.text.text = "${version.name} ${number.major}.${number.minor}.${number.patch}"
        // The listener is set again on every bind, so a recycled row reports the version it now
        // shows.
        holder.text.setOnClickListener { selections.onNext(version) }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ExamMetadata>() {
            // Rows are matched by composite key and redrawn when any other field of the metadata
            // differs.
            override fun areItemsTheSame(oldItem: ExamMetadata, newItem: ExamMetadata) = oldItem.compositeKey == newItem.compositeKey
            override fun areContentsTheSame(oldItem: ExamMetadata, newItem: ExamMetadata) = oldItem == newItem
        }
    }
}
