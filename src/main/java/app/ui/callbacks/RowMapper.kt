/*
 * Maps a selected row to a stream from the loader, which always produces one action for that row.
 * Kind 0 loads an exam by id and wraps it as ExamSelected. Any other kind loads catalog data by
 * request key. A load error becomes a fallback item, so the outer stream doesn't terminate.
 */
package app.ui.callbacks

import catalog.CatalogFallbacks
import catalog.CatalogMappings
import catalog.CatalogRow
import examdata.CatalogRequest
import examdata.ExamLoader
import examdata.ExamRequest

public class RowMapper : io.reactivex.rxjava3.functions.Function<Any?, Any?> {
    
    @JvmField
    public val kind: Int
    @JvmField
    public val source: ExamLoader
    
    public constructor(source: ExamLoader, kind: Int) {
        this.kind = kind
        this.source = source
    }
    
    public override fun apply(value: Any?): Any? {
        // The loader's result is turned into an Observable so it can be mapped and recovered
        // before it is returned.
        return if (this.kind != 0) {
            this.source.load(CatalogRequest((value as CatalogRow).requestKey)).toObservable().map(CatalogMappings.FIRST).onErrorReturn(CatalogFallbacks.THIRD)
        } else {
            this.source.load(ExamRequest((value as SelectExamExamRow).examData.exam.id)).toObservable().map(MappingFunction.FIRST).onErrorReturn(FallbackFunction.SECOND)
        }
    }
}
