package app.iptv.ui;

public final class UnitActionAdapter implements R5.c_2 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final R5.a_2 $action;

    public UnitActionAdapter(R5.a_2 action, int variant) {
        this.variant = variant;
        this.$action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The cast throws ClassCastException for any non-null argument that is not a j0.c_2,
        // though the value is never read. All variants run the action once and return unit.
        j0.c_2 value = (j0.c_2) obj;
        switch (i) {
            case 0:
                this.$action.invoke();
                return E5.p_2.a;
            case 1:
                this.$action.invoke();
                return E5.p_2.a;
            case 2:
                this.$action.invoke();
                return E5.p_2.a;
            default:
                this.$action.invoke();
                return E5.p_2.a;
        }
    }
}
