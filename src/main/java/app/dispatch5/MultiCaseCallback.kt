/*
 * Bundles many unrelated callbacks behind one type: the constructors fix kind and payload, and
 * each interface method either branches on kind or reads payload as one fixed type. The menu,
 * panel, loader, snapshot and connection methods never read kind, so only the payload's type
 * decides whether they work. The class keeps no state beyond the two fields and assigns payload
 * only in its constructors. onFailure and onResponse hand one HTTP outcome to a future or a
 * suspended coroutine, while e() and o() post and cancel delayed menu work by token.
 */
package app.dispatch5

import app.account.UtmContent
import app.account.UtmSource
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.Window
import androidx.appcompat.widget.P0
import audio.AudioAttributesApi29
import audio.AudioAttributesApi32
import audio.AudioAttributesHolder
import builders.ExamBuilder
import com.google.android.gms.internal.play_billing.D_2
import com.google.gson.JsonIOException
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.authentication.selectexam.GetBundleState
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.about.AboutFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import app.binding.FormScrollBinding
import app.binding.ToolbarScrollBinding
import diskcache.Editor
import examfilters.ExamFilter
import examflow.ErrorAction
import examflow.ExamAction
import examflow.ExamActionConstants
import examflow.ExamViewModel
import examflow.WarningAction
import exams.ExamLabel
import exams.ExamRequest
import app.settings.ActionAdapter
import app.settings.FilterAll
import app.settings.FilterAmount
import app.settings.FilterChange
import app.settings.FilterDate
import app.settings.FilterDifficulty
import app.settings.FilterMode
import app.settings.FilterReset
import app.settings.FilterSearch
import app.settings.FilterState
import app.settings.FilterStatus
import app.settings.FilterSubtopic
import app.settings.FilterTopic
import flow.Flows
import functions.PairFunction
import functions.Consumer
import functions.Predicate
import http.ApiCall
import http.ApiCallback
import http.ApiFuture
import http.ApiResponse
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.EnumMap
import kotlin.coroutines.Continuation
import loader.Loader
import loading.ReferralsHost
import loading.ReferralsLoader
import lru.CacheEntry
import lru.CacheSnapshot
import lru.Store
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuItemHolder
import menu.MenuPresenterHost
import o.k
import options.ExamOptions
import panel.PanelState
import panel.ToolbarHost
import platform.AndroidUtil
import app.settings.mvi.FormEvent
import app.settings.mvi.SetDisplayPreference
import app.settings.mvi.SetShowAnswersMode
import app.settings.mvi.SetSubjectOrder
import app.settings.mvi.SetSubmitAnswersMode
import app.settings.mvi.ViewState
import provider.InstanceProvider
import referrals.CloseReferralAction
import referrals.ReferralAction
import referrals.ReferralsFragmentHost
import referrals.ReferralsIntent
import referrals.ReferralsState
import referrals.ReferralsViewState
import referrals.ShareReferralAction
import reflect.ConstructorFactory
import reflect.InstanceFactory
import app.ralsaro.ReminderEffect
import app.ralsaro.ShowDatePickerDialog
import app.ralsaro.ShowTimePickerDialog
import app.ralsaro.RalsaRoPresenter
import app.ralsaro.SaveOutcome
import app.imageloader.RequestContext
import screens.ScreenController
import app.dispatch3.SnapshotResult
import state.ExamStateEvent
import state.ExamStateHolder
import state.ReferralsLoadEvent
import state.ReferralsPresenter
import quavilix.ExamComparator
import quavilix.ExamError
import quavilix.ExamEvent
import quavilix.ExamLoaded
import quavilix.ExamSelected
import quavilix.ExamState
import quavilix.QuaviLix
import quavilix.QuaviLixMode
import quavilix.SwitchExamFragment
import tasks.PostedRunnable
import tracking.AnalyticsConfiguration
import transport.Connection
import util.DateDialog
import util.DatePickerParams
import util.ToastUtil
import web.BundleUtils

/**
 * One class serves many callback interfaces. kind selects the branch each method takes, and
 * payload is cast to the type that branch expects. A kind paired with the wrong payload fails with
 * a ClassCastException only when the method runs.
 */
