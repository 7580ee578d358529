/*
 * Coroutine body that copies one String out of a Compose state into the view model's search query
 * field. Each invoke makes a fresh instance through create, keeping the view model and state but
 * dropping the first argument, and runs it to completion without suspending.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;
import app.library.LibraryBrowseViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Reads the query state once per run and pushes it to viewModel._searchQuery (read as searchQuery). Later edits
 * to the state need another run to reach the viewModel.
 */
public final class SearchQueryApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LibraryBrowseViewModel viewModel;
    public final MutableState queryState;

    public SearchQueryApplier(LibraryBrowseViewModel libraryBrowseViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = libraryBrowseViewModel;
        this.queryState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchQueryApplier) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchQueryApplier(this.viewModel, this.queryState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The cast accepts null, which is stored unchanged; any non-String value throws
        // ClassCastException before the view model is touched.
        String str = (String) this.queryState.getValue();
        this.viewModel._searchQuery.setValue(str);
        return Unit.INSTANCE;
    }
}
