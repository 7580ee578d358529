package app.library

import C0.w0_2

import N.C1
import N.H1_2
import N.I1_2

import R.Q0_2
import R.R0_2

import android.content.Context

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import com.selsarel.player01.LibraryBrowseActivity

import java.util.Arrays

import model.SharedUiState
import model.SharedViewModel

import theme.AppColors

import ui.BrowseScreens

/**
 * Composable content selected by [kind]: 0 sets up the player and navigation for the browse body,
 * 1 is the activity content with its effects and layout direction, anything else a title/subtitle column.
 */
class BrowseLambda : R5.e {
    /**
     * `kind` selects the branch in `invoke`; `value` and `context` are cast per branch: kind 0
     * needs an `R.X_2` and a `SharedViewModel`, kind 1 an `R.X_2` and a `LibraryBrowseActivity`,
     * any other kind a `String` title and a nullable `String` subtitle. A wrong type throws
     * `ClassCastException` when invoked.
     */
    private val kind: Int
    private val value: Any?
    private val context: Any?

    constructor(value: Any?, kind: Int, context: Any?) {
        this.kind = kind
        this.value = value
        this.context = context
    }

    /**
     * Always kind 1, with the state as `value` and the activity as `context`.
     */
    constructor(activity: LibraryBrowseActivity, libraryState: R.X_2) {
        this.kind = 1
        this.value = libraryState
        this.context = activity
    }


    override operator fun invoke(composerArg: Any?, changed: Any?): Any {
        val ltr = W0.k_2.Ltr
        val empty = R.k_2.a
        val unit = E5.p_2.a
        val valueArg = value
        val contextArg = context
        when (this.kind) {
            0 -> {
                val composer: R.o_2 = composerArg as R.o_2
                // The body is skipped only when the low two bits of `changed` are 2 and
                // `composer.B()` is true.
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) composer.P()
                else {
                    val localContext: R0_2 = AndroidCompositionLocals_androidKt.b
                    val context: Context = composer.k(localContext) as Context
                    composer.V(1470255342)
                    var wideObj: Any? = composer.K()
                    if (wideObj == empty) {
                        // Computed once per slot and kept; a later `context` does not recompute
                        // it.
                        wideObj = BrowseScreens.isWideDevice(context)
                        composer.f0(wideObj)
                    }
                    val isWide = wideObj as Boolean
                    composer.p(false)
                    // Wide and tablet are exclusive: tablet is only checked when the device is not
                    // wide.
                    val isTablet = !isWide && BrowseScreens.isTablet(context)
                    // Card width is 24 when wide, 28 on tablet, 22 otherwise; spacing is 8 on
                    // tablet and 14 otherwise, wide included. A phone gets 22 and 14.
                    val cardWidth = if (isWide) 24f else if (isTablet) 28f else 22f
                    val cardSpacing = if (isTablet) 8f else 14f
                    composer.W(1729797275)
                    // Without an owner the view model cannot be obtained, so this fails at once
                    // with an `IllegalStateException`.
                    val owner = Q1.b_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    // Extras come from the owner when it is an `androidx.lifecycle.j_2`, otherwise
                    // from the fallback `P1.a_2.b`.
                    val extras = if (owner is androidx.lifecycle.j_2) {
                        owner.d()
                    } else {
                        P1.a_2.b
                    }
                    val created = a.a_2.O(PlayerViewModel::class, owner, extras, composer)
                    composer.p(false)
                    val playerViewModel = created as PlayerViewModel
                    val navigators = arrayOf<d3.S_2>()
                    val navContext = composer.k(localContext) as Context
                    // The inputs are an empty copy, length 0.
                    val inputs = Arrays.copyOf(navigators, 0)
                    val save = e3.p_2.y
                    val restore = A.v_2(29, navContext)
                    val saver = G3.q_2(save, restore)
                    val contextChanged = composer.h(navContext)
                    var factoryObj = composer.K()
                    // Rebuilt when the check on `navContext` is true, so the factory captures the
                    // current context.
                    if (contextChanged || factoryObj == empty) {
                        factoryObj = a0.b_2(8, navContext)
                        composer.f0(factoryObj)
                    }
                    val navController = m5.b_2.x(
                        inputs,
                        saver,
                        factoryObj as R5.a_2,
                        composer,
                        0,
                        4
                    ) as d3.D_2
                    // Kind 0 always passes `ltr`, whereas kind 1 follows the stored RTL flag.
                    R.d_2.a(
                        w0_2.l.a(ltr),
                        Z.b_2.b(
                            -2035326077,
                            LibraryBrowseContent2(
                                context,
                                valueArg as R.X_2,
                                playerViewModel,
                                isWide,
                                contextArg as SharedViewModel,
                                navController,
                                isTablet,
                                cardWidth,
                                cardSpacing
                            ),
                            composer
                        ),
                        composer,
                        56
                    )
                }
            }

            1 -> {
                val composer: R.o_2 = composerArg as R.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val context: Context = composer.k(
                        AndroidCompositionLocals_androidKt.b
                    ) as Context
                    composer.V(-1321069846)
                    var wideObj: Any? = composer.K()
                    if (wideObj == empty) {
                        wideObj = BrowseScreens.isWideDevice(context)
                        composer.f0(wideObj)
                    }
                    val isWide: Boolean = wideObj as Boolean
                    composer.p(false)
                    val isTablet = !isWide && BrowseScreens.isTablet(context)
                    // The same 0 value is passed for both inset arguments below.
                    val inset = 0f
                    val activity: LibraryBrowseActivity = contextArg as LibraryBrowseActivity
                    val rtlState: Q0_2 = m5.b_2.e(
                        activity.getBrowseViewModel().rtlLayout,
                        composer
                    )
                    composer.V(-1321059434)
                    val contextChanged = composer.h(context)
                    var contextJobObj = composer.K()
                    // The setup job captures `context`, so it is rebuilt when its check is true
                    // and gets `context` as its key.
                    if (contextChanged || contextJobObj == empty) {
                        contextJobObj = ContextSetupJob(context, null)
                        composer.f0(contextJobObj)
                    }
                    val contextJob = contextJobObj as R5.e
                    composer.p(false)
                    R.d_2.e(composer, contextJob, context)
                    val lifecycleOwner = composer.k(
                        O1.f_2.a
                    ) as androidx.lifecycle.t_2
                    val browseViewModel = activity.getBrowseViewModel()
                    composer.V(-1321048128)
                    // The observer captures both the lifecycle owner and the activity, so a change
                    // in either rebuilds it.
                    val ownersChanged = composer.h(activity) or composer.h(lifecycleOwner)
                    var observerObj = composer.K()
                    if (ownersChanged || observerObj == empty) {
                        observerObj = LifecycleObserverEffect(lifecycleOwner, 0, activity)
                        composer.f0(observerObj)
                    }
                    val observerEffect = observerObj as R5.c_2
                    composer.p(false)
                    R.d_2.d(lifecycleOwner, browseViewModel, observerEffect, composer)
                    val sharedViewModel: SharedViewModel = activity.sharedViewModel.value as SharedViewModel
                    // A fresh default `SharedUiState` is passed with `sharedViewModel.state` to
                    // produce `sharedState`.
                    val initialState = SharedUiState()
                    val sharedState = m5.b_2.f(sharedViewModel.state, initialState, composer, 0).value as SharedUiState
                    composer.V(-1321025139)
                    val activityChanged = composer.h(activity)
                    var sharedJobObj = composer.K()
                    if (activityChanged || sharedJobObj == empty) {
                        sharedJobObj = SharedStateJob(activity, null)
                        composer.f0(sharedJobObj)
                    }
                    val sharedJob = sharedJobObj as R5.e
                    composer.p(false)
                    // `sharedState` is the key; the job itself is rebuilt only when the activity
                    // changes.
                    R.d_2.e(composer, sharedJob, sharedState)
                    // Right-to-left only when the stored flag is true; otherwise `ltr`.
                    val direction = w0_2.l.a(
                        if ((rtlState.value as Boolean)) {
                            W0.k_2.Rtl
                        } else ltr
                    )
                    R.d_2.a(
                        direction,
                        Z.b_2.b(
                            1182335532,
                            ActivityBrowseContent(activity, isWide, isTablet, inset, inset, valueArg as R.X_2),
                            composer
                        ),
                        composer,
                        56
                    )
                }
            }

