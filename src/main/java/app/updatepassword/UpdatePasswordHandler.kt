package app.updatepassword

import android.app.ActivityManager
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.media3.exoplayer.drm.DrmSession
import app.account.UserDatastoreActions
import app.account.UserDatastoreMappers
import app.databinding.FragmentUpdatePasswordBinding
import app.dialogs.DialogAction
import app.dialogs.DialogActionHandler
import app.dialogs.DismissDialog
import app.dialogs.NoDialogAction
import app.dialogs.ShowBlockingDialog
import app.dialogs.ShowMessageDialog
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.f0_2
import com.google.android.gms.internal.measurement.h0_2
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import ic.i0_2
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.descriptors.SerialDescriptor
import z6.Y0_2
import z6.e0_2
import z6.q0_2

// Behaviour depends on [type]; [result] holds the object each variant works on.
class UpdatePasswordHandler : Consumer<Any>, Function<Any, Any>, Action, y5.s_2<Any, Any>, s5.b_2<Any> {

    val type: Int
    val result: Any?

    constructor(type: Int, result: Any?) {
        this.type = type
        this.result = result
    }

    constructor(type: Int) {
        this.type = type
        // Types 4, 8 and 13 get their own working object. Every other type gets an empty
        // concurrent map, which b() reads.
        result = when (type) {
            4 -> g4.i_2(this)
            8 -> y5.z_2(7)
            13 -> EnumMap<q0_2, z6.g_2>(q0_2::class.java)
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    constructor(map: EnumMap<q0_2, z6.g_2>) {
        type = 13
        // The map is copied, so later calls to p and q never change the caller's map.
        val copy = EnumMap<q0_2, z6.g_2>(q0_2::class.java)
        result = copy
        copy.putAll(map)
    }

    // Builds one row of arcs per segment between consecutive times.
    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) {
        type = 6
        // n times give n - 1 segments. An empty times array makes the size negative and throws.
        val segmentCount = times.size - 1
        val arcs = arrayOfNulls<Array<y.t_2?>>(segmentCount)
        var lastMode = 1
        var mode = 1
        for (i in 0 until segmentCount) {
            // Mode 3 flips between 1 and 2 relative to the last 1 or 2 used. For example, modes 3,
            // 3, 3 give 2, 1, 2. Modes 0, 4 and 5 leave that memory alone, and any other code
            // keeps the previous mode.
            when (modes[i]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                3 -> {
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val point = points[i]
            // Arc j reads values 2j and 2j+1 from this row and the next. For example, a row of 4
            // values gives 2 arcs.
            val arcCount = point.size / 2 + point.size % 2
            val row = arrayOfNulls<y.t_2>(arcCount)
            for (j in 0 until arcCount) {
                val index = j * 2
                row[j] = y.t_2(
                    mode, times[i], times[i + 1], points[i][index], points[i][index + 1],
                    points[i + 1][index], points[i + 1][index + 1]
                )
            }
            arcs[i] = row
        }
        result = arcs
    }

    fun a(dispatcher: D2.F_2?) {}

    override fun accept(value: Any) {
        when (type) {
            0 -> {
                val viewState = value as UpdatePasswordViewState
                val fragment = result as UpdatePasswordFragment
                // Throws if the binding has already been cleared.
                val binding = fragment.binding!! as FragmentUpdatePasswordBinding
                val alertBox = binding.alertBox
                alertBox.setText(viewState.alertBoxText)
                alertBox.visibility = if (viewState.alertBoxIsVisible) View.VISIBLE else View.GONE
                val currentPasswordField = binding.currentPasswordField
                currentPasswordField.setShowError(viewState.showCurrentPasswordError)
                val newPasswordField = binding.newPasswordField
                newPasswordField.setShowError(viewState.showNewPasswordError)
                val interactionEnabled = viewState.userInteractionIsEnabled
                fragment.isUserInteractionEnabled = interactionEnabled
                val toolbar = binding.toolbar
                // Alpha runs from 0 to 255, so 102 dims the icon to about 40%.
                toolbar.navigationIcon?.alpha = if (interactionEnabled) 255 else 102
                // Save is enabled only when interaction is allowed and both fields are non-blank.
                toolbar.menu.findItem(2131362573).isEnabled =
                    interactionEnabled && viewState.saveButtonIsEnabled
                currentPasswordField.isEnabled = interactionEnabled
                newPasswordField.isEnabled = interactionEnabled
                binding.forgotPasswordButton.isEnabled = interactionEnabled
            }
            1 -> {
                val text = value as String
                val prompt = result as ForgotPasswordPrompt
                // The given text is formatted into the message, which is shown with two buttons.
                val message = prompt.resources.getString(2132018745, text)
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362939, 2132018748, 2132083118, 2131099780, null),
                    SimpleDialogFragment.ButtonConfig(2131362938, 2132017269, 2132083119, 2131099782, null)
                )
                prompt.dialogPresenter.showDialog(2132018749, message, buttons, true)
            }
            else -> {
                val action = value as DialogAction
                // NoDialogAction and any unrecognised action have no effect.
                if (action != NoDialogAction) {
                    val handler = result as DialogActionHandler
                    if (action == ShowBlockingDialog) {
                        val message = handler.resources.getString(2132018754)
                        val buttons = emptyArray<SimpleDialogFragment.ButtonConfig>()
                        // This is the only dialog here with no buttons, and it passes false where
                        // the others pass true.
                        handler.dialogPresenter.showDialog(2132018755, message, buttons, false)
                    } else if (action == ShowMessageDialog) {
                        val message = handler.resources.getString(2132017211)
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362966, 2132018286, 2132083118, 2131099780, null)
                        )
                        handler.dialogPresenter.showDialog(2132017212, message, buttons, true)
                    } else if (action == DismissDialog) {
                        handler.dialogPresenter.dismissDialog()
                    }
                }
            }
        }
    }

    // Validates the entered passwords, then verifies the current one and saves the new one.
    override fun apply(value: Any): Any {
        val state = value as State
        val currentPassword = state.currentPassword
        val viewModel = result as UpdatePasswordViewModel
        // The current password is checked first, so when both fields are invalid only its error is
        // reported.
        return if (currentPassword.length == 0) {
            val message = viewModel.resources.getString(2132018742)
            lb.e_2.h(ErrorState(PasswordField.CURRENT_PASSWORD, message))
        } else {
            val newPassword = state.newPassword
            // New passwords need at least 6 characters. For example, "abcde" fails and "abcdef"
            // passes.
            if (newPassword.length < 6) {
                val message = viewModel.resources.getString(2132018751)
                lb.e_2.h(ErrorState(PasswordField.NEW_PASSWORD, message))
            } else {
                val datastore = viewModel.datastore
                val email = state.user.email
                val api = datastore.api
                // The current password is verified by a login request with the user's email before
                // the new password goes on to SaveNewPassword.
                val request = LoginWithPasswordRequest(email, currentPassword)
                val login = api.service.loginWithPassword(request)
                val verifiedLogin = p5.a_2.N(
                    yb.c_2(login, UserDatastoreActions(datastore, 4), 2).c(UserDatastoreMappers.LOGIN_RESULT),
                    datastore.scheduler
                )
                val savedPassword = yb.f_2(verifiedLogin, SaveNewPassword(viewModel, 0, newPassword), 0)
                yb.b_2(savedPassword, SaveFailureHandler(viewModel, 1), null, 1).j().q(UpdatePasswordState.IDLE)
            }
        }
    }

    fun b(descriptor: SerialDescriptor, key: wc.l): Any? {
        // Returns null when no map is stored for the descriptor.
        val map = (result as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(key)
    }

    fun c(): v2.a_2? = null

    fun d(): DrmSession.DrmSessionException = result as DrmSession.DrmSessionException

    fun e(): UUID = p2.g_2.a

    // Copies the stream into the file through a pooled buffer.
    override fun f(data: Any, file: File, options: s5.h_2): Boolean {
        val stream = data as InputStream
        val arrayPool = result as v5.f_2
        // Takes a 64 KiB buffer from the pool instead of allocating a new one per copy.
        val buffer = arrayPool.c(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside try means a failing close counts as a failure. The close in finally
            // only matters on the error path, and its exception is ignored.
            output.close()
            success = true
        } catch (e: IOException) {
            // On IOException the method returns false, and it logs only when debug logging is
            // enabled for the tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, including failures.
            arrayPool.g(buffer)
        }
        return success
    }

    fun g(): Int = 1

    fun h(loadType: x3.F_2): i0_2 {
        val ordinal = loadType.ordinal
        val hintHandler = result as g4.i_2
        // Only ordinals 1 and 2 carry hints. Any other load type throws IllegalArgumentException.
        return when (ordinal) {
            1 -> (hintHandler.z as x3.w_2).b
            2 -> (hintHandler.A as x3.w_2).b
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    fun i(listener: v7.b_2) {
        val measurement = result as h0_2
        Preconditions.checkNotNull(listener)
        // Checking for a duplicate and adding happen under one lock, so two threads cannot
        // register the same listener twice. A duplicate only logs a warning and returns.
        val registered = synchronized(measurement.e) {
            for (index in 0 until measurement.e.size) {
                if (listener == (measurement.e[index] as Pair<*, *>).first) {
                    Log.w(measurement.a, "OnEventListener already registered.")
                    return
                }
            }
            val created = f0_2(listener)
            measurement.e.add(Pair(listener, created))
            created
        }
        // Registers directly when possible. The listed exceptions fall back to the queued call
        // below, and any other exception is rethrown. When h is null, the method goes straight to
        // the fallback.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(registered)
                return
            } catch (e: Exception) {
                if (e is RemoteException || e is BadParcelableException || e is IllegalArgumentException ||
                    e is IllegalStateException || e is NetworkOnMainThreadException || e is NullPointerException ||
                    e is SecurityException || e is UnsupportedOperationException
                ) {
                    Log.w(
                        measurement.a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                    )
                } else {
                    throw e
                }
            }
        }
        measurement.b(com.google.android.gms.internal.measurement.i0_2(measurement, registered, 2))
    }

    fun j(dispatcher: D2.F_2?) {}

    fun k(value: String): Boolean = false

    fun l() {
        val tracker = result as Y0_2
        tracker.l0()
        val settings = tracker.j0()
        val service = tracker.z as e0_2
        // A new session starts here only if the check passes for the current time and the process
        // is in the foreground.
        if (settings.q0(service.L.currentTimeMillis())) {
            tracker.j0().L.a(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                tracker.b().M.h("Detected application was in foreground")
                r(service.L.currentTimeMillis())
            }
        }
    }

    override fun m(factory: y5.x_2): y5.r<Any, Any> = y5.c_2(1, result as y5.z_2)

    fun o(timeMillis: Long, flag: Boolean) {
        val tracker = result as Y0_2
        tracker.l0()
        tracker.s0()
        // Records the time on every call, but starts a session only while the L flag is still set.
        if (tracker.j0().q0(timeMillis)) {
            tracker.j0().L.a(true)
            (tracker.z as e0_2).m().u0()
        }
        tracker.j0().P.h(timeMillis)
        if (tracker.j0().L.b()) {
            r(timeMillis)
        }
    }

    // Maps a numeric consent code to its source.
    fun p(consentType: q0_2, code: Int) {
        // -20 and 0 both map to API. Any code not listed stores UNSET and replaces an earlier
        // entry.
        var source = z6.g_2.UNSET
        when (code) {
            -30 -> source = z6.g_2.TCF
            -20 -> source = z6.g_2.API
            -10 -> source = z6.g_2.MANIFEST
            0 -> source = z6.g_2.API
            30 -> source = z6.g_2.INITIALIZATION
        }
        (result as EnumMap<q0_2, z6.g_2>).put(consentType, source)
    }

    fun q(consentType: q0_2, source: z6.g_2) {
        (result as EnumMap<q0_2, z6.g_2>).put(consentType, source)
    }

    fun r(timeMillis: Long) {
        val tracker = result as Y0_2
        tracker.l0()
        val service = tracker.z as e0_2
        // When service.h() is false, nothing is recorded, including the time.
        if (!service.h()) {
            return
        }
        tracker.j0().P.h(timeMillis)
        val elapsedRealtime = service.L.elapsedRealtime()
        tracker.b().M.g(elapsedRealtime, "Session started, time")
        // The session id is the start time in whole seconds. For example, 12345678 ms gives 12345.
        val sessionId = timeMillis / 1000L
        tracker.m0().t0(timeMillis, sessionId, "auto", "_sid")
        tracker.j0().Q.h(sessionId)
        // The flag is cleared only after the new session id has been stored.
        tracker.j0().L.a(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        tracker.m0().s0(timeMillis, bundle, "auto", "_s")
        val referrer = tracker.j0().V.r()
        // The referrer event is sent only when a stored referrer is non-empty.
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            tracker.m0().s0(timeMillis, referrerBundle, "auto", "_ssr")
        }
    }

    override fun run() {
        val holder = result as O5.g_2
        holder.z = holder.y
    }

    override fun toString(): String {
        return when (type) {
            13 -> {
                // Produces "1" followed by one character per consent type in enum order, using
                // UNSET for missing entries. With two types, the result has 3 characters.
                val builder = StringBuilder("1")
                for (consentType in q0_2.values()) {
                    val source = (result as EnumMap<*, *>)[consentType] as z6.g_2? ?: z6.g_2.UNSET
                    builder.append(source.y)
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }
}
