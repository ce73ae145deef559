package app.viewmodel

/**
 * [CreationExtras] that start as a copy of another set of extras.
 *
 * @param initialExtras Initial Extras
 */
public class MutableCreationExtras : CreationExtras {
    // The argument is not read; the extras start out empty.
    public constructor(flags: Int) : this(EmptyCreationExtras)

    /**
     * Entries are copied once here, so keys added to initialExtras later are not seen.
     */
    public constructor(initialExtras: CreationExtras) : super() {
        this.map.putAll(initialExtras.map)
    }

    /**
     * Get value with a [key].
     * @param key of the value.
     */
    public override fun get(key: ExtrasKey): Any? = map[key]
}
