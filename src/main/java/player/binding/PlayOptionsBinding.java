/*
 * Data binding for a playback settings panel that keeps twelve RadioButtons, four enable-state
 * containers and the inherited textView2 in step with the PlaySettingViewModel held in the
 * presenter's playModel. setViewModel and property changes from that model set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits and refreshes only the
 * views whose mask matches. Each radio also has an InverseBindingListener that writes its checked
 * state back into playModel. textView2's click goes to the presenter's onPlayClicked through a
 * reused ClickListener.
 */
package player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.nhn.android.naverdic.wordbookplayer.utils.NClickBinding;
import databinding.DataBindingIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.wordbook.player.PlaySettingViewModel;
import app.wordbook.player.WordbookPlayerPresenter;

public class PlayOptionsBinding extends PlayerSettingBinding {

    /**
     * Null, so mapBindings maps no included layouts for this binding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings finds none of the 18 views through a plain id list. All of them come
     * from the layout's binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RelativeLayout mRoot;
    @NonNull
    public final RadioButton mThirdTerm;
    @NonNull
    public final RadioButton mOneTerm;
    @NonNull
    public final View mThirdTermItem;
    @NonNull
    public final RadioButton mTwoTerm;
    @NonNull
    public final View mOneTermItem;
    @NonNull
    public final RadioButton mThreeTerm;
    @NonNull
    public final RadioButton mRecent;
    @NonNull
    public final RadioButton mArrange;
    @NonNull
    public final RadioButton mWord;
    @NonNull
    public final RadioButton mWordMeaning;
    @NonNull
    public final RadioButton mWordEx;
    @NonNull
    public final RadioButton mWordMeaningEx;
    @NonNull
    public final RadioButton mOnce;
    @NonNull
    public final View mOneTermContainer;
    @NonNull
    public final RadioButton mTwice;
    @NonNull
    public final View mRecentContainer;
    /**
     * Created lazily by executeBindings on the first pass that has a presenter, and reused after
     * that. Later passes only point it at the current presenter.
     */
    public PlayOptionsBinding.ClickListener mClickListener;
    /**
     * Runs from the OnCheckedChangeListener that setListeners installs, so it also fires when
     * executeBindings changes the checked state. It reads mThirdTerm and passes its state to
     * applyRepeatSingleOn; the forward direction reads isRepeatSingle. Nothing happens while the
     * presenter or its playModel is null.
     */
    public InverseBindingListener thirdTermListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getThirdTermRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyRepeatSingleOn(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * Same pattern as thirdTermListener. mOneTerm's state goes to setSequentialMode, and
     * executeBindings sets the button from isSequential.
     */
    public InverseBindingListener oneTermListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getOneTermRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.setSequentialMode(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mTwoTerm's state goes to setLoopMode, and executeBindings sets the button from isLoopMode.
     */
    public InverseBindingListener twoTermListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getTwoTermRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.setLoopMode(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mThreeTerm's state goes to setShuffleMode, and executeBindings sets the button from
     * isShuffleMode.
     */
    public InverseBindingListener threeTermListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getThreeTermRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.setShuffleMode(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mRecent's state goes to applySpeedNormal, and executeBindings sets the button from
     * isSpeedNormal.
     */
    public InverseBindingListener recentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getRecentRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applySpeedNormal(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mArrange's state goes to applySpeedDouble, and executeBindings sets the button from
     * isSpeedDouble.
     */
    public InverseBindingListener arrangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getArrangeRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applySpeedDouble(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mWord's state goes to applyRepeatOne, and executeBindings sets the button from isRepeatOne.
     */
    public InverseBindingListener wordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getWordRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyRepeatOne(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mWordMeaning's state goes to applyAutoPlayOn, and executeBindings sets the button from
     * isAutoPlayOn.
     */
    public InverseBindingListener wordMeaningListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getWordMeaningRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyAutoPlayOn(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mWordEx's state goes to applyShuffleOn, while executeBindings sets this button from
     * isPlayFirst.
     */
    public InverseBindingListener wordExampleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getWordExRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyShuffleOn(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mWordMeaningEx's state goes to setPlayOff, and executeBindings sets the button from
     * isPlayOff.
     */
    public InverseBindingListener wordMeaningExampleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getWordMeaningExRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.setPlayOff(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mOnce's state goes to applyRepeatAllOn, and executeBindings sets the button from
     * isRepeatAll.
     */
    public InverseBindingListener onceListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getOnceRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyRepeatAllOn(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * mTwice's state goes to applyRepeatOffOn, and executeBindings sets the button from
     * isRepeatOff.
     */
    public InverseBindingListener twiceListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newPlaySetSequentialChecked = PlayOptionsBinding.getTwiceRadio(PlayOptionsBinding.this).isChecked();
            // viewModel != null
            WordbookPlayerPresenter viewModel = PlayOptionsBinding.this.viewModel;
            if (viewModel != null) {
                PlaySettingViewModel playSettingViewModel = viewModel.playModel;
                if (playSettingViewModel != null) {
                    playSettingViewModel.applyRepeatOffOn(newPlaySetSequentialChecked);
                }
            }
        }
    };
    /**
     * Bit set of pending work: 0x1 playChanged, 0x2 new presenter, 0x4 autoPlayChecked, 0x8
     * repeatAllChecked, 0x10 repeatOffChecked, 0x20 shuffleChecked, 0x40 sequentialChecked, 0x80
     * full refresh. It starts at -1, but the constructor's invalidateAll replaces that with 0x80.
     * Every later read or write happens under the instance lock.
     */
    public long mDirtyFlags = -1L;

    public PlayOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 18-slot array with the tagged views. The second
        // constructor then casts each slot by its fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public PlayOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. It must match slot 0, the only slot used by
        // updateRegistration and onFieldChange. bindings[1] becomes the inherited textView2.
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
        );
        // Each view's tag is cleared once the view is taken, so the binding markers from the
        // layout do not stay on the views.
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mThirdTerm = (RadioButton) bindings[10];
        this.mThirdTerm.setTag(null);
        this.mOneTerm = (RadioButton) bindings[11];
        this.mOneTerm.setTag(null);
        this.mThirdTermItem = (View) bindings[12];
        this.mThirdTermItem.setTag(null);
        this.mTwoTerm = (RadioButton) bindings[13];
        this.mTwoTerm.setTag(null);
        this.mOneTermItem = (View) bindings[14];
        this.mOneTermItem.setTag(null);
        this.mThreeTerm = (RadioButton) bindings[15];
        this.mThreeTerm.setTag(null);
        this.mRecent = (RadioButton) bindings[16];
        this.mRecent.setTag(null);
        this.mArrange = (RadioButton) bindings[17];
        this.mArrange.setTag(null);
        this.mWord = (RadioButton) bindings[2];
        this.mWord.setTag(null);
        this.mWordMeaning = (RadioButton) bindings[3];
        this.mWordMeaning.setTag(null);
        this.mWordEx = (RadioButton) bindings[4];
        this.mWordEx.setTag(null);
        this.mWordMeaningEx = (RadioButton) bindings[5];
        this.mWordMeaningEx.setTag(null);
        this.mOnce = (RadioButton) bindings[6];
        this.mOnce.setTag(null);
        this.mOneTermContainer = (View) bindings[7];
        this.mOneTermContainer.setTag(null);
        this.mTwice = (RadioButton) bindings[8];
        this.mTwice.setTag(null);
        this.mRecentContainer = (View) bindings[9];
        this.mRecentContainer.setTag(null);
        this.textView2.setTag(null);
        // Stores this binding on root so the data binding library can find it again from the view.
        setRootTag(root);
        // Sets 0x80 and schedules the first executeBindings. That pass checks every radio from the
        // model and is the pass that installs the click tags and inverse listeners.
        invalidateAll();
    }

    /**
     * Static accessors the inverse listeners use to reach a button of the enclosing binding.
     */
    public static RadioButton getWordExRadio(PlayOptionsBinding binding) {
        return binding.mWordEx;
    }

    public static RadioButton getWordMeaningExRadio(PlayOptionsBinding binding) {
        return binding.mWordMeaningEx;
    }

    public static RadioButton getOnceRadio(PlayOptionsBinding binding) {
        return binding.mOnce;
    }

    public static RadioButton getTwiceRadio(PlayOptionsBinding binding) {
        return binding.mTwice;
    }

    public static RadioButton getThirdTermRadio(PlayOptionsBinding binding) {
        return binding.mThirdTerm;
    }

    public static RadioButton getOneTermRadio(PlayOptionsBinding binding) {
        return binding.mOneTerm;
    }

    public static RadioButton getTwoTermRadio(PlayOptionsBinding binding) {
        return binding.mTwoTerm;
    }

    public static RadioButton getThreeTermRadio(PlayOptionsBinding binding) {
        return binding.mThreeTerm;
    }

    public static RadioButton getRecentRadio(PlayOptionsBinding binding) {
        return binding.mRecent;
    }

    public static RadioButton getArrangeRadio(PlayOptionsBinding binding) {
        return binding.mArrange;
    }

    public static RadioButton getWordRadio(PlayOptionsBinding binding) {
        return binding.mWord;
    }

    public static RadioButton getWordMeaningRadio(PlayOptionsBinding binding) {
        return binding.mWordMeaning;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only DataBindingIds.presenter is accepted. Any other id returns false, which tells the
        // caller the variable does not belong to this layout.
        if (DataBindingIds.presenter == variableId) {
            setViewModel((WordbookPlayerPresenter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable WordbookPlayerPresenter ViewModel) {
        // Assigned before the dirty bit so the rebind sees the new presenter. Bit 0x2 makes the
        // next pass re-read playModel, register on it again, re-check every radio and rebind the
        // click listener.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers are notified under DataBindingIds.viewModel, while setVariable routes
        // DataBindingIds.presenter here.
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 is inside every mask in executeBindings, so
            // one full pass covers all the bits it replaces. It is also the only bit that installs
            // the listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, made in executeBindings on playModel. Any other slot
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PlaySettingViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id from the PlaySettingViewModel to its dirty bit and returns true so a
     * rebind follows. For example, shuffleChecked sets 0x20, which besides re-registering only
     * refreshes mThirdTermItem's enabled state. playChanged sets 0x1, which every model-dependent
     * mask contains. Unknown ids return false and leave the bits untouched.
     */
    public final boolean onChangeViewModel(PlaySettingViewModel ViewModel, int fieldId) {
        if (fieldId == DataBindingIds.playChanged) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == DataBindingIds.autoPlayChecked) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == DataBindingIds.repeatAllChecked) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == DataBindingIds.repeatOffChecked) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == DataBindingIds.shuffleChecked) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == DataBindingIds.sequentialChecked) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // dirty flag
        synchronized (this) {
            // Copies and clears the bits under the lock. Changes that arrive during this pass then
            // set fresh bits and get their own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WordbookPlayerPresenter viewModel = this.viewModel;
        // Every value defaults to false or null. With no presenter or no playModel, a pass with
        // 0x2 unchecks every radio, disables every container and removes textView2's click
        // listener.
        PlaySettingViewModel viewModelPlaySetting = null;
        boolean viewModelPlaySettingRepeatSingle = false;
        boolean viewModelPlaySettingSequential = false;
        boolean viewModelPlaySettingRepeatOff = false;
        boolean viewModelPlaySettingRepeatAll = false;
        boolean viewModelPlaySettingRepeatOne = false;
        boolean viewModelPlaySettingShuffleMode = false;
        boolean viewModelPlaySettingSpeedNormal = false;
        boolean viewModelPlaySettingSpeedDouble = false;
        boolean viewModelPlaySettingAutoPlayOn = false;
        boolean viewModelPlaySettingLoopMode = false;
        boolean viewModelPlaySettingPlayFirst = false;
        boolean viewModelPlaySettingPlayOff = false;
        boolean viewModelPlaySettingRepeatOffChecked = false;
        boolean viewModelPlaySettingSequentialChecked = false;
        boolean viewModelPlaySettingShuffleChecked = false;
        boolean viewModelPlaySettingRepeatAllChecked = false;
        boolean viewModelPlaySettingAutoPlayChecked = false;
        PlayOptionsBinding.ClickListener viewModelOnPlayClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xffL) != 0) {
            if (viewModel != null) {
                viewModelPlaySetting = viewModel.playModel;
            }
            // Registers slot 0 on the current playModel on each pass that touches the model. A
            // different instance moves the observer to it and null removes it, so later property
            // changes keep reaching onFieldChange.
            updateRegistration(0, viewModelPlaySetting);

            // Mask 0x83 covers a full refresh, a new presenter or playChanged, and re-reads all
            // twelve radio states. A single checked-property bit such as 0x4 skips this block.
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingRepeatSingle = viewModelPlaySetting.isRepeatSingle();
                    viewModelPlaySettingSequential = viewModelPlaySetting.isSequential();
                    viewModelPlaySettingRepeatOff = viewModelPlaySetting.isRepeatOff();
                    viewModelPlaySettingRepeatAll = viewModelPlaySetting.isRepeatAll();
                    viewModelPlaySettingRepeatOne = viewModelPlaySetting.isRepeatOne();
                    viewModelPlaySettingShuffleMode = viewModelPlaySetting.isShuffleMode();
                    viewModelPlaySettingSpeedNormal = viewModelPlaySetting.isSpeedNormal();
                    viewModelPlaySettingSpeedDouble = viewModelPlaySetting.isSpeedDouble();
                    viewModelPlaySettingAutoPlayOn = viewModelPlaySetting.isAutoPlayOn();
                    viewModelPlaySettingLoopMode = viewModelPlaySetting.isLoopMode();
                    viewModelPlaySettingPlayFirst = viewModelPlaySetting.isPlayFirst();
                    viewModelPlaySettingPlayOff = viewModelPlaySetting.isPlayOff();
                }
            }
            // Each getXChecked read pairs its own bit with 0x83. For example, 0x93 adds
            // repeatOffChecked (0x10), so only that change or a broader one re-reads it.
            if ((dirtyFlags & 0x93L) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingRepeatOffChecked = viewModelPlaySetting.getRepeatOffChecked();
                }
            }
            if ((dirtyFlags & 0xc3L) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingSequentialChecked = viewModelPlaySetting.getSequentialChecked();
                }
            }
            if ((dirtyFlags & 0xa3L) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingShuffleChecked = viewModelPlaySetting.getShuffleChecked();
                }
            }
            if ((dirtyFlags & 0x8bL) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingRepeatAllChecked = viewModelPlaySetting.getRepeatAllChecked();
                }
            }
            if ((dirtyFlags & 0x87L) != 0) {
                if (viewModelPlaySetting != null) {
                    viewModelPlaySettingAutoPlayChecked = viewModelPlaySetting.getAutoPlayChecked();
                }
            }
            // Mask 0x82 means only a new presenter or a full refresh rebinds the click listener.
            // Model property changes leave it alone.
            if ((dirtyFlags & 0x82L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onPlayClicked
                    PlayOptionsBinding.ClickListener clickListener = mClickListener;
                    // Created once and kept, so switching to another presenter only swaps the
                    // listener's target.
                    if (clickListener == null) {
                        clickListener = new PlayOptionsBinding.ClickListener();
                        mClickListener = clickListener;
                    }
                    viewModelOnPlayClickedAndroidViewViewOnClickListener = clickListener.bind(viewModel);
                }
            }
        }

