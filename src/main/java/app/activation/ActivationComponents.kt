/*
 * Builds the activation home screen in Jetpack Compose. ActivationScreen collects settings,
 * servers and catalog progress from the repository, together with the activation status from the
 * stores and lifecycle resumes. From these it derives readiness, colours and callbacks and hands
 * them to ActivationStatusSection, which only lays them out. ActivationStatusSection has two
 * layouts with the same tiles in the same order: a TV grid with fixed row heights and a phone grid
 * whose rows share height by weight. Most clickable tiles pass one MutableInteractionSource to
 * both focus tracking and clickable, so that in focus-highlight mode a focused tile shows a
 * highlight colour instead of a ripple.
 */
@file:JvmName("ActivationComponents")

package app.activation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.catalog.CatalogLoadingOverlay
import app.config.IptvServerRepository
import app.home.applyHomeSettings
import app.home.checkActivation
import app.home.loadPosterUrls
import activation.Active
import activation.Inactive
import activation.ActivationState
import app.style.FocusHighlightColor
import app.style.parseColorOr
import app.ui.AppBackground
import app.ui.FramedPanel
import app.ui.VerifiedIcon
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.selsarel.player01.data.ActivationCodeStore
import com.selsarel.player01.data.ActivationStateStore
import com.selsarel.player01.data.iptv.IptvSourceMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Used as the fallback argument to parseColorOr for all three tile colours in ActivationScreen
 * when the settings hex strings are turned into colours.
 */
val PANEL_FALLBACK_COLOR = Color(0xD91A1512)
/**
 * Passed by ActivationStatusSection as the SetupCodeCard background in both layouts, so settings
 * colours never reach that card.
 */
val SETUP_CODE_BACKGROUND = Color(0xE6FF7A1A)
/**
 * The Verify activation button uses this background while the verification state is anything other
 * than Active, null included.
 */
val VERIFY_BACKGROUND = Color(0xFFFFC107)
/**
 * Replaces VERIFY_BACKGROUND once verificationState is Active, paired with white content.
 */
val VERIFIED_BACKGROUND = Color(0xFF2E7D32)
/**
 * Icon and label colour of the Verify activation button while it is not verified, chosen alongside
 * VERIFY_BACKGROUND.
 */
val VERIFY_CONTENT_COLOR = Color(0xFF3E2723)
val HIGHLIGHT_ORANGE = Color(0xFFFF8533)
/**
 * Base text colour for most tiles, often drawn with a lowered alpha, and the colour statusColor
 * returns for the first tone position.
 */
val TEXT_COLOR = Color.White

/**
 * Only the title of TemporaryFreeAccessNotice uses this colour, drawn at 0.92 alpha.
 */
private val NOTICE_TITLE_COLOR = Color(0xFFFFF8F2)
private val NOTICE_MUTED_COLOR = Color(0xFFD4C8BC)

/**
 * Clickable tile with a fixed two-line label. The caller decides what a click does;
 * ActivationScreen opens the about dialog. In focus-highlight mode the ripple is removed and focus
 * swaps the background to FocusHighlightColor instead.
 */
@Composable
@JvmName("AboutContent")
fun AboutContent(
  modifier: Modifier,
  cornerRadius: Dp,
  isTv: Boolean,
  backgroundColor: Color,
  borderColor: Color,
  onClick: () -> Unit,
  useFocusHighlight: Boolean
) {
  val shape = RoundedCornerShape(cornerRadius)
  val titleStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge
  val bodyStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.bodySmall
  // This same source must go into clickable below, or collectIsFocusedAsState never sees focus
  // events and the highlight never appears.
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused = interactionSource.collectIsFocusedAsState()
  val background = if (useFocusHighlight && isFocused.value) FocusHighlightColor else backgroundColor
  val clickModifier = if (useFocusHighlight) {
    // indication = null drops the ripple so the background swap is the only focus feedback.
    // Without highlight mode, clickable keeps its own source and default indication.
    Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
  } else {
    Modifier.clickable(onClick = onClick)
  }
  // Modifier order matters here. clip comes before border and background so both stay inside the
  // rounded shape, and padding comes after clickable so the padded area is still part of the touch
  // target.
  Column(
    modifier = modifier
      .clip(shape)
      .border(BorderStroke(1.dp, borderColor), shape)
      .background(background)
      .then(clickModifier)
      .padding(horizontal = 4.dp, vertical = if (isTv) 4.dp else 6.dp)
      .semantics(mergeDescendants = false) { role = Role.Button },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(
      text = "About us",
      color = TEXT_COLOR.copy(alpha = 0.9f),
      textAlign = TextAlign.Center,
      maxLines = 1,
      style = titleStyle
    )
    Spacer(Modifier.height(if (isTv) 2.dp else 4.dp))
    // The description can ellipsize: at most two lines on TV and three elsewhere.
    Text(
      text = "App information and website.",
      color = TEXT_COLOR.copy(alpha = 0.82f),
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = if (isTv) 2 else 3,
      style = bodyStyle
    )
  }
}

/**
 * Shows the setup code between a fixed label and a site line. ActivationScreen wires the click to
 * copy the code to the clipboard. The accessibility description is the raw code, so a screen
 * reader reads the code rather than the label text.
 */
