/*
 * Base for listener subscriptions that detach from their view when disposed; dispose runs
 * clearListener at most once, on the main thread.
 */
package app.disposables

import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A view listener that is also the subscription's [Disposable]: disposing it once clears the
 * listener from its view, on the main thread.
 */
abstract class DisposableListener : Disposable {
    protected val disposed = AtomicBoolean()

    /** Takes this listener off its view. */
    protected abstract fun clearListener()

    override fun isDisposed(): Boolean = disposed.get()

    override fun dispose() {
        // compareAndSet lets only the first of repeated or concurrent dispose calls clear the
        // listener.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                clearListener()
            } else {
                // Off the main thread, isDisposed already reads true before the posted clear runs.
                AndroidSchedulers.mainThread().scheduleDirect { clearListener() }
            }
        }
    }
}