        // Pushes the model into the radios. On the first pass the listeners are installed only
        // afterwards, so the initial states are not written back. On later passes, a button whose
        // state actually changes fires its inverse listener.
        if ((dirtyFlags & 0x83L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mThirdTerm, viewModelPlaySettingRepeatSingle);
            CompoundButtonBindingAdapter.setChecked(this.mOneTerm, viewModelPlaySettingSequential);
            CompoundButtonBindingAdapter.setChecked(this.mTwoTerm, viewModelPlaySettingLoopMode);
            CompoundButtonBindingAdapter.setChecked(this.mThreeTerm, viewModelPlaySettingShuffleMode);
            CompoundButtonBindingAdapter.setChecked(this.mRecent, viewModelPlaySettingSpeedNormal);
            CompoundButtonBindingAdapter.setChecked(this.mArrange, viewModelPlaySettingSpeedDouble);
            CompoundButtonBindingAdapter.setChecked(this.mWord, viewModelPlaySettingRepeatOne);
            CompoundButtonBindingAdapter.setChecked(this.mWordMeaning, viewModelPlaySettingAutoPlayOn);
            CompoundButtonBindingAdapter.setChecked(this.mWordEx, viewModelPlaySettingPlayFirst);
            CompoundButtonBindingAdapter.setChecked(this.mWordMeaningEx, viewModelPlaySettingPlayOff);
            CompoundButtonBindingAdapter.setChecked(this.mOnce, viewModelPlaySettingRepeatAll);
            CompoundButtonBindingAdapter.setChecked(this.mTwice, viewModelPlaySettingRepeatOff);
        }
        // Runs only with 0x80, that is, from invalidateAll. It attaches each button's tag string
        // through NClickBinding and its inverse listener, with no before-change listener.
        if ((dirtyFlags & 0x80L) != 0) {
            // api listener setup
            NClickBinding.setOnNClick(this.mThirdTerm, "pst.third");
            CompoundButtonBindingAdapter.setListeners(this.mThirdTerm, null, this.thirdTermListener);
            NClickBinding.setOnNClick(this.mOneTerm, "pst.oneterm");
            CompoundButtonBindingAdapter.setListeners(this.mOneTerm, null, this.oneTermListener);
            NClickBinding.setOnNClick(this.mTwoTerm, "pst.twoterm");
            CompoundButtonBindingAdapter.setListeners(this.mTwoTerm, null, this.twoTermListener);
            NClickBinding.setOnNClick(this.mThreeTerm, "pst.threeterm");
            CompoundButtonBindingAdapter.setListeners(this.mThreeTerm, null, this.threeTermListener);
            NClickBinding.setOnNClick(this.mRecent, "pst.recent");
            CompoundButtonBindingAdapter.setListeners(this.mRecent, null, this.recentListener);
            NClickBinding.setOnNClick(this.mArrange, "pst.arrange");
            CompoundButtonBindingAdapter.setListeners(this.mArrange, null, this.arrangeListener);
            NClickBinding.setOnNClick(this.mWord, "pst.wrd");
            CompoundButtonBindingAdapter.setListeners(this.mWord, null, this.wordListener);
            NClickBinding.setOnNClick(this.mWordMeaning, "pst.wrdmn");
            CompoundButtonBindingAdapter.setListeners(this.mWordMeaning, null, this.wordMeaningListener);
            NClickBinding.setOnNClick(this.mWordEx, "pst.wrdex");
            CompoundButtonBindingAdapter.setListeners(this.mWordEx, null, this.wordExampleListener);
            NClickBinding.setOnNClick(this.mWordMeaningEx, "pst.wrdmnex");
            CompoundButtonBindingAdapter.setListeners(this.mWordMeaningEx, null, this.wordMeaningExampleListener);
            NClickBinding.setOnNClick(this.mOnce, "pst.once");
            CompoundButtonBindingAdapter.setListeners(this.mOnce, null, this.onceListener);
            NClickBinding.setOnNClick(this.mTwice, "pst.twice");
            CompoundButtonBindingAdapter.setListeners(this.mTwice, null, this.twiceListener);
        }
        // Enabled states follow the getXChecked values read above. mThirdTermItem tracks
        // shuffleChecked (bit 0x20).
        if ((dirtyFlags & 0xa3L) != 0) {
            this.mThirdTermItem.setEnabled(viewModelPlaySettingShuffleChecked);
        }
        // mOneTermItem tracks sequentialChecked (bit 0x40).
        if ((dirtyFlags & 0xc3L) != 0) {
            this.mOneTermItem.setEnabled(viewModelPlaySettingSequentialChecked);
        }
        // mOneTermContainer tracks repeatAllChecked (bit 0x8).
        if ((dirtyFlags & 0x8bL) != 0) {
            this.mOneTermContainer.setEnabled(viewModelPlaySettingRepeatAllChecked);
        }
        // mRecentContainer tracks repeatOffChecked (bit 0x10).
        if ((dirtyFlags & 0x93L) != 0) {
            this.mRecentContainer.setEnabled(viewModelPlaySettingRepeatOffChecked);
        }
        // textView2 tracks autoPlayChecked (bit 0x4).
        if ((dirtyFlags & 0x87L) != 0) {
            this.textView2.setEnabled(viewModelPlaySettingAutoPlayChecked);
        }
        // The listener is null when there is no presenter, which removes any earlier click handler
        // from textView2.
        if ((dirtyFlags & 0x82L) != 0) {
            // api listener setup
            this.textView2.setOnClickListener(viewModelOnPlayClickedAndroidViewViewOnClickListener);
        }
    }

    /**
     * Click handler for textView2 that forwards to the presenter's onPlayClicked. It is held in
     * mClickListener for the life of the binding.
     */
    public static class ClickListener implements android.view.View.OnClickListener {

        public WordbookPlayerPresenter mViewModel;

        /**
         * Returns null for a null presenter so no click listener gets set. Otherwise it returns
         * itself aimed at the new presenter.
         */
        public PlayOptionsBinding.ClickListener bind(WordbookPlayerPresenter presenter) {
            this.mViewModel = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // When installed by executeBindings, mViewModel is non-null here, because bind is
            // called there only with a presenter.
            mViewModel.onPlayClicked(view);
        }
    }
}
