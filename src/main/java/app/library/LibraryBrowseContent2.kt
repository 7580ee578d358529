package app.library

import android.content.Context

import androidx.compose.foundation.layout.FillElement

import com.selsarel.player01.data.AppEntitlement

import model.LibraryState
import model.SharedViewModel

import ui.BrowseScreens
import ui.PlayerPanels

/**
 * Browse screen body: shows the locked screen until the app is unlocked,
 * otherwise the navigation host together with the player overlays.
 */
class LibraryBrowseContent2(
    private val context: Context,
    private val libraryState: R.X_2,
    private val viewModel: PlayerViewModel,
    private val isWide: Boolean,
    private val uiState: SharedViewModel,
    private val navController: d3.D_2,
    private val isFavoriteFilter: Boolean,
    private val cardWidth: Float,
    private val cardSpacing: Float
) : R5.e {


    override operator fun invoke(composerArg: Any?, changed: Any?): Any {
        val composer: R.o_2 = composerArg as R.o_2
        // Only the low two bits of `changed` matter: the body is skipped only when they equal 2
        // and `composer.B()` is true.
        val changedBits: Int = (changed as Number).toInt() and 3
        val unit = E5.p_2.a
        if (changedBits == 2 && composer.B()) composer.P()
        else {
            val applicationContext: Context = context.applicationContext
            composer.V(-1550980145)
            var counterObj: Any? = composer.K()
            val empty = R.k_2.a
            if (counterObj == empty) {
                // The counter starts at 0, is created once per slot and is the only key of the
                // entitlement check below.
                counterObj = R.d_2.M(0)
                composer.f0(counterObj)
            }
            val refreshCounter = counterObj as R.b0_2
            composer.p(false)
            val state = libraryState
            val library = state.value as LibraryState
            composer.V(-1550977543)
            // Rebuilt when the application context or the state object changes; the current
            // library value is passed as its key.
            val libraryChanged = composer.h(applicationContext) or composer.f(state)
            var libraryEffectObj = composer.K()
            if (libraryChanged || libraryEffectObj == empty) {
                libraryEffectObj = LibraryStateEffect(applicationContext, state, refreshCounter, null)
                composer.f0(libraryEffectObj)
            }
            val libraryEffect = libraryEffectObj as R5.e
            composer.p(false)
            R.d_2.e(composer, libraryEffect, library)
            // Keyed on `streamUrl` alone, so other changes to the library state do not change this
            // key.
            val streamUrl = (state.value as LibraryState).streamUrl
            composer.V(-1550971023)
            val stateChanged = composer.f(state)
            val urlChanged = stateChanged or composer.h(viewModel)
            var urlEffectObj = composer.K()
            if (urlChanged || urlEffectObj == empty) {
                urlEffectObj = StreamUrlEffect(viewModel, state, null)
                composer.f0(urlEffectObj)
            }
            val urlEffect = urlEffectObj as R5.e
            composer.p(false)
            R.d_2.e(composer, urlEffect, streamUrl)
            val refreshCount = refreshCounter.i()
            composer.V(-1550961904)
            // `isUnlocked` runs on the first pass and again only when the refresh counter changes;
            // bumping the counter is the way to re-check entitlement.
            val countChanged = composer.d(refreshCount)
            var unlockedObj = composer.K()
            if (countChanged || unlockedObj == empty) {
                unlockedObj = AppEntitlement.isUnlocked(applicationContext)
                composer.f0(unlockedObj)
            }
            val unlocked = unlockedObj as Boolean
            composer.p(false)
            // Every `composer.V(...)` in this body is closed by a `composer.p(false)` on each
            // path, including inside the branches; keep them paired when moving code.
            composer.V(-1550958901)
            // Only set up while locked; its key is the constant `unit`, so the key itself never
            // changes.
            if (!unlocked) {
                composer.V(-1550957001)
                var lockedEffectObj = composer.K()
                if (lockedEffectObj == empty) {
                    lockedEffectObj = LockedRefreshEffect(refreshCounter, null)
                    composer.f0(lockedEffectObj)
                }
                val lockedEffect = lockedEffectObj as R5.e
                composer.p(false)
                R.d_2.e(composer, lockedEffect, unit)
            }
            composer.p(false)
            val fill: FillElement = androidx.compose.foundation.layout.c_2.c
            // The inset source depends only on `isWide`; both branches read from the same holder.
            val insets: x.j0_2 = if (isWide) {
                composer.V(-1550943432)
                val holder = x.b_2.e(composer)
                composer.p(false)
                holder.g
            } else {
                composer.V(-1550942503)
                val holder = x.b_2.e(composer)
                composer.p(false)
                holder.k
            }
            val boxModifier = x.m0_2.a(fill, insets)
            val measurePolicy = x.o_2.e(
                d0.b_2.y,
                false
            )
            val compositeKey = composer.P
            val localMap = composer.m()
            val modifier = d0.a_2.d(composer, boxModifier)
            val nodeFactory = B0.j_2.b
            composer.Z()
            if (composer.O) composer.l(nodeFactory) else composer.i0()
            R.d_2.V(composer, B0.j_2.f, measurePolicy)
            R.d_2.V(composer, B0.j_2.e, localMap)
            val setCompositeKey = B0.j_2.g
            if (composer.O || composer.K() != compositeKey) {
                q.c_2.j(compositeKey, composer, compositeKey, setCompositeKey)
            }
            R.d_2.V(composer, B0.j_2.d, modifier)
            val sharedViewModel = uiState
            if (!unlocked) {
                composer.V(-1862026968)
                composer.V(78486725)
                var unlockObj = composer.K()
                if (unlockObj == empty) {
                    // Holds `refreshCounter`, the only key of the entitlement check, and is
                    // created once.
                    unlockObj = RefreshAction(refreshCounter, 0)
                    composer.f0(unlockObj)
                }
                val onRefresh = unlockObj as R5.a_2
                composer.p(false)
                BrowseScreens.lockedScreen(sharedViewModel, onRefresh, composer, 48)
                composer.p(false)
            } else {
                composer.V(-1861644366)
                composer.V(78502260)
                val favoriteChanged = composer.g(isFavoriteFilter)
                val widthChanged = composer.c(cardWidth)
                val spacingChanged = composer.c(cardSpacing)
                val contextChanged = composer.h(context)
                val navChanged = composer.h(navController)
                val sharedChanged = composer.h(sharedViewModel)
                val viewModelChanged = composer.h(viewModel)
                var graphObj = composer.K()
                // All seven checks are evaluated on every pass because `or` on Booleans does not
                // short-circuit; any one being true rebuilds the graph.
                if (favoriteChanged or widthChanged or spacingChanged or contextChanged or navChanged or sharedChanged or viewModelChanged || graphObj == empty) {
                    graphObj = NavGraphContent(
                        isFavoriteFilter,
                        isWide,
                        cardWidth,
                        cardSpacing,
                        context,
                        navController,
                        sharedViewModel,
                        viewModel
                    )
                    composer.f0(graphObj)
                }
                val graphBuilder = graphObj as R5.c_2
                composer.p(false)
                m5.a_2.d(navController, fill, null, null, null, null, null, null, null, graphBuilder, composer, 432, 0)
                composer.p(false)
            }
            // Drawn whether or not the app is unlocked.
            F5.G_2.a(state.value as LibraryState, sharedViewModel, composer, 0)
            composer.V(78653849)
            // Overlay and panel appear only once unlocked, so the locked screen is shown without
            // them.
            if (unlocked) {
                BrowseScreens.playerOverlay(viewModel, composer, 0)
                PlayerPanels.playerPanel(viewModel, null, composer, 0, 2)
            }
            composer.p(false)
            // `p(true)` ends what `composer.Z()` began; the locked screen, navigation host and
            // overlays must all stay between the two.
            composer.p(true)
        }
        return unit
    }
}
