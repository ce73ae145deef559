/*
 * Builds the activity-level object graph for one LaunchActivity. It holds the application
 * component, the activity subcomponent and the activity, and it sets up eighteen provider fields.
 * Each field wraps a SwitchingProvider that receives this component and a different number from 0
 * to 17. SwitchingProvider2 reads these fields and the activity through launchActivityComponent
 * when it builds fragment bindings. viewModelMap builds a new map of view model class names and a
 * new ComponentBuilder on each call. The companion gives the sheet controllers the activity's
 * FragmentManager.
 */
package app.di

import R.t_2
import androidx.fragment.app.FragmentManager
import app.builders.ComponentBuilder
import app.launch.LaunchActivityInjector
import com.cyriro.android.launch.LaunchActivity
import n7.p_2

/**
 * One instance per LaunchActivity. Its providers supply the activity-scoped dependencies that
 * SwitchingProvider2 reads through launchActivityComponent.
 */
class LaunchActivityComponent (
  val applicationComponent: ApplicationComponent,
  val subcomponent: ActivitySubcomponent,
  val activity: LaunchActivity,
) :
  LaunchActivityInjector,
  ra.a_2,
  sa.g_2,
  sa.k,
  ua.a_2 {

  /**
   * Returns this same instance, so it adds no state of its own.
   */
  val self: LaunchActivityComponent
    get() = this

  /**
   * Property initializers run from top to bottom, so fields declared below are still unassigned
   * when this is passed here. Read them only after construction finishes. SwitchingProvider2 casts
   * this field's value to BillingClientWrapper.
   */
  val loginProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          2,
          0
      )
  )

  val viewModelProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          5,
          0
      )
  )

  /**
   * SwitchingProvider2 casts this value to SimpleDialogUtil. Ids 1, 6, 8, 10, 11 and most later
   * ids read it.
   */
  val selectExamProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          6,
          0
      )
  )

  /**
   * Only id 26 in SwitchingProvider2 reads this field, and it casts the value to GalveVanPrefs.
   */
  val onboardingProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          4,
          0
      )
  )

  /**
   * SwitchingProvider2 casts this value to BrowserUtil, for example in ids 6, 8, 10 and 13.
   */
  val selectExamVersionProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          8,
          0
      )
  )

  val examListProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          7,
          0
      )
  )

  /**
   * Ids 19 and 23 in SwitchingProvider2 cast this value to QuaviLixNavigator.
   */
  val reviewProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          9,
          0
      )
  )

  val magicLinkProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          3,
          0
      )
  )

  val examSelectionProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          11,
          0
      )
  )

  /**
   * SwitchingProvider2 casts this value to app.util.ToastUtil in ids 3, 12, 18 and most of the
   * settings ids.
   */
  val viewModelFactoryProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          12,
          0
      )
  )

  val choosePlanProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          10,
          0
      )
  )

  val legacyPurchaseProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          1,
          0
      )
  )

  /**
   * Only id 23 reads this field, as an ExamStateModule.
   */
  val dashboardProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          13,
          0
      )
  )

  /**
   * Ids 14 and 29 cast this value to ReferralsSheetUtil.
   */
  val quizResultsProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          14,
          0
      )
  )

  val createAccountProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          0,
          0
      )
  )

  /**
   * Ids 0, 1, 2, 3, 6 and 8 cast this value to ChoosePlanSheetUtil.
   */
  val notificationProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          15,
          0
      )
  )

  /**
   * Ids 23, 25 and 28 cast this value to DateDialog.
   */
  val filterSheetProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          16,
          0
      )
  )

  /**
   * Only id 25 reads this field, as a TimePickerController.
   */
  val ralsaRoProvider: va.b_2 = va.a_2.a(
      SwitchingProvider(
          applicationComponent,
          this,
          17,
          0
      )
  )

  // Class names of the injectable view models, each mapped to true.
  fun viewModelMap(): t_2 {
    p_2.c(28, "expectedSize")
    // Everything here is local, so each call builds a new map and a new factory; nothing is stored
    // on the component. The 28 C calls below add 28 distinct keys.
    val builder = Ab.a_2(28, 15)
    builder.C("i9.v", true)
    builder.C("j9.m", true)
    builder.C("T8.s", true)
    builder.C("F9.D", true)
    builder.C("J8.r", true)
    builder.C("l9.F", true)
    builder.C("com.cyriro.android.review.filtersheet.c", true)
    builder.C("K8.m", true)
    builder.C("G9.I", true)
    builder.C("H9.h", true)
    builder.C("o9.s", true)
    builder.C("L8.y", true)
    builder.C("M8.x", true)
    builder.C("I9.L", true)
    builder.C("N8.r", true)
    builder.C("b9.Y", true)
    builder.C("p9.t", true)
    builder.C("d9.I", true)
    builder.C("P8.D", true)
    builder.C("O8.I", true)
    builder.C("g9.m0", true)
    builder.C("y9.c0", true)
    builder.C("s9.M", true)
    builder.C("D9.I", true)
    builder.C("t9.z", true)
    builder.C("J9.v0", true)
    builder.C("v9.A", true)
    builder.C("V8.k", true)
    val map = builder.g()
    val entry = u2.j_2(map, 1)
    val factory = ComponentBuilder(
        2,
        applicationComponent,
        subcomponent,
        false
    )
    return t_2(entry, 23, factory)
  }

  companion object {
    @JvmStatic
    fun getFragmentManager(launchActivityComponent: LaunchActivityComponent): FragmentManager {
      // This is the activity's manager. Controllers built with it (ids 11, 15 and 17 in
      // SwitchingProvider2) work with the activity itself, not with the injecting fragment's child manager.
      return launchActivityComponent.activity.supportFragmentManager
    }
  }
}
