/*
 * Turns a value from an RxJava stream into a screen action. The kind given at construction decides
 * which type the input is cast to and which action wraps it, and the four shared instances cover
 * kinds 0 to 3.
 */
package app.ui.callbacks

import com.cyriro.android.api.common.AppBundle
import examdata.ExamDetails

public class MappingFunction : io.reactivex.rxjava3.functions.Function<Any?, Any?> {
    
    companion object {
        @JvmField
        val FIRST = MappingFunction(0)
        
        @JvmField
        val SECOND = MappingFunction(1)
        
        @JvmField
        val THIRD = MappingFunction(2)
        
        @JvmField
        val FOURTH = MappingFunction(3)
    }
    
    @JvmField
    val kind: Int
    
    constructor(kind: Int) {
        this.kind = kind
    }
    
    /**
     * An input of the wrong type for the kind throws ClassCastException. Any kind outside 0 to 3
     * returns an Observable of Failure instead of an action.
     */
    override fun apply(value: Any?): Any? {
        when (this.kind) {
            0 -> return ExamSelected(value as ExamDetails)
            1 -> return ExamBundleSuccess(value as ExamSelectionAction)
            2 -> return ExamResultChanged(value as ExamLoadResult)
            3 -> return Success(value as AppBundle)
            else -> return io.reactivex.rxjava3.core.Observable.just(Failure)
        }
    }
}
