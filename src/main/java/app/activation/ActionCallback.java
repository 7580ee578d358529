/*
 * Wraps one of six small UI actions in a single Function0, chosen by kind, with target and
 * argument holding whatever that action needs. Both constructors fill the same three fields, so
 * the objects passed must match the kind. If they don't, the casts in invoke fail at runtime.
 */
package app.activation;

import androidx.compose.runtime.MutableState;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SoundEffectConstants;
import android.view.View;

import com.selsarel.player01.data.library.ChannelItem;

import app.iptv.ui.ChannelComponents;
import app.library.PlaybackViewModel;
import settings.SettingsItem;

public final class ActionCallback implements kotlin.jvm.functions.Function0 {
    public final Object argument;
    public final Object target;
    public final int kind;

    /**
     * The order here is target, kind, argument. The other constructor takes argument first and
     * types target as MutableState.
     */
    public ActionCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // kind selects which captured action runs
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The flag is cleared before the activity launch, so it stays false even when no
                // activity handles the intent. Any throwable from startActivity is caught and not
                // rethrown.
                Context ctx = (Context) this.argument;
                ((MutableState) this.target).setValue(Boolean.FALSE);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example"));
                    ctx.startActivity(intent);
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // Yields true only when the state holds null and the view model reports it is
                // preparing. A non-null value such as 3 yields false.
                return Boolean.valueOf(
                        (((Integer) ((MutableState) this.target).getValue())) == null
                                && ((PlaybackViewModel) this.argument).isPreparing());
            case 2:
                View view = (View) this.target;
                if (view.isSoundEffectsEnabled()) {
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                }
                ((kotlin.jvm.functions.Function0) this.argument).invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                ((kotlin.jvm.functions.Function0) this.argument).invoke();
                ChannelComponents.INSTANCE.writeFlag((MutableState) this.target, false);
                return kotlin.Unit.INSTANCE;
            case 4:
                ChannelItem channel = (ChannelItem) this.argument;
                String streamId = channel.getId();
                ((kotlin.jvm.functions.Function1) this.target).invoke(streamId);
                return kotlin.Unit.INSTANCE;
            // Every kind outside 0 to 4 lands here, so an unknown kind needs a SettingsItem
            // argument and a Function1 target.
            default:
                SettingsItem item = (SettingsItem) this.argument;
                String actionId = item.value;
                ((kotlin.jvm.functions.Function1) this.target).invoke(actionId);
                return kotlin.Unit.INSTANCE;
        }
    }

    public ActionCallback(Object argument, MutableState target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}
