package valvonor

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import batching.QuestionGridBinding
import callbacks.CallbackArgument
import callbacks.CallbackNode
import com.google.android.gms.internal.measurement.I1_2
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import delivery.ValueSink
import entries.EntryController
import enumserial.EnumValueSerializer
import hosts.ModelHost
import jsonformat.AlternativeNames
import jsonformat.JsonFormat
import jsonnames.NameMaps
import kinds.SerialKinds
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import listening.TrackerHolder
import listening.TrackerListener
import navstate.Entry
import navstate.EntryHandler
import producers.ValueProducer
import recording.ValueRecorder
import screens.ScreenHost
import serializers.EnumTypeDescriptor
import serializers.SerializerHolder
import sets.SlotSet

/**
 * One function object whose behaviour is picked by id; context and context2 hold that branch's
 * operands and are cast on every call, so a wrong pairing throws ClassCastException only when
 * invoked.
 */
class TaskLambda(
    private val context: Any?, private val id: Int,
    private val context2: Any?
)
    : () -> Any? {
    /**
     * Always selects branch 8; flag is ignored.
     */
    constructor(handler: EntryHandler, entry: Entry, flag: Boolean) : this(handler, 8, entry)

    override fun invoke(): Any? {
        return when (this.id) {
            // For example, package "com.example.app" and site "abc" give
            // "io.customer.sdk.com.example.app.abc".
            0 -> "io.customer.sdk." +
                (this.context as Context).packageName +
                "." +
                (this.context2 as SitePrefs).siteId

            // Records every filled slot of the set, scanning metadata one Long (8 control bytes)
            // per group; the final metadata word is never a group start.
            1 -> {
                val set = this.context as SlotSet
                val elements = set.elements
                val metadata = set.metadata
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // groups whose slots are all empty or deleted are skipped
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Every group before lastGroup scans all 8 slots. lastGroup scans 7,
                            // because (0).inv() ushr 31 is 1.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // a control byte below 0x80 marks a filled slot
                                if ((slots and 0xffL) < 128L) {
                                    // Slot index is group * 8 + slot, e.g. group 2, slot 3 reads
                                    // elements[19].
                                    val element = elements[(group shl 3) + slot]
                                    (this.context2 as ValueRecorder).record(element)
                                }
                                // Moves the next slot's control byte into the low 8 bits.
                                slots = slots shr 8
                            }
                            // Only the last group scans fewer than 8 slots, so this ends the walk.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                Unit
            }

            2 -> {
                val holder = this.context as TrackerHolder
                val listener = this.context2 as TrackerListener
                val tracker = holder.tracker
                synchronized(tracker.lock) {
                    val listeners = tracker.listeners as LinkedHashSet<Any?>
                    // onListenersEmpty runs only when this call removed the final listener;
                    // removing an absent listener changes nothing.
                    if (listeners.remove(listener) && listeners.isEmpty()) {
                        tracker.onListenersEmpty()
                    }
                }
                Unit
            }


            // Reading value forces the lazy owner. Its default factory wins, and the fragment's is
            // the fallback when the owner has none.
            3 -> (this.context2 as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as FilterBottomSheetFragment).defaultViewModelProviderFactory


            // Appends one message as an element of the JSON array in the current batch file.
            4 -> {
                val binding = this.context as QuestionGridBinding
                var file = binding.currentFile()

                // a batch file is opened with a header when it is missing or grew too large
                var needsNew = !file.exists().also { if (!it) file.createNewFile() }

                if (needsNew) {
                    val header = "{\"batch\":[".toByteArray()
                    binding.write(header, file)
                }

                // Past 475000 bytes the file is rotated and the message opens a fresh array in the
                // new file.
                if (file.length() > 475000) {
                    binding.rotate()
                    file = binding.currentFile()
                    file.createNewFile()
                    val header = "{\"batch\":[".toByteArray()
                    binding.write(header, file)
                    needsNew = true
                }

                // The first element after a header takes no comma, e.g. an existing 400-byte file
                // gets ",msg" while a new one gets "msg".
                val separator = if (needsNew) "" else ","
                val message = this.context2 as String
                val body = (separator + message).toByteArray()
                binding.write(body, file)
                Unit
            }

            5 -> (this.context2 as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as ModelHost).defaultViewModelProviderFactory


            6 -> {
                (this.context as CallbackNode).callback.invoke(this.context2 as CallbackArgument)
                Unit
            }

            // The caller reads the produced value from the shared ref after invoke returns.
            7 -> {
                val produced = (this.context2 as ValueProducer).produce()
                (this.context as Ref.ObjectRef<Any?>).element = produced
                Unit
            }

            8 -> {
                val entry = this.context2 as Entry
                (this.context as EntryHandler).handle(entry)
                Unit
            }

            9 -> (this.context2 as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as ScreenHost).defaultViewModelProviderFactory

            10 -> {
                // z is used as a function from class to serializer. The result is wrapped in a
                // holder.
                val ifunc = (this.context as I1_2).z
                val type = this.context2 as KClass<*>
                val arg = (ifunc as (KClass<*>) -> KSerializer<*>).invoke(type)
                SerializerHolder(arg)
            }

            11 -> {
                val instance = this.context as EnumValueSerializer
                // A preset descriptor is returned as is. Otherwise one is built, named context2,
                // with an element per constant in declaration order.
                var result = instance.descriptorOverride as EnumTypeDescriptor?
                if (result == null) {
                    val constants = instance.values as Array<out Enum<*>>
                    val size = constants.size
                    val name = this.context2 as String
                    result = EnumTypeDescriptor(name, size)


                    for (c in constants) {
                        result.addElement(c.name, false)
                    }
                }
                result
            }

            12 -> {

                (this.context as EntryController).update(this.context2 as Entry, false)
                Unit
            }

            // Maps alternative names, plus lowercased element names for case-insensitive enums, to
            // element indices.
            13 -> {
                val mutableMap = LinkedHashMap<String, Int>()
                val json = this.context2 as JsonFormat
                val descriptor = this.context as SerialDescriptor
                val caseInsensitive = json.configuration.caseInsensitiveEnums &&
                    descriptor.kind == SerialKinds.ENUM
                NameMaps.applyNamingPolicy(descriptor, json)
                val size = descriptor.elementsCount
                for (index in 0 until size) {
                    val annotations = descriptor.getElementAnnotations(index)
                    val names = annotations.filterIsInstance<AlternativeNames>().firstOrNull()
                        ?.names
                    if (names != null) {
                        for (name in names) {
                            // Case-insensitive enums store alternative names lowercased so lookups
                            // can match in any case.
                            val key = if (caseInsensitive) name.lowercase() else name
                            NameMaps.putName(mutableMap, descriptor, key, index)
                        }
                    }
                    // Plain element names are added only in case-insensitive mode.
                    val key = if (caseInsensitive) descriptor.getElementName(index).lowercase() else null
                    if (key != null) {
                        NameMaps.putName(mutableMap, descriptor, key, index)
                    }
                }
                (if (mutableMap.isEmpty()) emptyMap<String, Int>() else mutableMap)
            }
            else -> {
                // Every id outside 0 to 13 delivers context2 to the sink.
                val value = this.context2
                (this.context as ValueSink).deliver(value)
                Unit
            }
        }
    }
}