@Composable
@JvmName("SetupCodeCard")
fun SetupCodeCard(
  modifier: Modifier,
  code: String,
  cornerRadius: Dp,
  isTv: Boolean,
  backgroundColor: Color,
  borderColor: Color,
  onClick: () -> Unit,
  useFocusHighlight: Boolean
) {
  val shape = RoundedCornerShape(cornerRadius)
  val labelStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge
  val codeStyle = if (isTv) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleLarge
  val siteStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelMedium
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused = interactionSource.collectIsFocusedAsState()
  val background = if (useFocusHighlight && isFocused.value) FocusHighlightColor else backgroundColor
  val clickModifier = if (useFocusHighlight) {
    Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
  } else {
    Modifier.clickable(onClick = onClick)
  }
  Column(
    modifier = modifier
      .clip(shape)
      .border(BorderStroke(1.dp, borderColor), shape)
      .background(background)
      .then(clickModifier)
      .padding(horizontal = 4.dp, vertical = if (isTv) 4.dp else 6.dp)
      .semantics(mergeDescendants = false) { contentDescription = code },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(
      text = "\u200e10-digit setup code",
      color = Color.White.copy(alpha = 0.92f),
      textAlign = TextAlign.Center,
      maxLines = 1,
      style = labelStyle
    )
    // The code is limited to one line and no overflow is set, so a code too wide for the card is
    // clipped rather than wrapped or ellipsized.
    Text(
      text = code,
      color = Color.White,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
      maxLines = 1,
      style = codeStyle
    )
    Text(
      text = "\u200eplayer.example",
      color = Color.White.copy(alpha = 0.88f),
      textAlign = TextAlign.Center,
      maxLines = 1,
      style = siteStyle
    )
  }
}

/**
 * Purely presentational: every value and callback comes from the caller. It first folds the
 * activation inputs into one AppActivationUi (title, status line, tone, optional warning). It then
 * builds either a fixed-height TV grid or a weight-based phone grid. In both grids the playlist
 * tile fills the left half and four rows of tiles fill the right half.
 */
