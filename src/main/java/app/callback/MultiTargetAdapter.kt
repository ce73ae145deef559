/*
 * Bundles many unrelated callback roles into one class whose constructor-supplied kind picks the
 * branch each interface method runs and whose target holds the object that branch reads or drives.
 * Rx functions turn settings menu clicks, profile saves, reminder saves and exam switching into
 * destinations or result streams, and Rx consumers push view states and events into fragments,
 * navigators and dialogs. Retrofit callbacks complete a future or resume a coroutine continuation,
 * and Coil helpers build memory-cache keys, look them up and wrap hits as results. Other methods
 * parse caption descriptors, forward menu and billing activity results, and construct objects
 * reflectively. No method checks kind against target, so each instance must be built with the pair
 * its branch casts to.
 */
package app.callback

import account.AccountDetailsNavigator
import account.AccountDetailsState
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.ProfileErrorFunction
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ToolbarMenuCallback
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ts.TsPayloadReader
import coil.EventListener
import coil.RealImageLoader
import coil.decode.DataSource
import coil.decode.DecodeUtils
import coil.intercept.RealInterceptorChain
import coil.key.Keyer
import coil.memory.MemoryCache
import coil.memory.RealMemoryCache
import coil.request.ImageRequest
import coil.request.Options
import coil.request.RequestService
import coil.request.SuccessResult
import app.image.size.Dimension
import coil.size.Scale
import app.image.size.Size
import coil.util.allowInexactSize
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.BillingHelper
import com.google.common.base.Charsets
import com.google.common.collect.ImmutableList
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import com.cyriro.android.api.UtmParams
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.review.filtersheet.FilterSheetViewModel
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import exams.ExamSwitched
import exams.ExamVersionSwitched
import exams.NoSwitchEvent
import exams.SwitchConfirmationRequired
import exams.SwitchExamEvent
import exams.SwitchExamEventHandler
import exams.SwitchExamMode
import exams.SwitchExamViewModel
import functions.EmailUpdateFunction
import functions.ReminderSavedFunction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Predicate
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import links.appendUtmParams
import messages.AppMessage
import preferences.AppPreferencesState
import profile.EditProfileEventHandler
import profile.EditProfileViewModel
import profile.ProfileEvent
import profile.ProfileEvents
import profile.ProfileFunctions
import profile.ProfileSaveResult
import reminders.ReminderPermissionHandler
import reminders.ReminderSaveResult
import reminders.StudyRemindersViewModel
import results.ResultUpdate
import results.ResultsState
import results.ResultsViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import settings.NoDestination
import settings.OpenAccountDetails
import settings.OpenAppPreferences
import settings.OpenChoosePlan
import settings.OpenContactSupport
import settings.OpenDeleteAccount
import settings.OpenDisclaimer
import settings.OpenEmailPreferences
import settings.OpenFaq
import settings.OpenManageSubscription
import settings.OpenPrivacyPolicy
import settings.OpenRateApp
import settings.OpenShareApp
import settings.OpenSignOut
import settings.OpenStudyReminders
import settings.OpenTermsOfService
import settings.SettingsDestination
import settings.SettingsFragment
import settings.SettingsViewModel
import settings.SettingsViewState
import textlayout.lineCountFor
import ui.MessageRouter
import upgrade.UpgradeSource
import utm.UtmCampaign
import app.account.UtmSource

/**
 * Serves several callback roles; [kind] selects which branch handles a call and [target] holds
 * the object that branch works on.
 */
