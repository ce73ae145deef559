package screens

import androidx.lifecycle.HasDefaultViewModelProviderFactory

/** A screen whose own default view-model factory is the fallback of its `viewModels` lookups. */
interface ScreenHost : HasDefaultViewModelProviderFactory