@Composable
@JvmName("ActivationStatusSection")
fun ActivationStatusSection(
  modifier: Modifier,
  isTv: Boolean,
  useFocusHighlight: Boolean,
  setupCode: String,
  verificationState: ActivationState?,
  activationState: ActivationState?,
  trialRemainingMs: Long,
  isTrialActive: Boolean,
  isFreeAccess: Boolean,
  trialDurationMs: Long,
  hideVerifyButton: Boolean,
  onAbout: () -> Unit,
  borderColor: Color,
  panelColor: Color,
  cardColor: Color,
  actionColor: Color,
  onLiveTv: () -> Unit,
  liveTvEnabled: Boolean,
  isVerifying: Boolean,
  onVerify: () -> Unit,
  onSetupCode: () -> Unit,
  onSettings: () -> Unit,
  onAddServer: () -> Unit,
  onUpdate: () -> Unit,
  isUpdating: Boolean,
  posterUrls: List<String>
) {
  // TV uses tighter gaps and smaller corners than phone: 6 dp against 10 dp, and 10 dp against 14
  // dp.
  val spacing = if (isTv) 6.dp else 10.dp
  val cornerRadius = if (isTv) 10.dp else 14.dp
  // Branch order sets priority. Free access wins over Active, Active over a running trial, and a
  // running trial over Inactive. Anything else, including a null state, falls to the red
  // trial-ended case, the only one that carries a warning note.
  val info = when {
    isFreeAccess -> AppActivationUi("Free access", "No activation required", ActivationTone.OK_GREEN, null)
    activationState is Active ->
      AppActivationUi("App activation", activationState.expiresAt ?: "Active", ActivationTone.OK_GREEN, null)
    isTrialActive -> {
      // Whole days come from integer division, so 604800000 ms gives 7. The next line shows
      // anything under one day, including zero, as 1 day.
      val days = (trialDurationMs / 86400000L).toInt()
      val title = "App trial (" + (if (days < 1) 1 else days) + " days)"
      // Zero or negative remaining time collapses to 0s rather than showing negative units.
      val remaining = if (trialRemainingMs <= 0L) {
        "0s"
      } else {
        // Example: 90061000 ms becomes 90061 s. That splits into d = 1, h = 5661 / 3600 = 1, m =
        // 61 / 60 = 1 and s = 1, and the when below prints 1d 1h 1m, dropping the seconds.
        val totalSeconds = trialRemainingMs / 1000L
        val d = totalSeconds / 86400L
        val h = totalSeconds % 86400L / 3600L
        val m = totalSeconds % 3600L / 60L
        val s = totalSeconds % 60L
        // The text starts at the largest non-zero unit and shows three units at most. For example,
        // 3725 s gives h = 1, m = 2, s = 5 and prints 1h 2m 5s, while 59 s prints just 59s.
        when {
          d > 0L -> "${d}d ${h}h ${m}m"
          h > 0L -> "${h}h ${m}m ${s}s"
          m > 0L -> "${m}m ${s}s"
          else -> "${s}s"
        }
      }
      AppActivationUi(title, "$remaining left", ActivationTone.TRIAL_CYAN, null)
    }
    activationState is Inactive ->
      AppActivationUi("App activation", "Not activated", ActivationTone.WARN_AMBER, null)
    else -> AppActivationUi(
      "App activation",
      "Trial ended \u2014 activate",
      ActivationTone.ERROR_RED,
      "Verify activation to use the app after trial"
    )
  }
  // The verify button turns green only for Active; a null or inactive verification keeps
  // the amber styling.
  val isVerified = verificationState is Active

  // Only the TV branch uses fixed dp heights. The phone branch below splits its height by weights
  // instead.
  if (isTv) {
    // Fixed-height grid: 64 + 64 + 52 + 76 rows plus the gaps between the four rows.
    Row(
      modifier = modifier.fillMaxWidth().height(spacing * 3 + (64 + 64 + 52 + 76).dp),
      horizontalArrangement = Arrangement.spacedBy(spacing),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // With the 6 dp TV spacing the outer row is 3 × 6 + 256 = 274 dp tall. The playlist tile
      // takes half the width and that full height.
      PlaylistSection(
        Modifier.weight(1f).fillMaxHeight(), cornerRadius, true, panelColor, borderColor,
        onLiveTv, liveTvEnabled, useFocusHighlight, posterUrls
      )
      // The right column fills the same height, and its four fixed rows plus three gaps add up to
      // exactly that height, so the rows neither overflow nor leave slack.
      Column(
        modifier = Modifier.weight(1f).fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(spacing)
      ) {
        Row(
          modifier = Modifier.fillMaxWidth().height(64.dp),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          // The status line colour comes from statusColor applied to the tone chosen above. The
          // warning, when present, becomes the card's third line.
          InfoCard(
            Modifier.weight(1f).fillMaxHeight(), info.title, info.line1, statusColor(info.tone),
            info.warning, true, panelColor, borderColor
          )
          AboutContent(
            Modifier.weight(1f).fillMaxHeight(), cornerRadius, true, cardColor, borderColor,
            onAbout, useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().height(64.dp),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          // Free access replaces the verify button with the notice. If hideVerifyButton is true
          // without free access, SetupCodeCard is the only weighted child and spans the whole row.
          if (isFreeAccess) {
            TemporaryFreeAccessNotice(Modifier.weight(1f).fillMaxHeight(), cornerRadius, true, borderColor)
          } else if (!hideVerifyButton) {
            // Green background with white content only when isVerified. While isVerifying is true,
            // the button shows a spinner and its clickable is disabled.
            OutlinedActionButton(
              modifier = Modifier.weight(1f).fillMaxHeight(),
              text = "Verify activation",
              icon = VerifiedIcon,
              cornerRadius = cornerRadius,
              isTv = true,
              backgroundColor = if (isVerified) VERIFIED_BACKGROUND else VERIFY_BACKGROUND,
              borderColor = borderColor,
              contentColor = if (isVerified) Color.White else VERIFY_CONTENT_COLOR,
              loading = isVerifying,
              onClick = onVerify,
              useFocusHighlight = useFocusHighlight
            )
          }
          SetupCodeCard(
            Modifier.weight(1f).fillMaxHeight(), setupCode, cornerRadius, true, SETUP_CODE_BACKGROUND,
            borderColor, onSetupCode, useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().height(52.dp),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          // compact is set only for this TV settings button; it shrinks the icon, padding and
          // label so the button fits the 52 dp row.
          OutlinedActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "Settings",
            icon = Icons.Filled.Settings,
            cornerRadius = cornerRadius,
            isTv = true,
            backgroundColor = cardColor,
            borderColor = borderColor,
            compact = true,
            onClick = onSettings,
            useFocusHighlight = useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().height(76.dp),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          // Both buttons in this row use actionColor and the emphasized text style. Only Update
          // has a loading state.
          ActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "ADD SERVER",
            cornerRadius = cornerRadius,
            isTv = true,
            backgroundColor = actionColor,
            borderColor = borderColor,
            emphasized = true,
            onClick = onAddServer,
            useFocusHighlight = useFocusHighlight
          )
          // While isUpdating is true, the label becomes a spinner and clicks are ignored, so a
          // second refresh cannot start from this button.
          ActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "Update",
            cornerRadius = cornerRadius,
            isTv = true,
            backgroundColor = actionColor,
            borderColor = borderColor,
            emphasized = true,
            loading = isUpdating,
            onClick = onUpdate,
            useFocusHighlight = useFocusHighlight
          )
        }
      }
    }
  } else {
    // Phone layout: the right column splits its height into four equal weighted rows. The playlist
    // tile is square through aspectRatio(1f), so its height follows its half-width rather than the
    // row height.
    Row(
      modifier = modifier.fillMaxWidth().fillMaxHeight(),
      horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
      PlaylistSection(
        Modifier.weight(1f).aspectRatio(1f), cornerRadius, false, panelColor, borderColor,
        onLiveTv, liveTvEnabled, useFocusHighlight, posterUrls
      )
      Column(
        modifier = Modifier.weight(1f).fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(spacing)
      ) {
        Row(
          modifier = Modifier.fillMaxWidth().weight(1f),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          InfoCard(
            Modifier.weight(1f).fillMaxHeight(), info.title, info.line1, statusColor(info.tone),
            info.warning, false, panelColor, borderColor
          )
          AboutContent(
            Modifier.weight(1f).fillMaxHeight(), cornerRadius, false, cardColor, borderColor,
            onAbout, useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().weight(1f),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          if (isFreeAccess) {
            TemporaryFreeAccessNotice(Modifier.weight(1f).fillMaxHeight(), cornerRadius, false, borderColor)
          } else if (!hideVerifyButton) {
            OutlinedActionButton(
              modifier = Modifier.weight(1f).fillMaxHeight(),
              text = "Verify activation",
              icon = VerifiedIcon,
              cornerRadius = cornerRadius,
              isTv = false,
              backgroundColor = if (isVerified) VERIFIED_BACKGROUND else VERIFY_BACKGROUND,
              borderColor = borderColor,
              contentColor = if (isVerified) Color.White else VERIFY_CONTENT_COLOR,
              loading = isVerifying,
              onClick = onVerify,
              useFocusHighlight = useFocusHighlight
            )
          }
          SetupCodeCard(
            Modifier.weight(1f).fillMaxHeight(), setupCode, cornerRadius, false, SETUP_CODE_BACKGROUND,
            borderColor, onSetupCode, useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().weight(1f),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          // Unlike the TV row, no compact flag is passed, so the phone settings button uses the
          // larger icon and padding.
          OutlinedActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "Settings",
            icon = Icons.Filled.Settings,
            cornerRadius = cornerRadius,
            isTv = false,
            backgroundColor = cardColor,
            borderColor = borderColor,
            onClick = onSettings,
            useFocusHighlight = useFocusHighlight
          )
        }
        Row(
          modifier = Modifier.fillMaxWidth().weight(1f),
          horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
          ActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "ADD SERVER",
            cornerRadius = cornerRadius,
            isTv = false,
            backgroundColor = actionColor,
            borderColor = borderColor,
            emphasized = true,
            onClick = onAddServer,
            useFocusHighlight = useFocusHighlight
          )
          ActionButton(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            text = "Update",
            cornerRadius = cornerRadius,
            isTv = false,
            backgroundColor = actionColor,
            borderColor = borderColor,
            emphasized = true,
            loading = isUpdating,
            onClick = onUpdate,
            useFocusHighlight = useFocusHighlight
          )
        }
      }
    }
  }
}

