package app.iptv.ui;

import app.library.LibraryBrowseViewModel;

/**
 * Reads the query state once per run and pushes it to presenter.searchQuery through i. Later edits
 * to the state need another run to reach the presenter.
 */
public final class SearchQueryApplier extends K5.j_2 implements R5.e {
    public final LibraryBrowseViewModel $presenter;
    public final R.X_2 $queryState;

    public SearchQueryApplier(LibraryBrowseViewModel libraryBrowseViewModel, R.X_2 mutableState, I5.d_2 continuation) {
        super(2, continuation);
        this.$presenter = libraryBrowseViewModel;
        this.$queryState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchQueryApplier) create(obj, (I5.d_2) obj2)).invokeSuspend(E5.p_2.a);
    }

    @Override
    public final I5.d_2 create(Object obj, I5.d_2 continuation) {
        return new SearchQueryApplier(this.$presenter, this.$queryState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        J5.a_2 coroutineSingletons = J5.a_2.COROUTINE_SUSPENDED;
        m5.b_2.C(obj);
        int i = ChannelComponents.DEFAULT_PAGE_SIZE;
        // Throws ClassCastException if the state holds a non-String; a null value passes through
        // unchanged.
        String str = (String) this.$queryState.getValue();
        this.$presenter.searchQuery.i(str);
        return E5.p_2.a;
    }
}
