/*
 * Renders one lazy-list row for a given index, in one of three modes fixed at construction. Modes
 * 0 and 1 read a channel id from the list in channelIdState, look up its name in
 * IptvChannelRegistry, and mark the row selected when the string in the data state matches. They
 * then pass the row to ChannelComponents.ChannelRow with a SelectValueAction and a
 * StateListAction, each reused between calls. Mode 2 reads a plain label from the data list. It
 * draws either a compact highlighted row of text or a full-width item whose click writes the label
 * into channelIdState. LazyListContent creates one renderer per mode.
 */
package app.iptv.ui

import com.selsarel.player01.data.iptv.IptvChannelRegistry
import R.X_2
import R.o_2
import R5.g_2
import app.activation.SelectValueAction

// Modes 0 and 1 render channel ids held in a state; mode 2 renders a plain list of labels.
class ChannelIdRowRenderer private constructor(
    private val mode: Int,
    private val channelIdState: X_2,
    private val data: Any,
    private val isCompact: Boolean
) : g_2 {

    /**
     * Entry for modes 0 and 1: data is the selection state, widened to Any so the primary
     * constructor can also hold a list for mode 2.
     */
    constructor(mode: Int, channelIdState: X_2, data: X_2, isCompact: Boolean) :
        this(mode, channelIdState, data as Any, isCompact)

    /**
     * Mode 2 entry: the labels list becomes data and selectedState fills the channelIdState slot,
     * so in this mode channelIdState holds the selected label rather than a list of ids.
     */
    constructor(labels: List<*>, isCompact: Boolean, selectedState: X_2) :
        this(2, selectedState, labels, isCompact)

    /**
     * Only p2, p3 and p4 are read: p2 is the row index, p3 the composer and p4 the change flags;
     * p1 is ignored.
     */
    override fun e(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        // Sentinel compared against values from composer.K() to decide whether a new callback has
        // to be built.
        val empty = R.k_2.a
        val state = channelIdState
        val extra = data
        when (mode) {
            0 -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as o_2
                val changed = (p4 as Number).toInt()
                // Skip test: if no bit of 0x30 is set, 32 or 16 is added depending on
                // composer.d(index), and the row is skipped through composer.P() only when the
                // result masked with 0x91 equals 144 and composer.B() is true. Example: changed =
                // 128 with composer.d false gives 144, so it may skip; changed = 0 gives 16, so it
                // renders.
                if (((if (changed and 0x30 == 0) changed or (if (composer.d(index)) 32 else 16) else changed) and 0x91) == 144 && composer.B()) {
                    composer.P()
                } else {
                    // The index must lie within the current list in channelIdState; an
                    // out-of-range index or a non-String element throws.
                    val channelId = (state.getValue() as List<*>)[index] as String
                    val registry = IptvChannelRegistry.byId(channelId)
                    // Falls back to the raw id when the registry has no entry, so unknown ids
                    // still render.
                    val displayName = registry?.name ?: channelId
                    val selectedState = extra as X_2
                    // A null selection never equals an id, so no row is marked selected while the
                    // state holds null.
                    val selected = selectedState.getValue() as String? == channelId
                    composer.V(1171775175)
                    val idChanged = composer.f(channelId)
                    var rememberedClick = composer.K()
                    // The click action is rebuilt when composer.f(channelId) returns true or the
                    // stored value is the sentinel; otherwise the earlier instance is reused, and
                    // a new one is handed to composer.f0.
                    if (idChanged || rememberedClick === empty) {
                        rememberedClick = SelectValueAction(channelId, selectedState, 2)
                        composer.f0(rememberedClick)
                    }
                    val onClick = rememberedClick as R5.a_2
                    // Unlike the click action, the update action is built only when the stored
                    // value is the sentinel, because it captures the two states and not the id.
                    var rememberedUpdate = g3.a_2.d(composer, false, 1171780436)
                    if (rememberedUpdate === empty) {
                        rememberedUpdate = StateListAction(selectedState, state, 1)
                        composer.f0(rememberedUpdate)
                    }
                    val onUpdate = rememberedUpdate as R5.c_2
                    composer.p(false)
                    ChannelComponents.ChannelRow(
                        displayName, channelId, selected, isCompact, onClick, onUpdate, null, true, composer, 12779520
                    )
                }
                return Unit
            }
            // Same flow as mode 0; only the numeric keys and the SelectValueAction and
            // StateListAction variants (7 and 3 instead of 2 and 1) differ.
            1 -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as o_2
                val changed = (p4 as Number).toInt()
                if (((if (changed and 0x30 == 0) changed or (if (composer.d(index)) 32 else 16) else changed) and 0x91) == 144 && composer.B()) {
                    composer.P()
                } else {
                    val channelId = (state.getValue() as List<*>)[index] as String
                    val registry = IptvChannelRegistry.byId(channelId)
                    val displayName = registry?.name ?: channelId
                    val selectedState = extra as X_2
                    val selected = selectedState.getValue() as String? == channelId
                    composer.V(1743463093)
                    val idChanged = composer.f(channelId)
                    var rememberedClick = composer.K()
                    if (idChanged || rememberedClick === empty) {
                        rememberedClick = SelectValueAction(channelId, selectedState, 7)
                        composer.f0(rememberedClick)
                    }
                    val onClick = rememberedClick as R5.a_2
                    var rememberedUpdate = g3.a_2.d(composer, false, 1743468352)
                    if (rememberedUpdate === empty) {
                        rememberedUpdate = StateListAction(selectedState, state, 3)
                        composer.f0(rememberedUpdate)
                    }
                    val onUpdate = rememberedUpdate as R5.c_2
                    composer.p(false)
                    ChannelComponents.ChannelRow(
                        displayName, channelId, selected, isCompact, onClick, onUpdate, null, true, composer, 12779520
                    )
                }
                return Unit
            }
            else -> {
                val index = (p2 as Number).toInt()
                val composer = p3 as o_2
                val changed = (p4 as Number).toInt()
                if (((if (changed and 0x30 == 0) changed or (if (composer.d(index)) 32 else 16) else changed) and 0x91) == 144 && composer.B()) {
                    composer.P()
                } else {
                    // In mode 2 the list comes from data, while channelIdState holds the selected
                    // label.
                    val label = (extra as List<*>)[index] as String
                    val modifierBase = d0.n_2.a
                    // This compact branch attaches no click action, whereas the non-compact branch
                    // wraps the label in a clickable item.
                    if (isCompact) {
                        composer.V(852292931)
                        val clipped = A4.g_2.p(androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), E.e.a(6))
                        composer.V(-1357970504)
                        // A selected label gets the theme colour at 0.35 alpha as background;
                        // other labels use k0.v_2.g.
                        val background = if (state.getValue() as String? == label)
                            k0.v_2.c(0.35f, (composer.k(N.L.a) as N.J_2).a) else k0.v_2.g
                        composer.p(false)
                        val padded = androidx.compose.foundation.layout.a_2.i(
                            androidx.compose.foundation.a_2.b(clipped, background, k0.O_2.a_3), 8, 10
                        )
                        val verticalAlignment = d0.b_2.I
                        val rowPolicy = x.b0_2.b(x.j_2.a, verticalAlignment, composer, 48)
                        val compositeKey = composer.P
                        val locals = composer.m()
                        val materialized = d0.a_2.d(composer, padded)
                        val nodeFactory = B0.j_2.b
                        composer.Z()
                        // composer.O picks between composer.l with the node factory and
                        // composer.i0; both paths then set the row policy, the locals and the
                        // modifier, in that order.
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.i0()
                        }
                        R.d_2.V(composer, B0.j_2.f, rowPolicy)
                        R.d_2.V(composer, B0.j_2.e, locals)
                        val setCompositeKey = B0.j_2.g
                        // The composite key is written again only when composer.O is set or the
                        // stored value differs from compositeKey.
                        if (composer.O || composer.K() != compositeKey) {
                            q.c_2.j(compositeKey, composer, compositeKey, setCompositeKey)
                        }
                        R.d_2.V(composer, B0.j_2.d, materialized)
                        val textStyle = (composer.k(N.I1_2.a) as N.H1_2).o
                        composer.V(1006756845)
                        // The text colour uses the same selection test as the background, so both
                        // follow the state together.
                        val textColor = if (state.getValue() as String? == label)
                            (composer.k(N.L.a) as N.J_2).a else k0.v_2.d
                        composer.p(false)
                        N.C1.b(
                            label, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null,
                            textStyle, composer, 0, 3120, 55290
                        )
                        // composer.p(true) follows composer.Z(), and the final composer.p(false)
                        // pairs with composer.V(852292931).
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.V(853733408)
                        composer.V(-1357931111)
                        val labelChanged = composer.f(label)
                        var rememberedClick = composer.K()
                        if (labelChanged || rememberedClick === empty) {
                            // Clicking writes the label into channelIdState through
                            // SelectValueAction variant 4; the action is rebuilt when the label
                            // changes.
                            rememberedClick = SelectValueAction(label, state, 4)
                            composer.f0(rememberedClick)
                        }
                        val onClick = rememberedClick as R5.a_2
                        composer.p(false)
                        // Full-width item whose content is LabelContent built for this label and
                        // state.
                        N.L0_2.g(
                            onClick, androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), false, null, null,
                            null, null, null, null, Z.b_2.b(953675872, LabelContent(label, 0, state), composer),
                            composer, 805306416, 508
                        )
                        composer.p(false)
                    }
                }
                return Unit
            }
        }
    }
}