/**
 * Non-clickable panel that fills whatever size its modifier allows and is marked as a heading for
 * accessibility. Both body lines ellipsize rather than grow the tile.
 */
@Composable
@JvmName("TemporaryFreeAccessNotice")
fun TemporaryFreeAccessNotice(
  modifier: Modifier,
  cornerRadius: Dp,
  isTv: Boolean,
  borderColor: Color
) {
  val shape = RoundedCornerShape(cornerRadius)
  val titleStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge
  val bodyStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.bodySmall
  val background = Color(0xD9241C14)
  Column(
    modifier = modifier
      .fillMaxSize()
      .clip(shape)
      .border(BorderStroke(2.dp, borderColor.copy(alpha = 0.92f)), shape)
      .background(background)
      .padding(horizontal = 8.dp, vertical = if (isTv) 5.dp else 8.dp)
      .semantics(mergeDescendants = false) { heading() },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = "Temporary free access",
      color = NOTICE_TITLE_COLOR.copy(alpha = 0.92f),
      fontWeight = FontWeight.Medium,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = titleStyle
    )
    Text(
      text = "The app is free for a limited time so you can try all features.",
      color = Color(0xFFE8DDD4),
      fontWeight = FontWeight.Normal,
      overflow = TextOverflow.Ellipsis,
      maxLines = if (isTv) 2 else 3,
      style = bodyStyle
    )
  }
}

/**
 * Owns all state of the activation screen. The setup code is read once when the screen enters
 * composition. The status starts as null, is seeded from the persisted store, and is replaced by
 * checkActivation whenever the code or settings change and on every resume. Readiness, progress
 * and overlay visibility are recomputed on each recomposition from the repository flows.
 */