class MultiTargetAdapter :
    Function<Any, Any>,
    Callback<Any>,
    Consumer<Any>,
    Predicate<Any>,
    ToolbarMenuCallback,
    MenuBuilder.Callback,
    ObjectConstructor<Any>,
    ActivityResultCallback<ActivityResult>,
    BiFunction<Any, Any, Any> {

    /**
     * Fixed at construction; every overridden method that switches on it sends any value it
     * doesn't list to its else branch, so an unexpected kind silently runs the last branch.
     */
    @JvmField
    val kind: Int

    /**
     * Left untyped because each branch casts it to a different type; a wrong pairing with kind
     * fails with ClassCastException only when that branch runs.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so this instance is usable only once target has been assigned or by a
     * method that never reads it.
     */
    constructor() {
        kind = 25
    }

    /**
     * The caller must pass the target type that the branch for this kind casts to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only the image loader is kept; the request service argument is accepted but not stored, and
     * the cache methods below read the loader from target.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(imageLoader: RealImageLoader, requestService: RequestService) {
        kind = 28
        target = imageLoader
    }

    /**
     * Dispatches on kind to map one Rx input to an output; each branch casts value and target
     * itself.
     */
    override fun apply(value: Any): Any {
        when (kind) {
            // Maps a clicked menu item id to a settings destination, falling back to
            // NoDestination.
            5 -> {
                val itemId = (value as Number).toInt()
                val viewModel = target as SettingsViewModel
                val state = viewModel.state
                var destination: SettingsDestination = NoDestination
                val user = state.user
                // Without a signed-in user every item resolves to NoDestination, and so does any
                // id not listed below.
                if (user != null) {
                    when (itemId) {
                        2131362932 -> destination = OpenAccountDetails
                        2131362933 -> destination = OpenAppPreferences
                        // Also yields NoDestination when no exam is selected, because the plan
                        // screen needs an exam to build its parameters.
                        2131362934 -> {
                            val exam = state.exam
                            if (exam != null) {
                                val params = ChoosePlanParams(exam, UpgradeSource.SETTINGS)
                                destination = OpenChoosePlan(params)
                            }
                        }
                        2131362935 -> destination = OpenContactSupport
                        2131362940 -> destination = OpenDeleteAccount
                        2131362941 -> destination = OpenDisclaimer
                        // The user's objectId goes into the query string and UTM parameters are
                        // appended before the URL is handed to the destination.
                        2131362942 -> {
                            val uri = Uri.parse("https://www.studyapp.example/email-preference-center/?id=" + user.objectId)
                            val url = uri.appendUtmParams(UtmParams(UtmSource.APP_SETTINGS, UtmCampaign.EPC_SETTINGS)).toString()
                            destination = OpenEmailPreferences(url)
                        }
                        2131362943 -> destination = OpenFaq
                        2131362944 -> destination = OpenManageSubscription
                        2131362945 -> destination = OpenPrivacyPolicy
                        2131362946 -> destination = OpenRateApp
                        2131362947 -> destination = OpenShareApp
                        2131362948 -> destination = OpenSignOut
                        2131362951 -> destination = OpenStudyReminders
                        2131362952 -> destination = OpenTermsOfService
                    }
                }
                return destination
            }
            // Validates the edited profile and returns an Observable of save results; the name and
            // email updates run in sequence, so the email update starts only after the name step
            // succeeds.
            18 -> {
                value as Unit
                val viewModel = target as EditProfileViewModel
                val state = viewModel.state
                val firstName = viewModel.state.firstName
                val lastName = viewModel.state.lastName
                val email = viewModel.state.email
                // Any blank field skips every network call and emits a single Invalid result.
                if (!firstName.isBlank()) {
                    if (!lastName.isBlank()) {
                        if (!email.isBlank()) {
                            val user = state.user
                            // Only update the name remotely when it actually changed.
                            val nameUpdate = if (user.firstName == firstName && user.lastName == lastName) {
                                Single.just(Unit)
                            } else {
                                viewModel.userRepository.updateName(user.sessionToken, firstName, lastName)
                            }
                            // The email update is chained with flatMap after the name step, and
                            // its success is mapped to a saved result.
                            val saved = nameUpdate
                                .flatMap(EmailUpdateFunction(viewModel, 25, email))
                                .toObservable()
                                .map(ProfileFunctions.TO_SAVED)
                            // Emits Saving first so the UI can show progress; an error anywhere in
                            // the chain becomes a result item instead of terminating the stream.
                            return saved
                                .onErrorReturn(ProfileErrorFunction(7, viewModel))
                                .startWithItem(ProfileSaveResult.Saving)
                        }
                    }
                }
                return Observable.just(ProfileSaveResult.Invalid)
            }
            // Adapts a three-argument Function3 to a function taking an array, as a combiner over
            // three sources would need.
            21 -> {
                val values = value as Array<*>
                // Rejects any other length up front, e.g. a two-element array throws before the
                // wrapped function is called.
                if (values.size != 3) {
                    throw IllegalArgumentException("Array of size 3 expected but got " + values.size)
                }
                @Suppress("UNCHECKED_CAST")
                return (target as Function3<Any?, Any?, Any?, Any>).apply(values[0], values[1], values[2])
            }
            // Saves study reminders only when they differ from the last saved set.
            24 -> {
                value as Unit
                val viewModel = target as StudyRemindersViewModel
                val state = viewModel.state
                val savedReminders = state.savedReminders
                val currentReminders = state.currentReminders
                val results: Observable<*>
                // Relies on value equality of the two reminder collections; on change it emits
                // Saving, then the mapped save result, or Error if the save fails.
                if (savedReminders != currentReminders) {
                    results = viewModel.reminderRepository.saveReminders(currentReminders)
                        .toObservable()
                        .map(ReminderSavedFunction(viewModel, 25, state))
                        .onErrorReturnItem(ReminderSaveResult.Error)
                        .startWithItem(ReminderSaveResult.Saving)
                } else {
                    // On no change the view model is updated directly and a single Unchanged item
                    // is emitted, with no repository call.
                    StudyRemindersViewModel.applyUnchanged(viewModel, state)
                    results = Observable.just(ReminderSaveResult.Unchanged)
                }
                return results
            }
            else -> {
                // For the exam switcher, moves to version selection only from SWITCH_EXAM mode;
                // otherwise the empty Observable completes without emitting, so the mode stays as
                // it is.
                value as Unit
                val viewModel = target as SwitchExamViewModel
                val state = viewModel.state
                // Picking a version is only offered when the exam has more than one.
                return if (state.mode == SwitchExamMode.SWITCH_EXAM && viewModel.state.exam.versions.size > 1) {
                    Observable.just(SwitchExamMode.SELECT_VERSION)
                } else {
                    Observable.empty<Any>()
                }
            }
        }
    }

    /**
     * Reducer for the filter sheet: returns a copy of the current state with only the field named
     * by the change replaced, leaving the other filters untouched.
     */
    override fun apply(value: Any, state: Any): Any {
        val change = value as FilterChange
        val currentState = state as FilterSheetState
        target as FilterSheetViewModel
        // The when is exhaustive over the change types, so a new change type must get its own
        // branch here.
        val newState = when (change) {
            is QuestionFilterChange -> currentState.copy(questionFilter = change.value)
            is SubjectFilterChange -> currentState.copy(subjectFilter = change.value)
            is ResultFilterChange -> currentState.copy(resultFilter = change.value)
            is DateFilterChange -> currentState.copy(dateFilter = change.value)
        }
        return newState
    }

    /** Returns the cached value for [cacheKey] if it may be used for the requested [size]. */
    fun findCachedBitmap(request: ImageRequest, cacheKey: MemoryCache.Key, size: Size, scale: Scale): MemoryCache.Value? {
        // Returns null at once when the request disables memory cache reads, so neither cache
        // level is consulted.
        if (!request.memoryCachePolicy.readEnabled) {
            return null
        }
        // A null cache means memory caching is off, which is handled as a miss.
        val memoryCache = (target as RealImageLoader).memoryCacheLazy.value as RealMemoryCache?
        var cacheValue: MemoryCache.Value?
        if (memoryCache != null) {
            // The strong cache is tried first; the weak cache is searched only on a strong miss.
            cacheValue = memoryCache.strongMemoryCache.get(cacheKey)
            if (cacheValue == null) {
                val weakMemoryCache = memoryCache.weakMemoryCache
                // The weak cache map is read under its own lock, so lookups and cleanUp never
                // interleave.
                synchronized(weakMemoryCache) {
                    val values = weakMemoryCache.cache[cacheKey]
                    cacheValue = null
                    if (values != null) {
                        // Several weak entries may share a key; the first whose bitmap has not yet
                        // been garbage collected is used, and cleared ones are passed over.
                        for (index in 0 until values.size) {
                            val entry = values[index]
                            val bitmap = entry.bitmap.get()
                            val found = if (bitmap != null) MemoryCache.Value(bitmap, entry.extras) else null
                            if (found != null) {
                                cacheValue = found
                                break
                            }
                        }
                        // Post-increment comparison: cleanUp runs on any lookup where the counter
                        // was already 10 or more before being incremented.
                        if (weakMemoryCache.operationsSinceCleanUp++ >= 10) {
                            weakMemoryCache.cleanUp()
                        }
                    }
                }
            }
        } else {
            cacheValue = null
        }
        // From here a hit is still discarded unless it suits the requested size and bitmap config.
        val value = cacheValue ?: return null
        val bitmap = value.bitmap
        val config = bitmap.config
        val isValid = run {
            // A bitmap with no config is checked as ARGB_8888 for the hardware-config rule.
            if (!RequestService.isConfigValidForHardware(request, config ?: Bitmap.Config.ARGB_8888)) {
                return@run false
            }
            val isSampled = value.extras[""] as? Boolean ?: false
            // Requests for the original size accept only bitmaps not marked as sampled.
            if (size == Size.ORIGINAL) {
                return@run !isSampled
            }
            // When the key records the size it was created for, the hit is valid only for that
            // exact size string.
            val cacheSize = cacheKey.extras[""]
            if (cacheSize != null) {
                return@run cacheSize == size.toString()
            }
            // Otherwise the fit is computed: a dimension that is not pixels becomes Int.MAX_VALUE
            // and counts as unconstrained.
            val srcWidth = bitmap.width
            val srcHeight = bitmap.height
            val dstWidth = (size.width as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
            val dstHeight = (size.height as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
            val multiplier = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
            val allowInexactSize = request.allowInexactSize
            // Inexact sizes accept a bitmap within one pixel of the target after downscaling;
            // upscaling is capped at 1.0. Example: source 100x100, target 50x50, multiplier 0.5
            // gives 50 minus 100 times 0.5, which is 0, so the hit is valid.
            if (allowInexactSize) {
                val downsampleMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                if (abs(dstWidth - srcWidth * downsampleMultiplier) <= 1.0 ||
                    abs(dstHeight - downsampleMultiplier * srcHeight) <= 1.0
                ) {
                    return@run true
                }
            } else if ((dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - srcWidth) <= 1) &&
                (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - srcHeight) <= 1)
            ) {
                return@run true
            }
            // Final rule: a size change is rejected when exact size is required, and upscaling is
            // rejected for a sampled bitmap. Example: source 100 and target 200 give multiplier
            // 2.0, which passes only if the bitmap is not sampled.
            !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampled)
        }
        return if (isValid) value else null
    }

    /**
     * Dispatches on kind to deliver one Rx item to its target; each branch casts value and target
     * itself.
     */
    override fun accept(value: Any) {
        when (kind) {
            // Renders the settings header and list; binding is asserted non-null, so this must
            // only run while the fragment's view exists.
            4 -> {
                val state = value as SettingsViewState
                val fragment = target as SettingsFragment
                val binding = fragment.binding!!
                val motionLayout = binding.motionLayout
                // Both constraint sets are fetched so the badge visibility below applies in either
                // motion state; setting only one would make the badge jump during the transition.
                val startSet = motionLayout.getConstraintSet(2131362105)
                val endSet = motionLayout.getConstraintSet(2131362321)
                val nameText = binding.nameText
                nameText.maxLines = state.nameMaxLines
                val name = state.name
                // Falls back to the first word when the full name would exceed two lines expanded,
                // or one line in the collapsed header.
                if (nameText.lineCountFor(name) > 2) {
                    nameText.text = name.split(' ').first()
                } else {
                    nameText.text = name
                }
                val collapsedNameText = binding.collapsedNameText
                if (collapsedNameText.lineCountFor(name) > 1) {
                    collapsedNameText.text = name.split(' ').first()
                } else {
                    collapsedNameText.text = name
                }
                binding.subtitleText.text = state.subtitle
                val badgeVisibility = state.badgeVisibility
                startSet.setVisibility(2131362388, badgeVisibility)
                endSet.setVisibility(2131362388, badgeVisibility)
                // Header, profile item and footer may be null and are dropped, keeping the order
                // header, profile item, menu items, footer.
                val items = (listOf(state.header) + state.profileItem + state.menuItems + state.footer).filterNotNull()
                fragment.adapter.submitList(items)
            }
            7 -> {
                val state = value as AccountDetailsState
                val fragment = target as AccountDetailsFragment
                val binding = fragment.binding!!
                binding.nameText.text = state.name
                binding.emailText.text = state.email
                binding.examText.text = state.examName
            }
            // Navigates through the host activity's nav controller, so the navigator's host must
            // be a LaunchActivity.
            8 -> {
                value as Unit
                val navController = ((target as AccountDetailsNavigator).host as LaunchActivity).navController
                navController.navigate(2131361857, null, null)
            }
            11 -> {
                val state = value as AppPreferencesState
                val fragment = target as AppPreferencesFragment
                val binding = fragment.binding!!
                // Each radio group is checked by the view id held in the state.
                binding.themeGroup.check(state.themeId)
                binding.textSizeGroup.check(state.textSizeId)
                binding.soundGroup.check(state.soundId)
                binding.autoAdvanceGroup.check(state.autoAdvanceId)
            }
            12 -> {
                val message = value as AppMessage
                (target as MessageRouter).route(message)
            }
            // Only the saved event has a visible effect here: it shows a confirmation message and
            // closes the dialog.
            17 -> {
                val event = value as ProfileEvent
                if (event == ProfileEvents.SAVED) {
                    val handler = target as EditProfileEventHandler
                    handler.messages.showMessage(2132018032)
                    handler.dialog.dismiss()
                } else {
                    event == ProfileEvents.CLOSED
                }
            }
            // Replaces the view model state with the reduced state, so updates are applied in the
            // order they arrive.
            20 -> {
                val update = value as ResultUpdate
                val viewModel = target as ResultsViewModel
                viewModel.state = ResultsState.reduce(viewModel.state, update)
            }
            else -> {
                // Handles exam switch events: both kinds of successful switch show a message and
                // dismiss the dialog while allowing state loss, so they don't throw after state is
                // saved.
                val event = value as SwitchExamEvent
                val handler = target as SwitchExamEventHandler
                if (event is ExamSwitched) {
                    val string = handler.context.getString(2132018704, event.examName)
                    handler.messages.showText(string)
                    handler.dialog.dismissAllowingStateLoss()
                } else if (event is ExamVersionSwitched) {
                    val string = handler.context.getString(2132018712)
                    handler.messages.showText(string)
                    handler.dialog.dismissAllowingStateLoss()
                } else if (event is SwitchConfirmationRequired) {
                    // Confirmation is requested through a two-button dialog keyed by the event's
                    // request code, so the answer can be matched back to this request.
                    val string = handler.context.getString(2132018701)
                    val configs = arrayOf(
                        SimpleDialogFragment.ButtonConfig(2131363079, 2132017341, 2132083118, 2131099780, null),
                        SimpleDialogFragment.ButtonConfig(2131363080, 2132017275, 2132083119, 2131099782, null),
                    )
                    handler.dialogLauncher.show(event.requestCode, string, configs, true)
                } else {
                    event == NoSwitchEvent
                }
            }
        }
    }

    /**
     * Walks the elementary stream descriptors as tag, length, body; target supplies the default
     * list returned when no caption descriptor is found.
     */
    fun parseCaptionFormats(esInfo: TsPayloadReader.EsInfo): List<Format> {
        val data = ParsableByteArray(esInfo.descriptorBytes)
        @Suppress("UNCHECKED_CAST")
        var formats: List<Format> = target as ImmutableList<Format>
        while (data.bytesLeft() > 0) {
            val descriptorTag = data.readUnsignedByte()
            val descriptorLength = data.readUnsignedByte()
            // The next position is computed before the body is read, so trailing bytes a branch
            // doesn't consume are skipped.
            val nextDescriptorPosition = data.position + descriptorLength
            // 134 is the caption service descriptor tag.
            if (descriptorTag == 134) {
                val captionFormats = ArrayList<Format>()
                formats = captionFormats
                // Only the low five bits hold the service count, so up to 31 services, each read
                // as 3 language bytes, one type byte, one flags byte and one skipped byte.
                val numberOfServices = data.readUnsignedByte() and 0x1f
                for (i in 0 until numberOfServices) {
                    val language = data.readString(3, Charsets.UTF_8)
                    val captionTypeByte = data.readUnsignedByte()
                    // The top bit marks a CEA-708 service whose low six bits are the channel; for
                    // example 0x85 gives digital channel 5, while 0x05 gives CEA-608 on channel 1.
                    val isDigital = (captionTypeByte and 0x80) != 0
                    val accessibilityChannel: Int
                    val mimeType: String
                    if (isDigital) {
                        accessibilityChannel = captionTypeByte and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    // For digital services, bit 0x40 of this byte becomes a single initialization
                    // data byte of 1 or 0; analog services get no initialization data.
                    val flags = data.readUnsignedByte().toByte()
                    data.skipBytes(1)
                    val initializationData = if (isDigital) {
                        listOf(if ((flags.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0))
                    } else {
                        null
                    }
                    val format = Format.Builder()
                        .setSampleMimeType(mimeType)
                        .setLanguage(language)
                        .setAccessibilityChannel(accessibilityChannel)
                        .setInitializationData(initializationData)
                        .build()
                    captionFormats.add(format)
                }
            }
            // Jumps to the next descriptor whether or not this one was parsed.
            data.setPosition(nextDescriptorPosition)
        }
        return formats
    }

    /**
     * Returning false leaves the selected item unhandled by this callback.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = false

    /**
     * Forwards a billing activity result to the activity's receiver, then finishes the activity in
     * every case.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val data = result.data
        // The response code is read from the result intent, and the same intent's extras are sent
        // to the receiver if one is set.
        val responseCode = BillingHelper.getBillingResultFromIntent("ProxyBillingActivityV2", data).responseCode
        val receiver = activity.resultReceiver
        receiver?.send(responseCode, data?.extras)
        val resultCode = result.resultCode
        // Only logs; any result other than resultCode -1 with responseCode 0 is still forwarded
        // and finished the same way.
        if (resultCode != -1 || responseCode != 0) {
            BillingHelper.logWarn(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode",
            )
        }
        activity.finish()
    }

    /**
     * Builds the memory-cache key for a request: an explicit key wins, otherwise a keyer output
     * plus parameter and transformation extras.
     */
    @Suppress("UNUSED_PARAMETER")
    fun buildCacheKey(request: ImageRequest, data: Any, options: Options, eventListener: EventListener): MemoryCache.Key? {
        val memoryCacheKey = request.memoryCacheKey
        if (memoryCacheKey != null) {
            return memoryCacheKey
        }
        // Keyers are tried in registration order, and the first whose type accepts the data and
        // returns non-null supplies the base key.
        val keyers = (target as RealImageLoader).components.keyers
        var base: String? = null
        for (index in 0 until keyers.size) {
            val pair = keyers[index]
            val keyer = pair.first
            if (pair.second.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                base = (keyer as Keyer<Any>).key(data, options)
                if (base != null) {
                    break
                }
            }
        }
        // Without a base key nothing can be cached, so null is returned.
        if (base == null) {
            return null
        }
        // Only parameters that declare their own memory cache key take part; the others don't
        // affect caching.
        val entries = request.parameters.entries
        val parameterKeys: Map<String, String>
        if (entries.isEmpty()) {
            parameterKeys = emptyMap()
        } else {
            val keys = LinkedHashMap<String, String>()
            for ((key, entry) in entries) {
                val entryCacheKey = entry.memoryCacheKey
                if (entryCacheKey != null) {
                    keys[key] = entryCacheKey
                }
            }
            parameterKeys = keys
        }
        val transformations = request.transformations
        // With no transformations and no keyed parameters the key is the base string alone.
        if (transformations.isEmpty() && parameterKeys.isEmpty()) {
            return MemoryCache.Key(base)
        }
        val extras = parameterKeys.toMutableMap()
        // Each transformation's cache key is stored under its index as a string, and the requested
        // size is added as well, so the same source at another size or transformation order gets a
        // different key.
        if (transformations.isNotEmpty()) {
            for (index in 0 until transformations.size) {
                extras["" + index] = transformations[index].cacheKey
            }
            extras[""] = options.size.toString()
        }
        return MemoryCache.Key(base, extras)
    }

    /**
     * Keeps the window callback in step with the toolbar menu: closing the panel while the
     * overflow is shown, otherwise opening it only if preparation succeeds.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val actionBar = target as ToolbarActionBar
        val overflowMenuShowing = actionBar.mDecorToolbar.isOverflowMenuShowing
        val windowCallback = actionBar.mWindowCallback
        if (overflowMenuShowing) {
            windowCallback.onPanelClosed(108, menu)
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu)
        }
    }

    /**
     * Instantiates through a stored no-argument constructor and rewraps the reflection failures as
     * RuntimeException.
     */
    override fun construct(): Any {
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                e,
            )
        } catch (e: InvocationTargetException) {
            // Passes the constructor's own exception as the cause rather than the reflective
            // wrapper.
            throw RuntimeException(
                "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                e.cause,
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e,
            )
        }
    }

    /**
     * Kind 2 completes a CompletableFuture exceptionally; every other kind resumes a coroutine
     * continuation with the error.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CompletableFuture<Any?>).completeExceptionally(t)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableContinuation<Any>).resumeWithException(t)
            }
        }
    }

    /**
     * Routes a Retrofit response into the future or the continuation selected by kind.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (kind) {
            2 -> {
                val isSuccessful = response.isSuccessful
                @Suppress("UNCHECKED_CAST")
                val future = target as CompletableFuture<Any?>
                if (isSuccessful) {
                    // A successful response may complete the future with a null body; only the
                    // continuation path rejects null.
                    future.complete(response.body())
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            else -> {
                val isSuccessful = response.isSuccessful
                @Suppress("UNCHECKED_CAST")
                val continuation = target as CancellableContinuation<Any>
                if (isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // The service interface and method names for the error come from the
                        // Invocation tag, which must be present or the assertion throws.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        continuation.resumeWithException(
                            KotlinNullPointerException(
                                "Response from " + invocation.service().name + "." + invocation.method().name +
                                    " was null but response body type was declared as non-null",
                            ),
                        )
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    // Non-2xx responses fail with HttpException carrying the whole response.
                    continuation.resumeWithException(HttpException(response))
                }
            }
        }
    }

    /**
     * Passes an item only while the fragment reports ready, so it can gate a stream of Unit
     * signals.
     */
    override fun test(value: Any): Boolean {
        value as Unit
        return (target as RalsaRoFragment).isReady
    }

    companion object {
        @JvmStatic
        fun createDrawableResult(
            chain: RealInterceptorChain?,
            request: ImageRequest,
            cacheKey: MemoryCache.Key,
            cacheValue: MemoryCache.Value,
        ): SuccessResult {
            // Wraps a memory cache hit as a success result, drawing the bitmap with the request
            // context's resources.
            val bitmap = cacheValue.bitmap
            val drawable = BitmapDrawable(request.context.resources, bitmap)
            val dataSource = DataSource.MEMORY_CACHE
            val extras = cacheValue.extras
            val diskCacheKey = extras[""] as? String
            val isSampled = extras[""] as? Boolean ?: false
            // The placeholder flag is read from the chain and is false when no chain is given.
            val isPlaceholderCached = chain != null && chain.isPlaceholderCached
            return SuccessResult(drawable, request, dataSource, cacheKey, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }
}
