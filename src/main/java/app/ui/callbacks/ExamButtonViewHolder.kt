/*
 * Holder for the adapter's footer-button row, which keeps its binding for onBindViewHolder.
 */
package app.ui.callbacks

import android.widget.LinearLayout

import com.google.android.gms.internal.measurement.I1_2

class ExamButtonViewHolder(
    val binding: I1_2
) : ExamViewHolder(binding.z as LinearLayout)