@Composable
@JvmName("ActivationScreen")
fun ActivationScreen(
  isTv: Boolean,
  useFocusHighlight: Boolean,
  screenPadding: Dp,
  contentPadding: Dp,
  onLiveTv: () -> Unit,
  onSettings: () -> Unit,
  onOpenAddServer: (String?) -> Unit,
  repository: IptvServerRepository
) {
  val context = LocalContext.current
  // remember has no key, so the code is read once per entry into composition and stays fixed while
  // the screen is shown.
  val activationCode = remember { ActivationCodeStore(context).getCode() }
  val activationStore = remember { ActivationStateStore(context) }
  val activationStatus = remember { mutableStateOf<ActivationState?>(null) }
  val showAboutDialog = remember { mutableStateOf(false) }
  val settingsState = repository.settings.collectAsState()
  val serversState = repository.servers.collectAsState()
  val catalogProgressState = repository.preloadState.collectAsState()
  val scope = rememberCoroutineScope()
  // Incremented on every ON_RESUME. It is a key of the settings and poster effects, so both rerun
  // after returning to the foreground even when settings are unchanged.
  val refreshTick = remember { mutableIntStateOf(0) }

  // Reapplies settings on any settings change and on each resume tick.
  LaunchedEffect(settingsState.value, refreshTick.intValue) {
    applyHomeSettings(context, settingsState.value)
  }

  val posterUrls = remember { mutableStateOf<List<String>>(emptyList()) }
  // The poster list starts empty, so ChannelLogoList shows only its background until the first
  // load. It reloads when the manifest URL, the setup base or the resume tick changes.
  LaunchedEffect(settingsState.value.homeHeroSliderManifestUrl, settingsState.value.publicSetupBase, refreshTick.intValue) {
    posterUrls.value = loadPosterUrls(settingsState.value)
  }

  // Runs once and seeds the status from the stored value, so the card does not have to wait on
  // checkActivation.
  LaunchedEffect(Unit) {
    activationStatus.value = activationStore.readPersisted()
  }

  val lifecycleOwner = LocalLifecycleOwner.current
  // When settings change, the observer is removed and added again so its lambda captures the
  // current settings. addObserver replays lifecycle events up to the current state, so re-adding
  // while resumed delivers ON_RESUME again, which bumps the tick and starts another check.
  DisposableEffect(lifecycleOwner, activationCode, settingsState.value) {
    // Re-check activation and reload content whenever the screen comes back to the foreground.
    val observer = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_RESUME) {
        refreshTick.intValue += 1
        // The job runs in the composition's scope. It is cancelled when the screen leaves
        // composition, not when this observer is disposed.
        scope.launch {
          activationStatus.value = checkActivation(activationCode, activationStore, settingsState.value)
        }
      }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
  }

  // Also checks on first composition and on code or settings changes. Together with the resume
  // observer, several checks can overlap, and whichever finishes last sets the status.
  LaunchedEffect(activationCode, settingsState.value) {
    activationStatus.value = checkActivation(activationCode, activationStore, settingsState.value)
  }

  val nowMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
  LaunchedEffect(Unit) {
    while (true) {
      delay(1000L)
      nowMillis.longValue = System.currentTimeMillis()
    }
  }

  // Settings hex strings become tile colours, with PANEL_FALLBACK_COLOR passed as the fallback for
  // each one.
  val panelColor = parseColorOr(settingsState.value.homeTileNormalBgHex, PANEL_FALLBACK_COLOR)
  val cardColor = parseColorOr(settingsState.value.homeTileSecondaryBgHex, PANEL_FALLBACK_COLOR)
  val buttonColor = parseColorOr(settingsState.value.homeTileEmphasizeBgHex, PANEL_FALLBACK_COLOR)
  // Only the exact string light counts as light. It raises the panel surface alpha to 0.96 and
  // lowers the outline alpha to 0.38.
  val isLight = settingsState.value.theme == "light"
  // Surrounding spaces and any trailing slashes are removed from the configured base, and a blank
  // result falls back to the built-in site. The value is recomputed only when publicSetupBase
  // changes.
  val websiteUrl = remember(settingsState.value.publicSetupBase) {
    settingsState.value.publicSetupBase.trim().trimEnd('/').ifEmpty { "https://player.example" }
  }

  // Registers the code with the website. Registration reruns whenever the code or the normalised
  // URL changes.
  LaunchedEffect(activationCode, websiteUrl) {
    repository.registerActivationCode(websiteUrl, activationCode, context)
  }

  val verifying = remember { mutableStateOf(false) }
  val verifyStatus = remember { mutableStateOf<String?>(null) }
  // A toast appears each time verifyStatus takes a new non-null value. Assigning a string equal to
  // the current one is not a state change, so it does not toast again.
  LaunchedEffect(verifyStatus.value) {
    verifyStatus.value?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
  }
  val verifyError = remember { mutableStateOf<String?>(null) }
  val updating = remember { mutableStateOf(false) }

  // The state holders passed to activateDevice are how it reports its status and errors.
  // Afterwards the status is read back from the store. An exception message goes to verifyError,
  // which opens the AlertDialog; an exception with a null message leaves no dialog.
  val onVerify = remember(settingsState.value, activationStore) {
    {
      scope.launch {
        verifying.value = true
        try {
          activateDevice(activationCode, activationStore, context, {}, verifying, verifyError, verifyStatus)
          activationStatus.value = activationStore.readPersisted()
        } catch (e: Exception) {
          verifyError.value = e.message
        } finally {
          // Runs on success and on failure alike, so the verify spinner always stops when the
          // coroutine ends, unless it is cancelled before reaching here.
          verifying.value = false
        }
      }
      // The explicit Unit makes the lambda a () -> Unit instead of returning the launched Job.
      Unit
    }
  }
  val onUpdate = remember(repository, context) {
    {
      updating.value = true
      // updating stays true, keeping the Update spinner and disabled state, until
      // refreshActiveServer invokes the callback passed here.
      repository.refreshActiveServer(context) { updating.value = false }
    }
  }
  val onSetupCode = remember {
    {
      // If the clipboard service is unavailable, the safe call skips the copy and nothing is
      // reported. The clip label is null and its text is the raw code.
      val clipboard = context.getSystemService(ClipboardManager::class.java)
      clipboard?.setPrimaryClip(ClipData.newPlainText(null, activationCode))
      // Unit keeps the lambda type () -> Unit rather than the setPrimaryClip result.
      Unit
    }
  }

  val serversValue = serversState.value
  // activeEntry is null when no stored server has the active id, for example when the list is
  // empty.
  val activeEntry = serversValue.servers.firstOrNull { it.id == serversValue.activeServerId }
  val sourceMode = activeEntry?.toCredentials()?.mode
  // With no active server or a DEMO source, both readiness flags below are true, so the overlay
  // stays hidden and live TV opens directly.
  val usesRealSource = sourceMode != null && sourceMode != IptvSourceMode.DEMO
  // False only for a real source whose active entry is missing or whose catalog is not yet ready.
  val catalogReady = !(usesRealSource && (activeEntry == null || !activeEntry.catalogReady))
  // For a real source, live TV counts as ready once either the full catalog or just the live
  // channels are ready. A null entry makes both checks fail, so it is not ready.
  val liveTvReady =
    !(usesRealSource && activeEntry?.catalogReady != true && activeEntry?.liveChannelsReady != true)
  val progress = catalogProgressState.value
  val progressForActive = progress.serverId == activeEntry?.id
  // The percentage is the largest of the four progress numbers, clamped to 0–100. For example,
  // channels 40, movies 75, series 10 and percent 60 give 75. Progress that belongs to a different
  // server reads as 0.
  val progressPercent = when {
    catalogReady -> 100
    progressForActive ->
      maxOf(progress.progressChannels, progress.progressMovies, progress.progressSeries, progress.percent)
        .coerceIn(0, 100)
    else -> 0
  }
  // The preload message is used only when it belongs to the active server and is not blank;
  // otherwise a generic preparing text is shown.
  val statusText = if (catalogReady) {
    ""
  } else if (progressForActive && !progress.message.isBlank()) {
    progress.message
  } else {
    "Preparing subscription files\u2026"
  }
  val isSyncing = progress.inProgress && progressForActive

  val overlayDismissed = remember { mutableStateOf(false) }
  // Switching to another server clears any earlier dismissal, so that server's overlay shows
  // again.
  LaunchedEffect(activeEntry?.id) {
    overlayDismissed.value = false
  }
  // The key is the negated flag, so this reruns whenever inProgress flips. It resets the dismissal
  // only when the sync has ended, so a dismissal lasts for one sync run.
  LaunchedEffect(!progress.inProgress) {
    if (!catalogProgressState.value.inProgress) {
      overlayDismissed.value = false
    }
  }
  // The overlay can be dismissed only while syncing. For example, if the user dismisses it
  // mid-sync and the sync ends without the catalog becoming ready, the reset above brings it back.
  val showOverlay = usesRealSource && !catalogReady && (!isSyncing || !overlayDismissed.value)

  // progressPercent is a key, so the toast shown when live TV is not ready always has the current
  // percentage rather than the value from an earlier composition.
  val onLiveTvClick = remember(liveTvReady, context, progressPercent, onLiveTv) {
    {
      if (liveTvReady) {
        onLiveTv()
      } else {
        Toast.makeText(context, "$progressPercent%", Toast.LENGTH_SHORT).show()
      }
    }
  }

  Box(Modifier.fillMaxSize()) {
    AppBackground(Modifier.fillMaxSize(), settingsState.value)
    // The panel's surface and outline alphas depend on isLight, so a light theme gets a more
    // opaque panel with a fainter outline.
    FramedPanel(
      Modifier.fillMaxSize().padding(screenPadding),
      24.dp,
      2.dp,
      MaterialTheme.colorScheme.surface.copy(alpha = if (isLight) 0.96f else 0.86f),
      MaterialTheme.colorScheme.outline.copy(alpha = if (isLight) 0.38f else 0.72f)
    ) {
      // The same status feeds both verification and activation, and the trial and free-access
      // inputs are fixed to zero or false. The card therefore shows green for Active,
      // amber for Inactive, and the trial-ended red state while the status is still
      // null.
      val status = activationStatus.value
      // cardColor is passed as both the border colour and the secondary tile colour, so tile
      // borders follow the settings secondary colour.
      ActivationStatusSection(
        modifier = Modifier.fillMaxSize().padding(contentPadding),
        isTv = isTv,
        useFocusHighlight = useFocusHighlight,
        setupCode = activationCode,
        verificationState = status,
        activationState = status,
        trialRemainingMs = 0L,
        isTrialActive = false,
        isFreeAccess = false,
        trialDurationMs = 0L,
        hideVerifyButton = false,
        onAbout = { showAboutDialog.value = true },
        borderColor = cardColor,
        panelColor = panelColor,
        cardColor = cardColor,
        actionColor = buttonColor,
        onLiveTv = onLiveTvClick,
        liveTvEnabled = liveTvReady,
        isVerifying = verifying.value,
        onVerify = onVerify,
        onSetupCode = onSetupCode,
        onSettings = onSettings,
        onAddServer = { onOpenAddServer(null) },
        onUpdate = onUpdate,
        isUpdating = updating.value,
        posterUrls = posterUrls.value
      )
    }
    // Drawn after the panel inside the same Box, so the overlay sits on top of the tiles.
    if (showOverlay) {
      CatalogLoadingOverlay(
        progress.progressChannels,
        progress.progressMovies,
        progress.progressSeries,
        statusText,
        isTv,
        isSyncing,
        { overlayDismissed.value = true }
      )
    }
    val errorMessage = verifyError.value
    if (errorMessage != null) {
      // Dismissing the dialog or pressing OK both clear verifyError, which removes the dialog on
      // the next recomposition.
      AlertDialog(
        onDismissRequest = { verifyError.value = null },
        confirmButton = {
          TextButton(onClick = { verifyError.value = null }) { Text("OK") }
        },
        title = { Text("Activation") },
        text = { Text(errorMessage) }
      )
    }
    if (showAboutDialog.value) {
      // The first lambda only closes the dialog. The second closes it and opens the website;
      // runCatching swallows failures such as no activity being able to handle the URL.
      ActivationInfoDialog(
        { showAboutDialog.value = false },
        {
          showAboutDialog.value = false
          runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl))) }
        }
      )
    }
  }
}

