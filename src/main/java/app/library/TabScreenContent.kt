package app.library

import common.StateActions

import model.SharedViewModel

import tabs.TabScreens

/** Navigation destination showing the tabbed screen; the start tab comes from the "tab" argument. */
class TabScreenContent(
    private val navController: d3.D_2,
    private val viewModel: PlayerViewModel,
    private val uiState: SharedViewModel,
    private val useRail: Boolean,
    private val railWidth: Float,
    private val railPadding: Float
) : R5.g_2 {


    override fun e(scope: Any?, backStackEntry: Any?, composerArg: Any?, changed: Any?): Any {
        val entry: d3.l_2 = backStackEntry as d3.l_2
        val composer: R.o_2 = composerArg as R.o_2
        // With no arguments bundle the start tab is 0.
        val tab: Int = entry.g()?.let { args ->
            args.getInt("tab")
        } ?: 0
        composer.V(1228689937)
        var tabStateObj: Any? = composer.K()
        val empty = R.k_2.a
        if (tabStateObj == empty) {
            // Seeded from `tab` only when first created; later argument values are not written
            // into it here.
            tabStateObj = R.d_2.M(tab)
            composer.f0(tabStateObj)
        }
        val tabState = tabStateObj as R.b0_2
        composer.p(false)
        composer.V(1228693199)
        val tabChanged = composer.d(tab)
        var syncObj = composer.K()
        // The sync job holds the `tab` it was built with, so it is replaced whenever the check on
        // `tab` is true, and `tab` is also passed as its key.
        if (tabChanged || syncObj == empty) {
            syncObj = TabSyncJob(tab, tabState, null)
            composer.f0(syncObj)
        }
        val syncEffect = syncObj as R5.e
        composer.p(false)
        R.d_2.e(composer, syncEffect, tab)
        val selectedTab = tabState.i()
        composer.V(1228701918)
        var selectObj = composer.K()
        if (selectObj == empty) {
            // Built once: it only holds `tabState`, which is itself created once, so it never
            // needs rebuilding.
            selectObj = StateActions(3, tabState)
            composer.f0(selectObj)
        }
        val onTabSelected = selectObj as R5.c_2
        composer.p(false)
        composer.V(1228704202)
        val navChanged = composer.h(navController)
        var backObj = composer.K()
        if (navChanged || backObj == empty) {
            // Kinds 3 and 4 give the screen's back callback and the back-press handler separate
            // actions; each is rebuilt when its check on `navController` is true.
            backObj = NavAction(navController, 3)
            composer.f0(backObj)
        }
        val onBack = backObj as R5.a_2
        composer.p(false)
        TabScreens.tabScreen(
            selectedTab,
            onTabSelected,
            onBack,
            viewModel,
            uiState,
            useRail,
            railWidth,
            railPadding,
            composer,
            48
        )
        composer.V(1228718282)
        val navChangedForBackPress = composer.h(navController)
        var backPressObj = composer.K()
        if (navChangedForBackPress || backPressObj == empty) {
            backPressObj = NavAction(navController, 4)
            composer.f0(backPressObj)
        }
        val onBackPressed = backPressObj as R5.a_2
        composer.p(false)
        y3.s_2.a(false, onBackPressed, composer, 0, 1)
        return E5.p_2.a
    }
}
