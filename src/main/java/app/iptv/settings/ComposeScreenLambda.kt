package app.iptv.settings

import N.C1
import N.H1_2
import N.I1_2
import N.J_2
import N.L
import N.L0_2
import app.config.AppSettingsSnapshot
import app.library.BrowseLambda
import app.library.BrowseSingletons
import app.library.EnabledFlagEffect
import app.library.LoadStatusEffect
import app.library.SelectionKeyEffect
import app.library.SettingsSnapshotEffect
import app.library.StyleKeyEffect
import app.theme.ThemeComposables
import app.ui.SharedComposables
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServerEntryKt
import com.selsarel.player01.data.update.AndroidUpdateManifest
import x.d0_2
import x.v_2

/**
 * Which branch runs depends on id, and each id expects a different type in capture: 0 an
 * AndroidUpdateManifest, 1 a LibraryBrowseActivity, 2 an IptvServerEntry, 3 a () -> Unit, 4 a
 * LiveMatchUi, and any other id a Z.a_2. A mismatched pair fails with ClassCastException at the
 * cast, not at construction.
 */
class ComposeScreenLambda(@JvmField val id: Int, @JvmField val capture: Any?) : kotlin.jvm.functions.Function2<R.o_2, Int, kotlin.Unit> {
    override fun invoke(composer: R.o_2, changed: Int) {
        when (id) {
            0 -> {
                // composer.B() is consulted only when the low two bits of changed are exactly
                // binary 10. For example, 2 or 6 pass this test, while 0, 1 and 3 do not. The same
                // test opens every branch of this class.
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val modifier = d0.n_2.a
                    val sized = androidx.compose.foundation.layout.c_2.j(modifier, 0.0f, 360f, 1)
                    val columnPolicy = v_2.a(x.j_2.c, d0.b_2.K, composer, 0)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d0.a_2.d(composer, sized)
                    val factory = B0.j_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    R.d_2.V(composer, B0.j_2.f, columnPolicy)
                    R.d_2.V(composer, B0.j_2.e, columnLocals)
                    val setHash = B0.j_2.g
                    if (composer.O || composer.K() != columnKey) {
                        q.c_2.j(columnKey, composer, columnKey, setHash)
                    }
                    R.d_2.V(composer, B0.j_2.d, columnModifier)
                    // The cast happens after the column node has been opened, so a wrong capture
                    // type throws while that node is still unclosed.
                    val manifest = capture as AndroidUpdateManifest
                    // For example, versionName "2.1" with versionCode 40 gives "Version 2.1 (build
                    // 40) is ready to install."
                    val body = "Version ${manifest.versionName} (build ${manifest.versionCode}) is ready to install."
                    val typography = I1_2.a
                    C1.b(
                        body, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.k(typography) as H1_2).k, composer, 0, 0, 65534
                    )
                    // This call is matched by composer.p(false) after the if, on both paths. An
                    // early return between them would leave it unmatched.
                    composer.V(-585870761)
                    if (!a6.g_2.V(manifest.releaseNotes)) {
                        val headerStyle = (composer.k(typography) as H1_2).i
                        val gap = 4f
                        val noteHeader = "New in this version"
                        C1.b(
                            noteHeader,
                            androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, gap, 0.0f, 0.0f, 13), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, headerStyle, composer, 54, 0, 65532
                        )
                        // "\\n" is the two characters backslash and n, not a line break. The
                        // doubled backslash is what keeps them literal.
                        val notes = a6.n_2.G(manifest.releaseNotes, "\\n", "\n")
                        val notesStyle = (composer.k(typography) as H1_2).l
                        C1.b(
                            notes,
                            androidx.compose.foundation.layout.a_2.k(y4.a_2.V(modifier, y4.a_2.Q(composer)), 0.0f, gap, 0.0f, 0.0f, 13),
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, notesStyle,
                            composer, 0, 0, 65532
                        )
                    }
                    // The first p call pairs with the V call above it. The second pairs with
                    // composer.Z() from the column setup, so their order matters.
                    composer.p(false)
                    composer.p(true)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.V(-1670644691)
                    var rememberedStatus = composer.K()
                    val empty = R.k_2.a
                    // A new value is built only when the stored slot is the R.k_2.a object itself,
                    // compared with === rather than equals. Otherwise the stored value is reused.
                    // Every cached effect below follows the same rule.
                    if (rememberedStatus === empty) {
                        rememberedStatus = R.d_2.M(0)
                        composer.f0(rememberedStatus)
                    }
                    val loadStatus = rememberedStatus as R.b0_2
                    composer.p(false)
                    composer.V(-1670641935)
                    val activity = capture as LibraryBrowseActivity
                    val activityChanged = composer.h(activity)
                    var cachedLoadEffect = composer.K()
                    // LoadStatusEffect receives both activity and loadStatus. It is rebuilt only
                    // when composer.h(activity) is true or the slot is still empty.
                    if (activityChanged || cachedLoadEffect === empty) {
                        cachedLoadEffect = LoadStatusEffect(activity, loadStatus, null)
                        composer.f0(cachedLoadEffect)
                    }
                    // This cast is unchecked, so the slot must only ever hold what was stored just
                    // above under this same V key.
                    val loadEffect = cachedLoadEffect as Function2<Any?, Any?, Any?>
                    composer.p(false)
                    R.d_2.e(composer, loadEffect, Unit)
                    // -1 shows an empty box, 0 the default settings, anything else the observed ones
                    val status = loadStatus.i()
                    // -1 is tested before 0. Any value other than those two, including negatives,
                    // takes the observed-settings branch.
                    if (status != -1) {
                        if (status != 0) {
                            composer.V(-248633962)
                            val content = activity.viewModelLazy.value
                            val defaults = AppSettingsSnapshot()
                            val observer = ThemeComposables.observeSettings(content.settings, defaults, composer, 0)
                            // The snapshot is read once, before the effects are built, and that
                            // same value is passed as the key argument at the R.d_2.e call below.
                            val initialSnapshot = observer.value
                            composer.V(-1670588675)
                            // `or` evaluates both checks every time, unlike ||. With || the
                            // composer.f call would be skipped whenever composer.h returned true,
                            // which would change the sequence of composer calls.
                            val changedFlags = composer.h(activity) or composer.f(observer)
                            var cachedSnapshotEffect = composer.K()
                            if (changedFlags || cachedSnapshotEffect === empty) {
                                cachedSnapshotEffect = SettingsSnapshotEffect(activity, observer, null)
                                composer.f0(cachedSnapshotEffect)
                            }
                            val snapshotEffect = cachedSnapshotEffect as Function2<Any?, Any?, Any?>
                            composer.p(false)
                            R.d_2.e(composer, snapshotEffect, initialSnapshot)
                            val selectionKey = observer.value.selectionKey
                            composer.V(-1670581817)
                            // The operands are in the reverse order from the snapshot check. Both
                            // still run because of `or`.
                            val selectionChanged = composer.f(observer) or composer.h(activity)
                            var cachedSelectionEffect = composer.K()
                            if (selectionChanged || cachedSelectionEffect === empty) {
                                cachedSelectionEffect = SelectionKeyEffect(activity, observer, null)
                                composer.f0(cachedSelectionEffect)
                            }
                            val selectionEffect = cachedSelectionEffect as Function2<Any?, Any?, Any?>
                            composer.p(false)
                            R.d_2.e(composer, selectionEffect, selectionKey)
                            val enabledFlag = observer.value.enabledFlag
                            composer.V(-1670570416)
                            val flagChanged = composer.h(activity) or composer.f(observer)
                            var cachedFlagEffect = composer.K()
                            if (flagChanged || cachedFlagEffect === empty) {
                                cachedFlagEffect = EnabledFlagEffect(activity, observer, null)
                                composer.f0(cachedFlagEffect)
                            }
                            val flagEffect = cachedFlagEffect as Function2<Any?, Any?, Any?>
                            composer.p(false)
                            R.d_2.e(composer, flagEffect, enabledFlag)
                            val styleKey = observer.value.styleKey
                            composer.V(-1670564354)
                            // StyleKeyEffect holds no observer, so only activity decides whether
                            // it is rebuilt. The current styleKey reaches the effect solely
                            // through the third argument of R.d_2.e.
                            val styleChanged = composer.h(activity)
                            var cachedStyleEffect = composer.K()
                            if (styleChanged || cachedStyleEffect === empty) {
                                cachedStyleEffect = StyleKeyEffect(activity, null)
                                composer.f0(cachedStyleEffect)
                            }
                            val styleEffect = cachedStyleEffect as Function2<Any?, Any?, Any?>
                            composer.p(false)
                            R.d_2.e(composer, styleEffect, styleKey)
                            ThemeComposables.AppTheme(
                                observer.value,
                                Z.b_2.b(673914604, BrowseLambda(activity, observer), composer),
                                composer,
                                48
                            )
                            composer.p(false)
                        } else {
                            composer.V(-249591645)
                            // A fresh default AppSettingsSnapshot is built on each pass, and it is
                            // paired with the shared BrowseSingletons.emptyContent.
                            ThemeComposables.AppTheme(AppSettingsSnapshot(), BrowseSingletons.emptyContent, composer, 48)
                            composer.p(false)
                        }
                    } else {
                        composer.V(-1670596150)
                        val fillModifier = androidx.compose.foundation.layout.c_2.c
                        val boxPolicy = x.o_2.e(d0.b_2.y, false)
                        val boxKey = composer.P
                        val boxLocals = composer.m()
                        val boxModifier = d0.a_2.d(composer, fillModifier)
                        val factory = B0.j_2.b
                        composer.Z()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.i0()
                        }
                        R.d_2.V(composer, B0.j_2.f, boxPolicy)
                        R.d_2.V(composer, B0.j_2.e, boxLocals)
                        val setHash = B0.j_2.g
                        if (composer.O || composer.K() != boxKey) {
                            q.c_2.j(boxKey, composer, boxKey, setHash)
                        }
                        R.d_2.V(composer, B0.j_2.d, boxModifier)
                        // p(true) pairs with the Z() of this box, and p(false) pairs with
                        // V(-1670596150). Swapping them would mismatch both pairs.
                        composer.p(true)
                        composer.p(false)
                    }
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val entry = capture as IptvServerEntry
                    // If displayNameForUi returns Home, the prompt reads: Remove "Home" from the
                    // saved list? This cannot be undone.
                    val prompt = "Remove \"${IptvServerEntryKt.displayNameForUi(entry)}\" from the saved list? This cannot be undone."
                    C1.b(
                        prompt, null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val buttonContent = SharedComposables.buttonContent
                    // The capture is passed through as the first argument, so the caller's lambda
                    // is what this button hands on.
                    L0_2.g(
                        capture as () -> Unit, null, false, null, null, null, null, null, null, buttonContent,
                        composer, 805306368, 510
                    )
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val modifier = d0.n_2.a
                    val padded = androidx.compose.foundation.layout.a_2.h(modifier, 12f)
                    val columnPolicy = v_2.a(x.j_2.c, d0.b_2.K, composer, 0)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d0.a_2.d(composer, padded)
                    // One factory is reused for the column and both rows. Each of the three nodes
                    // needs its own Z() and p(true).
                    val factory = B0.j_2.b
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = B0.j_2.f
                    R.d_2.V(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = B0.j_2.e
                    R.d_2.V(composer, setLocals, columnLocals)
                    val setHash = B0.j_2.g
                    if (composer.O || composer.K() != columnKey) {
                        q.c_2.j(columnKey, composer, columnKey, setHash)
                    }
                    val setModifier = B0.j_2.d
                    R.d_2.V(composer, setModifier, columnModifier)
                    val headerRowModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
                    val headerArrangement = x.j_2.f
                    val verticalAlignment = d0.b_2.I
                    val headerPolicy = x.b0_2.b(headerArrangement, verticalAlignment, composer, 54)
                    val headerKey = composer.P
                    val headerLocals = composer.m()
                    val headerModifier = d0.a_2.d(composer, headerRowModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    R.d_2.V(composer, setMeasurePolicy, headerPolicy)
                    R.d_2.V(composer, setLocals, headerLocals)
                    if (composer.O || composer.K() != headerKey) {
                        q.c_2.j(headerKey, composer, headerKey, setHash)
                    }
                    R.d_2.V(composer, setModifier, headerModifier)
                    val match = capture as LiveMatchUi
                    val league = match.league
                    val typography = I1_2.a
                    val leagueStyle = (composer.k(typography) as H1_2).o
                    val contentColor = (composer.k(L.a) as J_2).a
                    C1.b(
                        league, d0_2.a(), contentColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                        leagueStyle, composer, 0, 3120, 55288
                    )
                    val minuteLabel = match.minuteLabel
                    val minuteStyle = (composer.k(typography) as H1_2).o
                    C1.b(
                        minuteLabel, null, k0.v_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, minuteStyle, composer, 384, 0, 65530
                    )
                    // This closes the header row; the spacer and score row that follow are
                    // children of the column.
                    composer.p(true)
                    val spacing = 8f
                    x.c_2.b(composer, androidx.compose.foundation.layout.c_2.h(modifier, spacing))
                    val scoreRowModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
                    val scorePolicy = x.b0_2.b(x.j_2.a, verticalAlignment, composer, 48)
                    val scoreKey = composer.P
                    val scoreLocals = composer.m()
                    val scoreModifier = d0.a_2.d(composer, scoreRowModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    R.d_2.V(composer, setMeasurePolicy, scorePolicy)
                    R.d_2.V(composer, setLocals, scoreLocals)
                    if (composer.O || composer.K() != scoreKey) {
                        q.c_2.j(scoreKey, composer, scoreKey, setHash)
                    }
                    R.d_2.V(composer, setModifier, scoreModifier)
                    val home = match.home
                    val homeStyle = (composer.k(typography) as H1_2).l
                    val teamColor = k0.v_2.d
                    C1.b(
                        home, d0_2.a(), teamColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                        homeStyle, composer, 384, 3072, 57336
                    )
                    // For example, homeScore 2 and awayScore 1 give "2 - 1". Both values are
                    // inserted through string templates without further formatting.
                    val score = "${match.homeScore} - ${match.awayScore}"
                    val scoreStyle = (composer.k(typography) as H1_2).i
                    C1.b(
                        score, androidx.compose.foundation.layout.a_2.j(modifier, spacing, 0.0f, 2), teamColor, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, scoreStyle, composer, 432, 0, 65528
                    )
                    val away = match.away
                    val awayStyle = (composer.k(typography) as H1_2).l
                    C1.b(
                        away, d0_2.a(), teamColor, 0L, null, null, null, 0L, null, V0.i(6), 0L, 0, false, 1, 0, null,
                        awayStyle, composer, 384, 3072, 56824
                    )
                    // The first p(true) closes the score row and the second closes the column.
                    // Together with the one after the header, there are three p(true) calls for
                    // three Z() calls.
                    composer.p(true)
                    composer.p(true)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    (capture as Z.a_2).invoke(composer, 0)
                }
            }
        }
    }
}