class MultiCaseCallback : ApiCallback, Consumer, PairFunction, MenuCallback, Loader, InstanceFactory, P0, Predicate,
    InstanceProvider {
    // Selects which of the behaviours below this instance performs
    val kind: Int
    /**
     * The no-argument constructor leaves this null. Any method that casts it to a non-null type
     * then throws.
     */
    var payload: Any? = null

    /**
     * Throws at construction if the adapter's target is not a D_2.
     */
    constructor(adapter: ActionAdapter) {
        kind = 16
        payload = adapter.target as D_2
    }

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The entry is completed and its key looked up while holding the store's monitor. Other code
     * synchronizing on the same store cannot run between the two steps. Returns null when the
     * store holds no snapshot for the key.
     */
    fun commitAndGetSnapshot(): SnapshotResult? {
        // The payload must be an Editor whose store is a Store and whose entry is a CacheEntry, or
        // the casts throw.
        val closeable = payload as Editor
        val store = closeable.store as Store
        val result: CacheSnapshot?
        synchronized(store) {
            // The completion comes before the lookup, so the key is read after the entry has been
            // completed.
            closeable.complete(true)
            result = store.get((closeable.entry as CacheEntry).key)
        }
        return if (result != null) SnapshotResult(1, result) else null
    }

    /**
     * Any kind not listed here falls to the last branch, which expects a ScreenController payload.
     */
    override fun accept(value: Any?) {
        when (kind) {
            4 -> {
                // Any Number is accepted, and toInt() drops a fraction or high bits before the id
                // is compared.
                val id = (value as Number).toInt()
                val fragment = payload as AboutFragment
                when (id) {
                    // Each id opens a page in the browser, tagged with UTM parameters whose source
                    // is APP_SETTINGS. Ids not listed do nothing.
                    2131361807 -> {
                        val uri = Uri.parse("https://www.studyhub.example/accessibility-statement/")
                        // The four branches differ only in the page path and the UtmContent tag;
                        // the tagged uri, not the parsed one, is what gets opened.
                        val taggedUri = BundleUtils.appendUtm(uri, UtmParams(UtmSource.APP_SETTINGS, UtmContent.A11Y_STATEMENT))
                        val browser = fragment.browserUtil
                        browser.open(taggedUri.toString())
                    }
                    2131361808 -> {
                        val uri = Uri.parse("https://www.studyhub.example/privacy-policy/")
                        val taggedUri = BundleUtils.appendUtm(uri, UtmParams(UtmSource.APP_SETTINGS, UtmContent.PRIVACY_POLICY_SETTINGS))
                        val browser = fragment.browserUtil
                        browser.open(taggedUri.toString())
                    }
                    2131361809 -> {
                        val uri = Uri.parse("https://www.studyhub.example/terms-of-service/")
                        val taggedUri = BundleUtils.appendUtm(uri, UtmParams(UtmSource.APP_SETTINGS, UtmContent.TERMS_SETTINGS))
                        val browser = fragment.browserUtil
                        browser.open(taggedUri.toString())
                    }
                    2131361810 -> {
                        val uri = Uri.parse("https://www.studyhub.example/android-third-party-licenses/")
                        val taggedUri = BundleUtils.appendUtm(uri, UtmParams(UtmSource.APP_SETTINGS, UtmContent.THIRD_PARTY_LICENSES))
                        val browser = fragment.browserUtil
                        browser.open(taggedUri.toString())
                    }
                }
            }
            5 -> {
                // The value must be an ExamAction. Comparison with the constants uses ==, so their
                // equals decides.
                val action = value as ExamAction
                // The idle action is dropped before the view model is even read.
                if (action != ExamActionConstants.idle) {
                    val viewModel = payload as ExamViewModel
                    // completed, confirmationNeeded and failed are matched by equality in that
                    // order, then ErrorAction and WarningAction by type. An action matching none
                    // of them does nothing.
                    if (action == ExamActionConstants.completed) {
                        ToastUtil.show(viewModel.toastHost, 2132017208)
                        // navigator must be a LaunchActivity or the cast throws; q() is then
                        // called on its nav controller.
                        val navController = (viewModel.navigator as LaunchActivity).navController
                        navController.q()
                    } else if (action == ExamActionConstants.confirmationNeeded) {
                        // The message is resolved to a string from the view model's context, while
                        // the title is passed as a resource id.
                        val message = viewModel.context.getString(2132017194)
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131361850, 2132017193, 2132083119, 2131099782, null)
                        )
                        val titleRes: Int = 2132017195
                        viewModel.dialogs.showDialog(titleRes, message, configs, true)
                        val navController = (viewModel.navigator as LaunchActivity).navController
                        navController.n(2131361856, null, null)
                    } else if (action == ExamActionConstants.failed) {
                        ToastUtil.showError(viewModel.toastHost, 2132017192)
                    } else if (action is ErrorAction) {
                        // An error gets one button and a warning two, the second matching the
                        // error's button. Both show the action's own message text.
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362099, 2132017341, 2132083119, 2131099782, null)
                        )
                        val titleRes: Int = 2132017200
                        viewModel.dialogs.showDialog(titleRes, action.message, configs, true)
                    } else if (action is WarningAction) {
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362181, 2132017405, 2132083108, 2131099776, null),
                            SimpleDialogFragment.ButtonConfig(2131362099, 2132017341, 2132083119, 2131099782, null)
                        )
                        val titleRes: Int = 2132017199
                        viewModel.dialogs.showDialog(titleRes, action.message, configs, true)
                    }
                }
            }
            10 -> {
                // The params are handed unchanged to the DateDialog payload.
                val params = value as DatePickerParams
                (payload as DateDialog).show(params)
            }
            17 -> {
                val event = value as ExamStateEvent
                // The holder's binding is read when the event arrives, not when this callback was
                // built.
                val holder = payload as ExamStateHolder
                // The binding must be set when this fires, otherwise the !! throws.
                val binding = holder.binding!! as FormScrollBinding
                binding.nameField.setText(event.name)
                binding.emailField.setText(event.email)
                binding.passwordField.setText(event.password)
            }
            else -> {
                val navController = ((payload as ScreenController).navigator as LaunchActivity).navController
                navController.q()
            }
        }
    }

    /**
     * Reducer: builds the next state from the incoming action and the previous state. Each action
     * type sets exactly one field. An action type not listed throws NoWhenBranchMatchedException.
     */
    override fun apply(input: Any?, previous: Any?): Any? {
        when (kind) {
            3 -> {
                // For example, a FilterTopic action on a state whose date is already set returns a
                // copy with the new topic and the same date, so earlier choices carry over.
                val action = input as FilterMode
                val state = previous as FilterState
                val result: FilterState = when (action) {
                    is FilterAll -> state.copy(all = action.value)
                    is FilterDate -> state.copy(date = action.value)
                    is FilterAmount -> state.copy(amount = action.value)
                    is FilterTopic -> state.copy(topic = action.value)
                    is FilterSubtopic -> state.copy(subtopic = action.value)
                    is FilterDifficulty -> state.copy(difficulty = action.value)
                    is FilterStatus -> state.copy(status = action.value)
                    is FilterSearch -> state.copy(search = action.value)
                    is FilterReset -> state.copy(reset = action.value)
                    is FilterChange -> state.copy(change = action.value)
                    else -> throw NoWhenBranchMatchedException()
                }
                return result
            }
            8 -> {
                // Kind 8 reduces form events into the preferences ViewState, touching only its
                // initial fields. A SetSubjectOrder event, for instance, leaves the three other
                // initial values as they were.
                val action = input as FormEvent
                val state = previous as ViewState
                val result: ViewState = when (action) {
                    is SetShowAnswersMode -> state.copy(initialShowAnswersMode = action.value)
                    is SetSubmitAnswersMode -> state.copy(initialSubmitAnswersMode = action.value)
                    is SetSubjectOrder -> state.copy(initialSubjectOrder = action.value)
                    is SetDisplayPreference -> state.copy(initialDisplayPreference = action.value)
                    else -> throw NoWhenBranchMatchedException()
                }
                return result
            }
            else -> {
                // Every kind other than 3 and 8 reduces exam picker events; an input that is not
                // an ExamEvent fails the cast.
                val event = input as ExamEvent
                val state = previous as ExamState
                val isSelect = event is ExamSelected
                val pickerState = state.pickerState
                if (isSelect) {
                    val selected = event as ExamSelected
                    val selectState = state.selectState
                    val bundleState = selectState.bundleState
                    // Selecting an exam assumes the bundle has loaded successfully; any other
                    // bundle state fails the cast.
                    val exams = (bundleState as GetBundleState.Success).bundle.exams as Iterable<*>
                    val matches = ArrayList<ExamMetadata>()
                    val iterator = exams.iterator()
                    val exam = selected.exam
                    while (iterator.hasNext()) {
                        // Every bundle item is cast to ExamMetadata, so one item of another type
                        // throws midway through the loop.
                        val metadata = iterator.next() as ExamMetadata
                        // Names are compared ignoring case, so "Math" and "MATH" fall into the
                        // same group.
                        if (metadata.exam.name.equals(exam.exam.name, true)) {
                            matches.add(metadata)
                        }
                    }
                    // sortedWith returns a new list, so the bundle's own exam list keeps its
                    // order.
                    val sorted = matches.sortedWith(ExamComparator(0))
                    // Selecting clears the picker's selection and replaces its list with the
                    // sorted matches.
                    return state.copy(
                        selectState = selectState.copy(selectedExam = exam),
                        pickerState = pickerState.copy(selection = null, exams = sorted)
                    )
                }
                val next: ExamState
                if (event is ExamLoaded) {
                    // A loaded event replaces only the picker's selection; the select state, mode
                    // and error stay as they were.
                    next = state.copy(pickerState = pickerState.copy(selection = event.selection))
                } else if (event is QuaviLix) {
                    val switchEvent = event
                    val mode = QuaviLixMode.SWITCH_EXAM
                    // For example, switching to SWITCH_EXAM clears the picker's selection, while
                    // any other mode keeps it. switchMode takes the event's mode either way.
                    next = state.copy(
                        pickerState = if (switchEvent.mode == mode) pickerState.copy(selection = null) else pickerState,
                        switchMode = switchEvent.mode
                    )
                } else {
                    if (event !is ExamError) throw NoWhenBranchMatchedException()
                    // An error event sets only the error field.
                    next = state.copy(error = event.error)
                }
                return next
            }
        }
    }

    /**
     * Closing a submenu is resolved to its root menu, because panels are matched against root
     * menus by identity. In that case the panel is reported closed with the root menu and then
     * closed outright. If no panel matches, nothing happens.
     */
    override fun onCloseMenu(closedMenu: k, allMenusAreClosing: Boolean) {
        var menu = closedMenu
        // isSubMenu becomes 1 when k() returns an object other than the menu itself, and the
        // search then uses that returned object instead.
        val rootMenu = menu.k()
        val isSubMenu: Int
        if (rootMenu !== menu) {
            isSubMenu = 1
        } else {
            isSubMenu = 0
        }
        if (isSubMenu != 0) {
            menu = rootMenu
        }
        val host = payload as ToolbarHost
        val panels = host.panels
        // A null panel array is treated as empty, so the loop does not run.
        val count = if (panels != null) panels.size else 0
        var panel: PanelState? = null
        for (index in 0 until count) {
            val candidate = panels!![index]
            // Null slots are skipped and menus are compared by identity, so the first panel
            // holding that exact menu object is the one closed.
            if (candidate != null && candidate.menu === menu) {
                panel = candidate
                break
            }
        }
        if (panel != null) {
            // For a submenu, the close is reported before the panel closes, and true is passed
            // regardless of allMenusAreClosing. For a root menu, the caller's flag is passed
            // through.
            if (isSubMenu != 0) {
                host.callOnPanelClosed(panel.featureId, panel, rootMenu)
                host.closePanel(panel, true)
            } else {
                host.closePanel(panel, allMenusAreClosing)
            }
        }
    }

    override fun test(item: Any?): Boolean {
        // The item is ignored: every call returns the fragment's current includeAll, so the
        // predicate passes all items or none.
        return (payload as SwitchExamFragment).includeAll
    }

    fun hideAndNotify(view: View) {
        if (view.parent != null) {
            // A view without a parent is left visible, but update(0) runs in both cases.
            view.visibility = 8
        }
        (payload as FragmentActivityHost).update(0)
    }

    /**
     * Kind 1 settles an ApiFuture. Every other kind assumes the payload is a coroutine
     * Continuation. The same split applies in onResponse.
     */
    override fun onFailure(call: ApiCall, throwable: Throwable) {
        when (kind) {
            1 -> {
                (payload as ApiFuture).completeExceptionally(throwable)
            }
            else -> {
                // Resuming with a failure makes the suspended caller throw the throwable at its
                // suspension point. A Continuation may be resumed only once, so each call must end
                // in exactly one of these two callbacks.
                @Suppress("UNCHECKED_CAST")
                (payload as Continuation<ApiResponse>).resumeWith(Result.failure(throwable))
            }
        }
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        when (kind) {
            1 -> {
                (payload as ApiFuture).complete(response)
            }
            else -> {
                // Resuming with success hands the response to the suspended caller as the value of
                // its suspension.
                @Suppress("UNCHECKED_CAST")
                (payload as Continuation<ApiResponse>).resumeWith(Result.success(response))
            }
        }
    }

    override fun load(context: RequestContext): Any? {
        // The host's state is read each time load runs, not captured when this object was built.
        // The loader over it is passed to Flows.first with the request context.
        val state = (payload as ReferralsHost).state
        return Flows.first(ReferralsLoader(state, 0), context)
    }

    override fun get(): Any? {
        val defaultRequest = ExamRequest.DEFAULT
        val builder = payload as ExamBuilder
        // Each cast throws if that builder field is null or of another type, so a request is built
        // only from a fully set builder.
        val baseFilter = builder.baseFilter as ExamFilter
        val primaryLabel = builder.primaryLabel as ExamLabel
        val secondaryLabel = builder.secondaryLabel as ExamLabel
        val startFilter = builder.startFilter as ExamFilter
        val endFilter = builder.endFilter as ExamFilter
        val extraFilter = builder.extraFilter as ExamFilter
        val options = builder.options as ExamOptions
        // The constructor takes the filters first (base, start, end, extra), then the two labels,
        // then the options, which is not the order the fields are read in.
        return ExamRequest(baseFilter, startFilter, endFilter, extraFilter, primaryLabel, secondaryLabel, options)
    }

    /**
     * Clearing with a null token drops every pending callback on the handler, including runnables
     * posted for other menus. The menu is then found in showingMenus by identity. If it is not
     * found, the method returns with the queue already cleared.
     */
    override fun e(menuBuilder: k, item: MenuItemHolder) {
        val host = payload as MenuPresenterHost
        val handler: Handler = host.handler
        var noEntry: MenuEntry? = null
        handler.removeCallbacksAndMessages(null)
        val list = host.showingMenus
        val size = list.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            // Matching is by identity; the loop leaves index at -1 when no showing menu holds
            // menuBuilder.
            if (menuBuilder === (list[index] as MenuEntry).menu) break
            index++
        }
        if (index == -1) return
        // The entry after the match goes to the runnable. With three showing menus and the match
        // at index 1, it is the entry at index 2; with the match at the last index, it is null.
        index++
        val nextEntry: MenuEntry? = if (index < list.size) list[index] as MenuEntry else noEntry
        val runnable = PostedRunnable(this, nextEntry, item, menuBuilder, 2)
        // The runnable runs 200 ms from now on the uptime clock. With uptime at 10000 ms it fires
        // at 10200 ms.
        val uptime = SystemClock.uptimeMillis() + 200L
        // menuBuilder is the token, so o() can cancel just this menu's pending runnable.
        host.handler.postAtTime(runnable, menuBuilder, uptime)
    }

    override fun onOpenSubMenu(subMenu: k): Boolean {
        // Only a root menu is forwarded to the window callback, and only while the host has an
        // action bar and is not destroyed. The method returns true either way.
        if (subMenu === subMenu.k()) {
            val host = payload as ToolbarHost
            if (host.hasActionBar) {
                val callback: Window.Callback? = host.window.callback
                if (callback != null && !host.destroyed) {
                    callback.onMenuOpened(108, subMenu)
                }
            }
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any? {
        when (kind) {
            12 -> {
                // Kind 12 builds an instance of the payload class through
                // ConstructorFactory.INSTANCE.
                val clazz = payload as Class<*>
                try {
                    return ConstructorFactory.INSTANCE.newInstance(clazz)
                } catch (e: Exception) {
                    // Any reflective construction failure is wrapped, keeping the original
                    // exception as the cause.
                    throw RuntimeException("Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                // Any other kind treats payload as an EnumMap type and returns an empty map keyed
                // by its enum class.
                val mapType = payload as Type
                // A raw EnumMap type has no key argument and is rejected. So is a key argument
                // that is not a concrete class, such as a type variable or a wildcard.
                if (mapType !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
                }
                // For EnumMap<Color, Int>, the first type argument is the class Color, so an empty
                // EnumMap keyed by Color is returned.
                val keyType = mapType.actualTypeArguments[0]
                if (keyType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
                }
                // The unchecked cast to Class<Nothing> only satisfies EnumMap's generic bound; the
                // map starts empty.
                return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
            }
        }
    }

    /**
     * Removes only what was posted with this menu as token, which is the runnable e() schedules,
     * and leaves other menus' pending runnables queued.
     */
    override fun o(menuBuilder: k, item: MenuItemHolder) {
        (payload as MenuPresenterHost).handler.removeCallbacksAndMessages(menuBuilder)
    }

    /**
     * Kind 28 with no payload.
     */
    constructor() {
        kind = 28
    }

    /**
     * openConnection reads this configuration each time it runs, so the endpoint follows the
     * configuration's values at that moment.
     */
    constructor(configuration: AnalyticsConfiguration) {
        kind = 9
        this.payload = configuration
    }

    /**
     * The endpoint is chosen in priority order. A non-empty serverUrl wins; an empty string counts
     * as unset. Otherwise serverZone 2 selects the EU hosts, and useBatch then picks the batch
     * path over the single-event path.
     */
    fun openConnection(): Connection {
        // The payload must be the AnalyticsConfiguration set by the kind 9 constructor; with any
        // other payload the cast throws.
        val config = payload as AnalyticsConfiguration
        val serverUrl = config.serverUrl
        val endpoint: String
        // For example, serverUrl null, serverZone 2 and useBatch false select the EU single-event
        // path. An empty serverUrl with zone 1 and useBatch true selects the default batch host.
        if (serverUrl != null && serverUrl.length != 0) {
            endpoint = config.serverUrl!!
        } else if (config.serverZone == 2) {
            // EU data residency endpoints
            if (config.useBatch) {
                endpoint = "https://api.eu.amplitude.com/batch"
            } else {
                endpoint = "https://api.eu.amplitude.com/2/httpapi"
            }
        } else if (config.useBatch) {
            endpoint = "https://api2.amplitude.com/batch"
        } else {
            endpoint = "https://api2.amplitude.com/2/httpapi"
        }
        val url = try {
            URL(endpoint)
        } catch (e: MalformedURLException) {
            // A malformed endpoint, such as a bad configured serverUrl, is rethrown as
            // IOException. Callers then see the same exception type as for network failures.
            throw IOException("Attempted to use malformed url: " + endpoint, e)
        }
        // The cast holds for http and https URLs; a configured serverUrl with another scheme fails
        // it with a ClassCastException.
        val connection = url.openConnection() as HttpURLConnection
        connection.setRequestMethod("POST")
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("Accept", "application/json")
        // Output is enabled for the request body and input for reading the reply.
        connection.setDoOutput(true)
        connection.setDoInput(true)
        // Both timeouts are in milliseconds: 15000 gives 15 s to connect and 201000 gives 201 s to
        // read.
        connection.setConnectTimeout(15000)
        connection.setReadTimeout(201000)
        // Reading outputStream opens the connection, so every request property and flag has to be
        // set above this line. HttpURLConnection rejects setRequestProperty once it is connected.
        val outputStream = connection.outputStream
        // The returned Connection holds the connection, its already opened output stream and this
        // callback.
        return Connection(connection, outputStream, this)
    }

    /**
     * The capture-policy and spatialization setters are only called on the API levels that
     * introduced them, so older devices never reach those methods.
     */
    constructor(attributes: AudioAttributesHolder) {
        kind = 19
        // AudioAttributes.Builder setters return the same builder, so configured is that builder,
        // and the version-gated calls below change it before build().
        val builder = AudioAttributes.Builder()
        val configured = builder.setContentType(0).setFlags(0).setUsage(1)
        // SDK_INT is read once. On level 32 and above both optional setters run, on 29 to 31 only
        // the capture policy one, and below 29 neither.
        val sdkInt = AndroidUtil.SDK_INT
        if (sdkInt >= 29) {
            AudioAttributesApi29.setAllowedCapturePolicy(configured, 1)
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(configured, 0)
        }
        // The built AudioAttributes is immutable, so later builder changes would not reach the
        // stored payload.
        payload = configured.build()
    }
}