/**
 * Static status card. It always uses a 14 dp corner regardless of the layout's radius. The third,
 * coloured line appears only when note is not null, and the status line can wrap to two lines.
 */
@Composable
@JvmName("InfoCard")
fun InfoCard(
  modifier: Modifier,
  title: String,
  subtitle: String,
  valueColor: Color,
  note: String?,
  isTv: Boolean,
  backgroundColor: Color,
  borderColor: Color
) {
  val shape = RoundedCornerShape(14.dp)
  val titleStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge
  val valueStyle = if (isTv) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleLarge
  val noteStyle = if (isTv) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelMedium
  Column(
    modifier = modifier
      .fillMaxSize()
      .clip(shape)
      .border(BorderStroke(2.dp, borderColor), shape)
      .background(backgroundColor)
      .padding(horizontal = 8.dp, vertical = if (isTv) 6.dp else 8.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    Text(text = title, color = TEXT_COLOR.copy(alpha = 0.88f), maxLines = 1, style = titleStyle)
    Text(
      text = subtitle,
      color = valueColor,
      fontWeight = FontWeight.SemiBold,
      maxLines = 2,
      style = valueStyle
    )
    if (note != null) {
      Text(
        text = note,
        color = Color(0xFFFFE082),
        fontWeight = FontWeight.Medium,
        maxLines = 2,
        style = noteStyle
      )
    }
  }
}

/**
 * Shows posters in one of three ways: a plain background box for an empty list, one image for a
 * single URL, or a horizontal pager for several. In every case the background colour fills the
 * tile while nothing is loaded.
 */
@Composable
@JvmName("ChannelLogoList")
fun ChannelLogoList(
  imageUrls: List<String>,
  modifier: Modifier,
  disableSwipe: Boolean,
  contentScale: ContentScale,
  backgroundColor: Color
) {
  val context = LocalContext.current
  if (imageUrls.isEmpty()) {
    Box(modifier.background(backgroundColor))
  } else if (imageUrls.size == 1) {
    val url = imageUrls[0]
    // The request is remembered per URL, so recompositions with the same single URL reuse it
    // instead of building a new request.
    val request = remember(url) {
      ImageRequest.Builder(context)
        .data(imageUrls[0])
        .crossfade(300)
        .build()
    }
    // The loading slot reuses the caller's modifier with the background, so the placeholder has
    // the same size as the final image.
    SubcomposeAsyncImage(
      model = request,
      contentDescription = null,
      modifier = modifier,
      contentScale = contentScale,
      loading = { Box(modifier.background(backgroundColor)) }
    )
  } else {
    // The page count is read through a lambda, so the pager follows the current list size.
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    val urlsKey = imageUrls.joinToString()
    // The joined URLs act as a content key: any change to the list jumps back to the first page,
    // so a shorter new list cannot leave the pager on a page past its end.
    LaunchedEffect(urlsKey) {
      pagerState.scrollToPage(0)
    }
    // Swiping is off when disableSwipe is true. Page keys combine index and URL, so duplicate URLs
    // in the list still get distinct keys.
    HorizontalPager(
      state = pagerState,
      modifier = modifier,
      userScrollEnabled = !disableSwipe,
      key = { index -> "$index-${imageUrls[index]}" }
    ) { page ->
      AsyncImage(
        model = ImageRequest.Builder(context)
          .data(imageUrls[page])
          .crossfade(300)
          .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize().background(backgroundColor),
        contentScale = contentScale
      )
    }
  }
}

/**
 * Clickable poster tile used as the live TV entry. Focus thickens the border and switches it to
 * the theme primary colour instead of changing the background, and enabled turns clicks off
 * entirely.
 */
@Composable
@JvmName("PlaylistSection")
fun PlaylistSection(
  modifier: Modifier,
  cornerRadius: Dp,
  isTv: Boolean,
  backgroundColor: Color,
  borderColor: Color,
  onClick: () -> Unit,
  enabled: Boolean,
  useFocusHighlight: Boolean,
  imageUrls: List<String>
) {
  val shape = RoundedCornerShape(cornerRadius)
  val baseBorder = if (isTv) 2.dp else 3.dp
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused = interactionSource.collectIsFocusedAsState()
  val focusColor = MaterialTheme.colorScheme.primary
  val description = stringResource(2131886227)
  val highlighted = useFocusHighlight && isFocused.value
  val currentBorderColor = if (!highlighted) borderColor else focusColor
  // A focused border is 1 dp thicker: 2 to 3 dp on TV and 3 to 4 dp on phone.
  val borderWidth = if (highlighted) baseBorder + 1.dp else baseBorder
  val clickModifier = if (useFocusHighlight) {
    Modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
  } else {
    Modifier.clickable(enabled = enabled, onClick = onClick)
  }
  Box(
    modifier = modifier
      .clip(shape)
      .border(BorderStroke(borderWidth, currentBorderColor), shape)
      .then(clickModifier)
      .semantics(mergeDescendants = false) { contentDescription = description }
  ) {
    // useFocusHighlight is passed as disableSwipe, so in focus-highlight mode the poster pager
    // cannot be swiped by touch.
    ChannelLogoList(imageUrls, Modifier.fillMaxSize(), useFocusHighlight, ContentScale.Crop, backgroundColor)
  }
}

/**
 * Filled text button. While loading, clicks are disabled and the label is replaced by a spinner
 * sized 22 dp on TV and 28 dp elsewhere.
 */
@Composable
@JvmName("ActionButton")
fun ActionButton(
  modifier: Modifier,
  text: String,
  cornerRadius: Dp,
  isTv: Boolean,
  backgroundColor: Color,
  borderColor: Color,
  emphasized: Boolean,
  loading: Boolean = false,
  onClick: () -> Unit,
  useFocusHighlight: Boolean
) {
  val shape = RoundedCornerShape(cornerRadius)
  // The style depends on both flags: emphasized TV gets titleSmall, emphasized phone titleMedium,
  // plain TV labelMedium, and plain phone titleSmall.
  val textStyle = if (emphasized && isTv) {
    MaterialTheme.typography.titleSmall
  } else if (emphasized) {
    MaterialTheme.typography.titleMedium
  } else if (isTv) {
    MaterialTheme.typography.labelMedium
  } else {
    MaterialTheme.typography.titleSmall
  }
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused = interactionSource.collectIsFocusedAsState()
  val background = if (useFocusHighlight && isFocused.value) FocusHighlightColor else backgroundColor
  val clickModifier = if (useFocusHighlight) {
    Modifier.clickable(interactionSource = interactionSource, indication = null, enabled = !loading, onClick = onClick)
  } else {
    Modifier.clickable(enabled = !loading, onClick = onClick)
  }
  Column(
    modifier = modifier
      .clip(shape)
      .border(BorderStroke(1.dp, borderColor), shape)
      .background(background)
      .then(clickModifier)
      .padding(horizontal = 4.dp, vertical = 6.dp)
      .semantics(mergeDescendants = false) { contentDescription = text },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    if (loading) {
      CircularProgressIndicator(
        modifier = Modifier.size(if (isTv) 22.dp else 28.dp),
        color = TEXT_COLOR,
        strokeWidth = 2.dp
      )
    } else {
      Text(
        text = text,
        color = TEXT_COLOR,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = textStyle
      )
    }
  }
}

/**
 * Icon-above-label button with nullable colours. Null background, border or content colours fall
 * back to built-in defaults, and focus highlight overrides even a caller-supplied background.
 */
@Composable
@JvmName("OutlinedActionButton")
fun OutlinedActionButton(
  modifier: Modifier,
  text: String,
  icon: ImageVector,
  cornerRadius: Dp,
  isTv: Boolean,
  backgroundColor: Color?,
  borderColor: Color?,
  contentColor: Color? = null,
  loading: Boolean = false,
  compact: Boolean = false,
  onClick: () -> Unit,
  useFocusHighlight: Boolean
) {
  val shape = RoundedCornerShape(cornerRadius)
  val interactionSource = remember { MutableInteractionSource() }
  val isFocused = interactionSource.collectIsFocusedAsState()
  var background = backgroundColor ?: Color(0xFF16161C)
  if (useFocusHighlight && isFocused.value) {
    background = FocusHighlightColor
  }
  val border = borderColor ?: Color.White.copy(alpha = 0.15f)
  val content = contentColor ?: TEXT_COLOR
  // Icon sizes: compact TV 20 dp, compact phone 26 dp, normal TV 24 dp, normal phone 32 dp.
  val iconSize = if (compact && isTv) {
    20.dp
  } else if (!compact) {
    if (isTv) 24.dp else 32.dp
  } else {
    26.dp
  }
  val textStyle = if (compact && isTv) {
    MaterialTheme.typography.labelSmall
  } else if (compact) {
    MaterialTheme.typography.labelMedium
  } else if (isTv) {
    MaterialTheme.typography.labelSmall
  } else {
    MaterialTheme.typography.labelLarge
  }
  // compact only changes padding on TV. A compact phone button gets the same 12 dp padding and 8
  // dp icon gap as a normal phone button.
  val verticalPadding = if (compact && isTv) 6.dp else if (isTv) 8.dp else 12.dp
  val horizontalPadding = if (compact && isTv) 6.dp else if (isTv) 8.dp else 12.dp
  val iconGap = if (compact && isTv) 2.dp else if (isTv) 4.dp else 8.dp
  val clickModifier = if (useFocusHighlight) {
    Modifier.clickable(interactionSource = interactionSource, indication = null, enabled = !loading, onClick = onClick)
  } else {
    Modifier.clickable(enabled = !loading, onClick = onClick)
  }
  Box(
    modifier = modifier
      .clip(shape)
      .border(BorderStroke(1.dp, border), shape)
      .background(background)
      .then(clickModifier)
      .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    contentAlignment = Alignment.Center
  ) {
    if (loading) {
      // The spinner is a fixed 24 dp in every mode and uses the resolved content colour, so it
      // matches the icon and label it replaces.
      CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        color = content,
        strokeWidth = 2.dp
      )
    } else {
      Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = content)
        Spacer(Modifier.height(iconGap))
        // No maxLines is set, so a long label wraps and can push the icon out of a fixed-height
        // row.
        Text(text = text, color = content, textAlign = TextAlign.Center, style = textStyle)
      }
    }
  }
}

/**
 * Colors are picked by declaration position, not by name, so reordering or inserting ActivationTone
 * constants shifts every tone's color, and any constant past the sixth throws here.
 */
fun statusColor(tone: ActivationTone): Color = when (tone.ordinal) {
  // The first and last of these six positions both derive from TEXT_COLOR; the last is drawn at
  // 0.72 alpha.
  0 -> TEXT_COLOR
  1 -> Color(0xFFFF9A50)
  2 -> Color(0xFFB2EBF2)
  3 -> Color(0xFFFFE082)
  4 -> Color(0xFFFFCDD2)
  5 -> TEXT_COLOR.copy(alpha = 0.72f)
  else -> throw NoWhenBranchMatchedException()
}
