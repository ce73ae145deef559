/*
 * Row holder for drawable text rows, using the binding's layout as the item view.
 */
package app.purchase

import app.binding.ConstraintCardBinding

class DrawableTextViewHolder(val binding: ConstraintCardBinding) : RowViewHolder(binding.layout)
