package disposal

/** The subscriptions a screen holds until it disposes them together. */
typealias Disposables = io.reactivex.rxjava3.disposables.CompositeDisposable
