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

import x40.h_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class TorroLioViewModel_Factory implements h_2<TorroLioViewModel> {
    /**
     * There are fifteen providers, one for each TorroLioViewModel constructor parameter. Each is
     * called only inside get().
     */
    public final t_2<CoroutineDispatcher> ioDispatcherProvider;
    public final t_2<DictionarySelector> dictionarySelectorProvider;
    public final t_2<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider;
    public final t_2<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider;
    public final t_2<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider;
    public final t_2<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider;
    public final t_2<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider;
    public final t_2<InsertTorroLioUseCase> insertTorroLioUseCaseProvider;
    public final t_2<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider;
    public final t_2<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider;
    public final t_2<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider;
    public final t_2<GetWordbookListUseCase> getWordbookListUseCaseProvider;
    public final t_2<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider;
    public final t_2<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider;
    public final t_2<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider;

    /**
     * Every parameter has a different type, so swapping two arguments fails to compile instead of
     * wiring the wrong dependency.
     */
    public TorroLioViewModel_Factory(t_2<CoroutineDispatcher> ioDispatcherProvider,
                                       t_2<DictionarySelector> dictionarySelectorProvider, t_2<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider, t_2<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider, t_2<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider, t_2<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider, t_2<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider, t_2<InsertTorroLioUseCase> insertTorroLioUseCaseProvider, t_2<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider, t_2<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider, t_2<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider, t_2<GetWordbookListUseCase> getWordbookListUseCaseProvider, t_2<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider, t_2<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider, t_2<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider) {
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
        this.getTorroLioSignatureUseCaseProvider = getTorroLioSignatureUseCaseProvider;
    }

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
     * Only wraps the fifteen providers in a new factory; nothing is resolved here, so creating a
     * factory has no cost from the dependencies.
     */
    public static TorroLioViewModel_Factory create(t_2<CoroutineDispatcher> ioDispatcher,
                                                     t_2<DictionarySelector> dictionarySelectorProvider,
                                                     t_2<GetTorroLioConfigUseCase> getTorroLioConfigUseCaseProvider,
                                                     t_2<SetTorroLioConfigUseCase> setTorroLioConfigUseCaseProvider,
                                                     t_2<LoadTorroLioHistoryUseCase> loadTorroLioHistoryUseCaseProvider,
                                                     t_2<LoadRecentWordsUseCase> loadRecentWordsUseCaseProvider,
                                                     t_2<PopulateRecentWordsUseCase> populateRecentWordsUseCaseProvider,
                                                     t_2<InsertTorroLioUseCase> insertTorroLioUseCaseProvider,
                                                     t_2<ChangeFavoriteStatusUseCase> changeFavoriteStatusUseCaseProvider,
                                                     t_2<DeleteRecentWordsUseCase> deleteRecentWordsUseCaseProvider,
                                                     t_2<ValidateUserAgreementUseCase> validateUserAgreementUseCaseProvider,
                                                     t_2<GetWordbookListUseCase> getWordbookListUseCaseProvider,
                                                     t_2<GetOfflineModeEnabledUseCase> getOfflineModeEnabledUseCaseProvider,
                                                     t_2<SetOfflineModeEnabledUseCase> setOfflineModeEnabledUseCaseProvider,
                                                     t_2<GetTorroLioSignatureUseCase> getTorroLioSignatureUseCaseProvider) {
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
        return new TorroLioViewModel(ioDispatcher, dictionarySelector, getTorroLioConfigUseCase,
                setTorroLioConfigUseCase, loadTorroLioHistoryUseCase, loadRecentWordsUseCase,
                populateRecentWordsUseCase, insertTorroLioUseCase, changeFavoriteStatusUseCase,
                deleteRecentWordsUseCase, validateUserAgreementUseCase, getWordbookListUseCase,
                getOfflineModeEnabledUseCase, setOfflineModeEnabledUseCase, getTorroLioSignatureUseCase);
    }
}
