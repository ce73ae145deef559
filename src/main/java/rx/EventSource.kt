package rx

/** A stream of a screen's values. */
typealias EventSource<T> = io.reactivex.rxjava3.core.Observable<T>
