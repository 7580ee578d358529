/*
 * Keeps every argument of one ActivationStatusSection call so that invoke can compose it again
 * with identical values. The constructor copies each parameter into its matching final field, the
 * list by reference. invoke casts its first argument to Composer, ignores the second, adjusts the
 * three flag words one by one and forwards everything in a single call. Adding or removing a
 * parameter means changing the fields, the constructor and that call together.
 */
package app.activation;

import java.util.List;

import activation.ActivationState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ActivationStatusSection with twenty-six captured arguments plus the composer and
 * three flag words.
 */
public final class ActivationStatusSectionRestart implements Function2 {
    public final Modifier $modifier;
    public final boolean $isTrial;
    public final boolean $isActive;
    public final String $statusText;
    /**
     * These two fields share the same sealed type, and nothing in this class tells them apart, so
     * only their position keeps them right.
     */
    public final ActivationState $activationState;
    public final ActivationState $trialState;
    /**
     * $activeUntil and $trialUntil are longs with two booleans between them, and the four colour
     * longs come later. Each is forwarded unchanged, so a value in the wrong slot would not be
     * caught.
     */
    public final long $activeUntil;
    public final boolean $showDetails;
    public final boolean $showAdvanced;
    public final long $trialUntil;
    public final boolean $busy;
    public final Function0 $onCopyCode;
    public final long $color;
    public final long $contentColor;
    public final long $accentColor;
    public final long $mutedColor;
    public final Function0 $onContact;
    public final boolean $canRetry;
    public final boolean $canDeactivate;
    public final Function0 $onRetry;
    public final Function0 $onOpenSettings;
    public final Function0 $onDeactivate;
    public final Function0 $onRefresh;
    public final Function0 $onHelp;
    public final boolean $showUserMessage;
    /**
     * Raw List stored by reference, so any change the caller makes to it later is visible when
     * invoke runs.
     */
    public final List $userMessage;
    /**
     * These three flag words are kept in the order the call takes them, and swapping any two of
     * them would also compile.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;

    /**
     * Many neighbouring parameters share a type: several booleans, four colour longs, two date
     * longs and six callbacks. A swapped pair still compiles, so the order here, in the fields and
     * in invoke must match exactly.
     */
    public ActivationStatusSectionRestart(Modifier modifier,
                              boolean isTrial,
                              boolean isActive,
                              String statusText,
                              ActivationState activationState,
                              ActivationState trialState,
                              long activeUntil,
                              boolean showDetails,
                              boolean showAdvanced,
                              long trialUntil,
                              boolean busy,
                              Function0 onCopyCode,
                              long color,
                              long contentColor,
                              long accentColor,
                              long mutedColor,
                              Function0 onContact,
                              boolean canRetry,
                              boolean canDeactivate,
                              Function0 onRetry,
                              Function0 onOpenSettings,
                              Function0 onDeactivate,
                              Function0 onRefresh,
                              Function0 onHelp,
                              boolean showUserMessage,
                              List userMessage,
                              int changed,
                              int changed1,
                              int changed2) {
        // All fields are final, so each one is set only here.
        this.$modifier = modifier;
        this.$isTrial = isTrial;
        this.$isActive = isActive;
        this.$statusText = statusText;
        this.$activationState = activationState;
        this.$trialState = trialState;
        this.$activeUntil = activeUntil;
        this.$showDetails = showDetails;
        this.$showAdvanced = showAdvanced;
        this.$trialUntil = trialUntil;
        this.$busy = busy;
        this.$onCopyCode = onCopyCode;
        this.$color = color;
        this.$contentColor = contentColor;
        this.$accentColor = accentColor;
        this.$mutedColor = mutedColor;
        this.$onContact = onContact;
        this.$canRetry = canRetry;
        this.$canDeactivate = canDeactivate;
        this.$onRetry = onRetry;
        this.$onOpenSettings = onOpenSettings;
        this.$onDeactivate = onDeactivate;
        this.$onRefresh = onRefresh;
        this.$onHelp = onHelp;
        this.$showUserMessage = showUserMessage;
        this.$userMessage = userMessage;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
    }

    /**
     * Forwards the fields in declaration order.
     */
    @Override
    public final Object invoke(Object p1, Object arg1) {
        // If the first argument is not a Composer, this cast throws ClassCastException.
        Composer $composer = (Composer) p1;
        // Only the first flag word gets its lowest bit forced on. The second and third pass
        // through unchanged apart from Z.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // The arguments run field by field from $modifier to $userMessage, followed by the
        // Composer and the three adjusted words.
        ActivationComponents.ActivationStatusSection(this.$modifier, this.$isTrial, this.$isActive, this.$statusText, this.$activationState, this.$trialState, this.$activeUntil, this.$showDetails, this.$showAdvanced, this.$trialUntil, this.$busy, this.$onCopyCode, this.$color, this.$contentColor, this.$accentColor, this.$mutedColor, this.$onContact, this.$canRetry, this.$canDeactivate, this.$onRetry, this.$onOpenSettings, this.$onDeactivate, this.$onRefresh, this.$onHelp, this.$showUserMessage, this.$userMessage, $composer, $changed, $changed1, $changed2);
        // The composable call yields nothing, so invoke returns Unit.
        return Unit.INSTANCE;
    }
}