            else -> {
                val composer: R.o_2 = composerArg as R.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val baseModifier = d0.n_2.a
                    val paddedModifier = androidx.compose.foundation.layout.a_2.i(baseModifier, 12f, 10f)
                    val columnPolicy = x.v_2.a(
                        x.j_2.c,
                        d0.b_2.K,
                        composer,
                        0
                    )
                    val compositeKey = composer.P
                    val localMap = composer.m()
                    val modifier = d0.a_2.d(composer, paddedModifier)
                    val nodeFactory = B0.j_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    R.d_2.V(composer, B0.j_2.f, columnPolicy)
                    R.d_2.V(composer, B0.j_2.e, localMap)
                    val setCompositeKey = B0.j_2.g
                    if (composer.O || composer.K() != compositeKey) {
                        q.c_2.j(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    R.d_2.V(composer, B0.j_2.d, modifier)
                    val typography: R0_2 = I1_2.a
                    val titleStyle: K0.K = (composer.k(
                        typography
                    ) as H1_2).i
                    val titleColor = k0.v_2.d
                    // `valueArg` must be a non-null `String`; a null title throws.
                    C1.b(
                        valueArg as String,
                        null,
                        titleColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        2,
                        0,
                        null,
                        titleStyle,
                        composer,
                        384,
                        3120,
                        55290
                    )
                    composer.V(1095777860)
                    val subtitle = contextArg as String?
                    if (!(subtitle == null || a6.g_2.V(subtitle))) {
                        x.c_2.b(
                            composer,
                            androidx.compose.foundation.layout.c_2.h(
                                baseModifier,
                                4f
                            )
                        )
                        val subtitleStyle: K0.K = (composer.k(
                            typography
                        ) as H1_2).n
                        C1.b(subtitle, null, AppColors.subtitleColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null, subtitleStyle, composer, 384, 3120, 55290)
                    }
                    // Closes the subtitle group on both paths, even when nothing was emitted.
                    composer.p(false)
                    composer.p(true)
                }
            }
        }
        return unit
    }
}
