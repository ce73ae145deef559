package app.settings.mvi

import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import preferences.DisplayPreference
import presentation.Presenter
import util.ToastUtil

/**
 * The whole binding is set up in bind. Every observer goes into the container bind returns.
 */
final class AppPreferencesBinder(
    val view: AppPreferencesFragment,
    val navigator: GridAdapter,
    val snackbarUtil: ToastUtil
) : Presenter<AppPreferencesViewModel>() {

    override fun bind(viewModel: AppPreferencesViewModel): mb.a_2 {
        val disposables = mb.a_2(0)
        val fragment = view
        // This throws NullPointerException if the fragment's binding is null, so bind only while
        // the fragment's view exists.
        val binding = fragment.binding!!

        // The groups are numbered by position. The first is display preference, the second show
        // answers, the third subject order and the fourth submit answers, as the subscriptions
        // below pair them.
        val firstChangeSignal =
            A8.b_2(4, A8.d_2(binding.firstRadioGroup, 3))
        val secondChangeSignal =
            A8.b_2(4, A8.d_2(binding.secondRadioGroup, 3))
        val thirdChangeSignal =
            A8.b_2(4, A8.d_2(binding.thirdRadioGroup, 3))
        val fourthChangeSignal =
            A8.b_2(4, A8.d_2(binding.fourthRadioGroup, 3))

        // These pairings must match the layout order of the four groups. Otherwise a group's ids
        // reach the wrong lambda and throw IllegalArgumentException.
        val firstSubscription = firstChangeSignal.i(
            AppPreferencesMapper.MAP_RADIO_TO_DISPLAY_PREFERENCE
        )
        val secondSubscription = secondChangeSignal.i(
            AppPreferencesMapper.RADIO_TO_SHOW_ANSWERS_MODE
        )
        val thirdSubscription = thirdChangeSignal.i(
            AppPreferencesMapper.MAP_RADIO_TO_SUBJECT_ORDER
        )
        val forthSubscription = fourthChangeSignal.i(
            AppPreferencesMapper.MAP_RADIO_TO_SUBMIT_ANSWERS_MODE
        )

        // Applies a chosen display preference right away
        val displayPreferenceEvents = xb.n_2(
            firstSubscription,
            { displayPreference: DisplayPreference ->
                viewModel.deviceThemeUtil.displayPreference = displayPreference
            },
            qb.b_2.d,
            qb.b_2.c
        ).i(AppPreferencesMapper.TO_SET_DISPLAY_PREFERENCE)

        // The reducer copies only the field that the event names. Any other FormEvent leaves the
        // state unchanged. Example: SetSubjectOrder changes subjectOrder and keeps the initial*
        // fields.
        val inputSignal = lb.e_2.m(
            secondSubscription.i(AppPreferencesMapper.TO_SET_SHOW_ANSWERS_MODE),
            forthSubscription.i(AppPreferencesMapper.TO_SET_SUBMIT_ANSWERS_MODE),
            thirdSubscription.i(AppPreferencesMapper.TO_SET_SUBJECT_ORDER),
            displayPreferenceEvents
        ).v(viewModel.states) { event: FormEvent, state: ViewState ->
            when (event) {
                is SetShowAnswersMode -> state.copy(showAnswersMode = event.mode)
                is SetSubmitAnswersMode -> state.copy(submitAnswersMode = event.mode)
                is SetSubjectOrder -> state.copy(subjectOrder = event.subjectOrder)
                is SetDisplayPreference -> state.copy(displayPreference = event.displayPreference)
                else -> state
            }
        }
        val stateObserver = sb.e_2 { state: ViewState -> viewModel.setState(state) }
        // NullPointerException is rethrown unchanged. Any other throwable is passed to A3.a_2.g
        // and the result is thrown.
        try {
            inputSignal.r(xb.l(stateObserver, qb.b_2.a, qb.b_2.f))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw A3.a_2.g(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        // The observers are added after subscribing, so the container returned from bind holds
        // every one of them.
        disposables.a(stateObserver)

        val selectionsObserver = sb.d_2 { selections: RadioSelections -> fragment.render(selections) }
        viewModel.radioSelections
            .d(kb.c_2.a())
            .g(selectionsObserver)
        disposables.a(selectionsObserver)

        val outputObserver = sb.e_2 { result: AppPreferencesResult -> fragment.handleResult(result) }
        viewModel.outputs
            .n(kb.c_2.a())
            .r(outputObserver)
        disposables.a(outputObserver)

        // Toolbar's navigation button and back presses
        val navigationObserver = sb.e_2 { _: Any -> navigator.navigateBack() }
        // The navigation button and back presses both lead to navigateBack, and the event value is
        // ignored.
        lb.e_2
            .k(dd.g_2.z(binding.toolbar), fragment.backPresses)
            .n(kb.c_2.a())
            .r(navigationObserver)
        disposables.a(navigationObserver)

        // Toolbar's settings menu item
        val menuItemObserver = sb.e_2 { _: Unit -> navigator.openSettings() }
        // Only the settings item gets through the filter. Other toolbar items produce no
        // navigation.
        A8.b_2(5, binding.toolbar)
            .e(AppPreferencesMapper.MAP_TO_SETTINGS_NAVIGATION_ITEM_FILTER)
            .i(AppPreferencesMapper.MAP_MENU_ITEM_TO_UNIT)
            .n(kb.c_2.a())
            .r(menuItemObserver)
        disposables.a(menuItemObserver)

        return disposables
    }

}
