/*
 * Builds TorroLioViewModel instances for Hilt from fifteen providers: a coroutine dispatcher, a
 * DictionarySelector and thirteen use cases from the torrolio, wordbook and veltator packages.
 * create wraps the providers in a new factory, and the constructor only stores them. get resolves
 * the providers and passes the values to newInstance, which calls the view model constructor. The
 * constructor, create, get and newInstance all use the same argument order, and every call site
 * depends on that order.
 */
package com.nhn.android.naverdic.feature.torrolio;

import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioConfigUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase;
import com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase;
import com.nhn.android.naverdic.core.domain.usecase.wordbook.GetWordbookListUseCase;
import com.nhn.android.naverdic.core.domain.usecase.wordbook.ValidateUserAgreementUseCase;

import app.dictionary.selection.DictionarySelector;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier listed here is IoDispatcher, which is found among the injected parameters. The
 * empty ScopeMetadata marks the factory as unscoped, so nothing in this class caches a view model
 * between calls.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class TorroLioViewModel_Factory implements Factory<TorroLioViewModel> {
    /**
     * There are fifteen providers, one for each TorroLioViewModel constructor parameter. Each is
     * called only inside get().
     */
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;
    /**
     * Second position in every argument list, right after the dispatcher.
     */
    public final Provider<DictionarySelector> dictionarySelectorProvider;
    /**
     * Positions three and four hold GetTorroLioConfigUseCase and SetTorroLioConfigUseCase, side by
     * side in every argument list.
     */
    public final Provider<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider;
    public final Provider<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider;
    /**
     * Positions five to seven hold LoadTorroLioHistoryUseCase, LoadRecentWordsUseCase and
     * PopulateRecentWordsUseCase, in that order.
     */
    public final Provider<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider;
    public final Provider<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider;
    public final Provider<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider;
    /**
     * Positions eight to ten hold InsertTorroLioUseCase, ChangeFavoriteStatusUseCase and
     * DeleteRecentWordsUseCase.
     */
    public final Provider<InsertTorroLioUseCase> insertTorroLioUseCaseProvider;
    public final Provider<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider;
    public final Provider<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider;
    /**
     * Positions eleven and twelve hold the two wordbook-package use cases:
     * ValidateUserAgreementUseCase first, then GetWordbookListUseCase.
     */
    public final Provider<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider;
    public final Provider<GetWordbookListUseCase> getWordbookListUseCaseProvider;
    /**
     * Positions thirteen and fourteen hold GetOfflineModeEnabledUseCase and
     * SetOfflineModeEnabledUseCase, which come from the veltator package rather than the torrolio
     * package.
     */
    public final Provider<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider;
    public final Provider<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider;
    /**
     * Fifteenth and last position; newInstance and the constructor both end with
     * GetTorroLioSignatureUseCase.
     */
    public final Provider<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider;

    /**
     * Only stores the providers and calls none of them, so creating the factory resolves no
     * dependency. A null provider is accepted here without a check and only fails, with a
     * NullPointerException, when get() calls it.
     */
    public TorroLioViewModel_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
                                       Provider<DictionarySelector> dictionarySelectorProvider, Provider<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider, Provider<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider, Provider<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider, Provider<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider, Provider<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider, Provider<InsertTorroLioUseCase> insertTorroLioUseCaseProvider, Provider<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider, Provider<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider, Provider<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider, Provider<GetWordbookListUseCase> getWordbookListUseCaseProvider, Provider<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider, Provider<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider, Provider<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider) {
        // Each field takes the parameter of the same name. Every provider has a different type
        // argument, so assigning a provider to the wrong field would not compile.
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.dictionarySelectorProvider = dictionarySelectorProvider;
        this.getTorroLioConfigUseCaseProvider = getTorroLioConfigUseCaseProvider;
        this.setTorroLioConfigUseCaseProvider = setTorroLioConfigUseCaseProvider;
        this.loadTorroLioHistoryUseCaseProvider = loadTorroLioHistoryUseCaseProvider;
        this.loadRecentWordsUseCaseProvider = loadRecentWordsUseCaseProvider;
        this.populateRecentWordsUseCaseProvider = populateRecentWordsUseCaseProvider;
        this.insertTorroLioUseCaseProvider = insertTorroLioUseCaseProvider;
        this.changeFavoriteStatusUseCaseProvider = changeFavoriteStatusUseCaseProvider;
        this.deleteRecentWordsUseCaseProvider = deleteRecentWordsUseCaseProvider;
        this.validateUserAgreementUseCaseProvider = validateUserAgreementUseCaseProvider;
        this.getWordbookListUseCaseProvider = getWordbookListUseCaseProvider;
        this.getOfflineModeEnabledUseCaseProvider = getOfflineModeEnabledUseCaseProvider;
        this.setOfflineModeEnabledUseCaseProvider = setOfflineModeEnabledUseCaseProvider;
        // This is the last assignment. All fields are final, so a factory's fifteen providers stay
        // fixed for as long as the factory exists.
        this.getTorroLioSignatureUseCaseProvider = getTorroLioSignatureUseCaseProvider;
    }

    /**
     * Resolution is eager, so if a later provider throws, every earlier provider has already been
     * called. For example, a failure in the eighth provider comes after the first seven have run,
     * and any side effects of those seven remain.
     */
    @Override
    public TorroLioViewModel get() {
        // Calls all fifteen providers on every call, left to right in constructor order, and
        // builds a new TorroLioViewModel each time. If a provider throws, the providers after it
        // are never called and the constructor does not run. Whether the dependencies themselves
        // are shared between view models depends on each provider.
        return newInstance(ioDispatcherProvider.get(), dictionarySelectorProvider.get(),
                getTorroLioConfigUseCaseProvider.get(),
                setTorroLioConfigUseCaseProvider.get(),
                loadTorroLioHistoryUseCaseProvider.get(),
                loadRecentWordsUseCaseProvider.get(),
                populateRecentWordsUseCaseProvider.get(),
                insertTorroLioUseCaseProvider.get(),
                changeFavoriteStatusUseCaseProvider.get(),
                deleteRecentWordsUseCaseProvider.get(),
                validateUserAgreementUseCaseProvider.get(),
                getWordbookListUseCaseProvider.get(),
                getOfflineModeEnabledUseCaseProvider.get(),
                setOfflineModeEnabledUseCaseProvider.get(),
                getTorroLioSignatureUseCaseProvider.get());
    }

    /**
     * Static entry point that passes its fifteen providers to the constructor in the same order.
     * It checks none of them, so a wrong or null provider only shows up later, in get(). Unlike
     * the constructor, it names its first parameter ioDispatcher, although that parameter is still
     * a provider.
     */
    public static TorroLioViewModel_Factory create(Provider<CoroutineDispatcher> ioDispatcher,
                                                     Provider<DictionarySelector> dictionarySelectorProvider,
                                                     Provider<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider,
                                                     Provider<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider,
                                                     Provider<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider,
                                                     Provider<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider,
                                                     Provider<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider,
                                                     Provider<InsertTorroLioUseCase> insertTorroLioUseCaseProvider,
                                                     Provider<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider,
                                                     Provider<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider,
                                                     Provider<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider,
                                                     Provider<GetWordbookListUseCase> getWordbookListUseCaseProvider,
                                                     Provider<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider,
                                                     Provider<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider,
                                                     Provider<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider) {
        // The ioDispatcher parameter fills the ioDispatcherProvider slot; the other fourteen
        // arguments keep their names.
        return new TorroLioViewModel_Factory(ioDispatcher, dictionarySelectorProvider,
                getTorroLioConfigUseCaseProvider, setTorroLioConfigUseCaseProvider,
                loadTorroLioHistoryUseCaseProvider, loadRecentWordsUseCaseProvider,
                populateRecentWordsUseCaseProvider, insertTorroLioUseCaseProvider,
                changeFavoriteStatusUseCaseProvider, deleteRecentWordsUseCaseProvider,
                validateUserAgreementUseCaseProvider, getWordbookListUseCaseProvider,
                getOfflineModeEnabledUseCaseProvider, setOfflineModeEnabledUseCaseProvider,
                getTorroLioSignatureUseCaseProvider);
    }

    /**
     * Takes values that are already resolved and skips the providers. The argument order follows
     * the TorroLioViewModel constructor, which this method calls directly.
     */
    public static TorroLioViewModel newInstance(CoroutineDispatcher ioDispatcher,
                                                  DictionarySelector dictionarySelector,
                                                  GetTorroLioConfigUseCase getTorroLioConfigUseCase,
                                                  SetTorroLioConfigUseCase setTorroLioConfigUseCase,
                                                  LoadTorroLioHistoryUseCase loadTorroLioHistoryUseCase,
                                                  LoadRecentWordsUseCase loadRecentWordsUseCase,
                                                  PopulateRecentWordsUseCase populateRecentWordsUseCase,
                                                  InsertTorroLioUseCase insertTorroLioUseCase,
                                                  ChangeFavoriteStatusUseCase changeFavoriteStatusUseCase,
                                                  DeleteRecentWordsUseCase deleteRecentWordsUseCase,
                                                  ValidateUserAgreementUseCase validateUserAgreementUseCase,
                                                  GetWordbookListUseCase getWordbookListUseCase,
                                                  GetOfflineModeEnabledUseCase getOfflineModeEnabledUseCase,
                                                  SetOfflineModeEnabledUseCase setOfflineModeEnabledUseCase,
                                                  GetTorroLioSignatureUseCase getTorroLioSignatureUseCase) {
        // Passes each value through unchanged and checks nothing itself, so callers of newInstance
        // are bound only by the rules of the TorroLioViewModel constructor. The factory never
        // stores the view model it returns.
        return new TorroLioViewModel(ioDispatcher, dictionarySelector, getTorroLioConfigUseCase,
                setTorroLioConfigUseCase, loadTorroLioHistoryUseCase, loadRecentWordsUseCase,
                populateRecentWordsUseCase, insertTorroLioUseCase, changeFavoriteStatusUseCase,
                deleteRecentWordsUseCase, validateUserAgreementUseCase, getWordbookListUseCase,
                getOfflineModeEnabledUseCase, setOfflineModeEnabledUseCase, getTorroLioSignatureUseCase);
    }
}
