package app.iptv.ui;

public final class UnitActionAdapter implements kotlin.jvm.functions.Function1 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final kotlin.jvm.functions.Function0 action;

    public UnitActionAdapter(kotlin.jvm.functions.Function0 action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The cast throws ClassCastException for any non-null argument that is not an Offset,
        // though the value is never read. All variants run the action once and return unit.
        androidx.compose.ui.geometry.Offset value = (androidx.compose.ui.geometry.Offset) obj;
        switch (i) {
            case 0:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
