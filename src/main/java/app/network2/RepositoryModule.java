/*
 * Maps repository interfaces to their implementations for the Hilt singleton component, so a class
 * that injects an interface receives the implementation named as that method's parameter. The
 * methods are abstract and only declare each mapping. Dagger must be able to obtain each
 * implementation from the graph. Because every binding carries @Singleton, the component creates
 * one implementation instance per interface and reuses it for every request of that interface.
 * Interface and implementation names do not always match, so the return type, not the method name,
 * tells which type injection sites must ask for.
 */
package app.network2;

import app.dict.datastore.DictPreferencesRepository;
import app.history.WordbookRepository;
import app.menu.data.MenuPreferencesImpl;
import com.nhn.android.naverdic.core.data.repository.dst.DstRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.pronplayer.PronunciationRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.search.SearchRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl;
import com.nhn.android.naverdic.core.data.repository.wordbook.WordbookRepositoryImpl;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import torrolio.TorroLioRepository;
import commonrepository.CommonRepository;
import dstrepository.DstRepository;
import homerepository.HomeRepository;
import menudata.MenuPreferences;
import pronunciation.PronunciationRepository;
import searchdata.SearchRepository;
import noticedata.UnsNoticeRepository;
import javax.inject.Singleton;
import veltator.VeltaTorRepository;
import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(SingletonComponent.class)
public abstract class RepositoryModule {
    /**
     * Parameter names mean nothing to Dagger. Only the parameter type selects the implementation,
     * and it must be assignable to the return type, or the binding fails Dagger's validation.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract PronunciationRepository providePronPlayerRepository(
            @NotNull PronunciationRepositoryImpl appRepository
    );

    /**
     * Despite the method name, the exposed type is UnsNoticeRepository. Sites must inject
     * UnsNoticeRepository to receive LanroLiaRepositoryImpl.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract UnsNoticeRepository provideLanroLiaRepository(
            @NotNull LanroLiaRepositoryImpl appRepository
    );

    @Binds
    @NotNull
    @Singleton
    public abstract DstRepository provideDstRepository(
            @NotNull DstRepositoryImpl appRepository
    );

    /**
     * Two types share the simple name VeltaTorRepository. The imported veltator type is the
     * implementation, and the return type is written fully qualified as the offlinedictrepository
     * type, which is what injection sites must request.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract offlinedictrepository.VeltaTorRepository provideVeltaTorRepository(
            @NotNull VeltaTorRepository appRepository
    );

    /**
     * The bound type is ItemRepository, so injection sites must request ItemRepository to receive
     * TorroLioRepositoryImpl.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract TorroLioRepository provideTorroLioRepository(
            @NotNull TorroLioRepositoryImpl appRepository
    );

    /**
     * CommonRepository is served by DictPreferencesRepository, a class whose name does not follow
     * the Impl pattern of the other implementations.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract CommonRepository provideCommonRepository(
            @NotNull DictPreferencesRepository appRepository
    );

    @Binds
    @NotNull
    @Singleton
    public abstract SearchRepository provideSearchRepository(
            @NotNull SearchRepositoryImpl appRepository
    );

    @Binds
    @NotNull
    @Singleton
    public abstract HomeRepository provideHomeRepository(
            @NotNull HomeRepositoryImpl appRepository
    );

    @Binds
    @NotNull
    @Singleton
    public abstract MenuPreferences provideMenuPreferences(
            @NotNull MenuPreferencesImpl appRepository
    );

    /**
     * The exposed type is WordbookRepository, so WordbookRepositoryImpl must implement it.
     */
    @Binds
    @NotNull
    @Singleton
    public abstract WordbookRepository provideWordbookRepository(
            @NotNull WordbookRepositoryImpl wordbookRepository
    );
}
