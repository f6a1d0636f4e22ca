/*
 * Connects the player-settings layout's radio buttons, labels and start button to a
 * PlaySettingViewModel in both directions. A view model handed in through setVariable or
 * setPlaySettingViewModel is observed in slot 0. Its change events, the swap itself and
 * invalidateAll each set bits in dirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock and, by bit mask, copies view-model Booleans into checked and enabled
 * states, the start button's visibility and its click handler. In the other direction, one
 * InverseBindingListener per radio writes the radio's new checked state back through the matching
 * view-model setter, and the static inflate and bind methods build an instance from the
 * fragment_player_setting layout.
 */
package com.nhn.android.naverdic.wordbookplayer.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.DynamicUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.wordbookplayer.models.PlaySettingViewModel;
import com.nhn.android.naverdic.wordbookplayer.utils.ViewBindingAdapter;

public class FragmentPlayerSettingBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts, so mapBindings has nothing to bind
     * through includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null, so no view is looked up by id alone; all eighteen views come from the binding tags
     * that mapBindings reads.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * The start button is the only public view; executeBindings shows or hides it and gives it its
     * click handler from the view model.
     */
    @NonNull
    public final TextView playerSettingStartBtn;
    /**
     * Root view, slot 0 of the mapped views; it receives no bound values itself.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RadioButton repeatCountThreeRadio;
    @NonNull
    private final RadioButton intervalOneRadio;
    /**
     * Label whose enabled state follows the intervalThree value, the same value that checks
     * intervalThreeRadio.
     */
    @NonNull
    private final TextView intervalThreeLabel;
    @NonNull
    private final RadioButton intervalTwoRadio;
    @NonNull
    private final TextView intervalOneLabel;
    @NonNull
    private final RadioButton intervalThreeRadio;
    @NonNull
    private final RadioButton playOrderOneRadio;
    @NonNull
    private final RadioButton playOrderTwoRadio;
    @NonNull
    private final RadioButton playContentTypeWordRadio;
    @NonNull
    private final RadioButton playContentTypeWordMeanRadio;
    @NonNull
    private final RadioButton playContentTypeWordExampleRadio;
    @NonNull
    private final RadioButton playContentTypeAllRadio;
    @NonNull
    private final RadioButton repeatCountOneRadio;
    @NonNull
    private final TextView repeatCountThreeLabel;
    @NonNull
    private final RadioButton repeatCountTwoRadio;
    @NonNull
    private final TextView repeatCountOneLabel;
    /**
     * Current view model; may be null, in which case every read in executeBindings falls back to
     * false and every inverse listener drops the user's change.
     */
    @Nullable
    private PlaySettingViewModel viewModel;
    /**
     * Inverse listeners, one per radio, are created once in the constructor and installed only
     * when bit 8 is processed. Each reads this.viewModel at the moment it fires, so swapping the
     * view model needs no reinstall.
     */
    private InverseBindingListener repeatCountThreeListener;
    private InverseBindingListener intervalOneListener;
    private InverseBindingListener intervalTwoListener;
    private InverseBindingListener intervalThreeListener;
    private InverseBindingListener playOrderOneListener;
    private InverseBindingListener playOrderTwoListener;
    private InverseBindingListener playContentTypeWordListener;
    private InverseBindingListener playContentTypeWordMeanListener;
    private InverseBindingListener playContentTypeWordExampleListener;
    private InverseBindingListener playContentTypeAllListener;
    private InverseBindingListener repeatCountOneListener;
    private InverseBindingListener repeatCountTwoListener;
    /**
     * Lazily created click adapter, reused across rebinds; only its target view model changes.
     */
    private FragmentPlayerSettingBinding.OnClickListenerImpl startBtnClickListener;
    /**
     * Pending-change bits, guarded by this: 1 = view model replaced or all its properties changed,
     * 2 = property id 4 changed, 4 = property id 3 changed, 8 = full refresh including listener
     * setup. Zero means nothing is pending.
     */
    private long dirtyFlags;

    /**
     * Maps the 18 tagged views, clears their tags, records this binding on the root and marks
     * everything stale; the 1 passed to super reserves the single observed-object slot used for
     * the view model.
     */
    public FragmentPlayerSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Writes repeatCountThreeRadio's checked state back to the view model each time that state
        // changes; while no view model is set the change is simply not stored.
        this.repeatCountThreeListener = new InverseBindingListener() {
            public void onChange() {
                boolean repeatCountThreeRadioCheckVal = FragmentPlayerSettingBinding.this.repeatCountThreeRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setRepeatCountThree(repeatCountThreeRadioCheckVal);
                }

            }
        };
        // Same write-back for intervalOne. isChecked is read when the event fires, so a view model
        // that is null at that moment loses the change rather than receiving it later.
        this.intervalOneListener = new InverseBindingListener() {
            public void onChange() {
                boolean intervalOneRadioCheckVal = FragmentPlayerSettingBinding.this.intervalOneRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setIntervalOne(intervalOneRadioCheckVal);
                }

            }
        };
        this.intervalTwoListener = new InverseBindingListener() {
            public void onChange() {
                boolean intervalTwoRadioCheckVal = FragmentPlayerSettingBinding.this.intervalTwoRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setIntervalTwo(intervalTwoRadioCheckVal);
                }

            }
        };
        this.intervalThreeListener = new InverseBindingListener() {
            public void onChange() {
                boolean intervalThreeRadioCheckVal = FragmentPlayerSettingBinding.this.intervalThreeRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setIntervalThree(intervalThreeRadioCheckVal);
                }

            }
        };
        this.playOrderOneListener = new InverseBindingListener() {
            public void onChange() {
                boolean playOrderOneRadioCheckVal = FragmentPlayerSettingBinding.this.playOrderOneRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayOrderOne(playOrderOneRadioCheckVal);
                }

            }
        };
        this.playOrderTwoListener = new InverseBindingListener() {
            public void onChange() {
                boolean playOrderTwoRadioCheckVal = FragmentPlayerSettingBinding.this.playOrderTwoRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayOrderTwo(playOrderTwoRadioCheckVal);
                }

            }
        };
        // The four content-type listeners follow the same pattern; the Word and All values are
        // also the ones re-read on their own dirty bits (2 and 4), so those radios can refresh
        // without a full pass.
        this.playContentTypeWordListener = new InverseBindingListener() {
            public void onChange() {
                boolean playContentTypeWordRadioCheckVal = FragmentPlayerSettingBinding.this.playContentTypeWordRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayContentTypeWord(playContentTypeWordRadioCheckVal);
                }

            }
        };
        this.playContentTypeWordMeanListener = new InverseBindingListener() {
            public void onChange() {
                boolean playContentTypeWordMeanRadioCheckVal = FragmentPlayerSettingBinding.this.playContentTypeWordMeanRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayContentTypeWordMean(playContentTypeWordMeanRadioCheckVal);
                }

            }
        };
        this.playContentTypeWordExampleListener = new InverseBindingListener() {
            public void onChange() {
                boolean playContentTypeWordExampleRadioCheckVal = FragmentPlayerSettingBinding.this.playContentTypeWordExampleRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayContentTypeWordExample(playContentTypeWordExampleRadioCheckVal);
                }

            }
        };
        this.playContentTypeAllListener = new InverseBindingListener() {
            public void onChange() {
                boolean playContentTypeAllRadioCheckVal = FragmentPlayerSettingBinding.this.playContentTypeAllRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setPlayContentTypeAll(playContentTypeAllRadioCheckVal);
                }

            }
        };
        this.repeatCountOneListener = new InverseBindingListener() {
            public void onChange() {
                boolean repeatCountOneRadioCheckVal = FragmentPlayerSettingBinding.this.repeatCountOneRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setRepeatCountOne(repeatCountOneRadioCheckVal);
                }

            }
        };
        this.repeatCountTwoListener = new InverseBindingListener() {
            public void onChange() {
                boolean repeatCountTwoRadioCheckVal = FragmentPlayerSettingBinding.this.repeatCountTwoRadio.isChecked();
                PlaySettingViewModel viewModelGet = FragmentPlayerSettingBinding.this.viewModel;
                if (viewModelGet != null) {
                    viewModelGet.setRepeatCountTwo(repeatCountTwoRadioCheckVal);
                }

            }
        };
        // -1 sets every bit so the object counts as dirty until invalidateAll below replaces the
        // value with 8.
        this.dirtyFlags = -1L;
        // 18 is the number of tagged views; each view's array index follows the layout's binding
        // tags, so the casts below depend on that numbering.
        Object[] bindings = mapBindings(bindingComponent, root, 18, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each captured view's tag held its binding marker; it is cleared once the view has been
        // stored in its field.
        this.rootLayout.setTag(null);
        this.repeatCountThreeRadio = (RadioButton) bindings[10];
        this.repeatCountThreeRadio.setTag(null);
        this.intervalOneRadio = (RadioButton) bindings[11];
        this.intervalOneRadio.setTag(null);
        this.intervalThreeLabel = (TextView) bindings[12];
        this.intervalThreeLabel.setTag(null);
        this.intervalTwoRadio = (RadioButton) bindings[13];
        this.intervalTwoRadio.setTag(null);
        this.intervalOneLabel = (TextView) bindings[14];
        this.intervalOneLabel.setTag(null);
        this.intervalThreeRadio = (RadioButton) bindings[15];
        this.intervalThreeRadio.setTag(null);
        this.playOrderOneRadio = (RadioButton) bindings[16];
        this.playOrderOneRadio.setTag(null);
        this.playOrderTwoRadio = (RadioButton) bindings[17];
        this.playOrderTwoRadio.setTag(null);
        this.playContentTypeWordRadio = (RadioButton) bindings[2];
        this.playContentTypeWordRadio.setTag(null);
        this.playContentTypeWordMeanRadio = (RadioButton) bindings[3];
        this.playContentTypeWordMeanRadio.setTag(null);
        this.playContentTypeWordExampleRadio = (RadioButton) bindings[4];
        this.playContentTypeWordExampleRadio.setTag(null);
        this.playContentTypeAllRadio = (RadioButton) bindings[5];
        this.playContentTypeAllRadio.setTag(null);
        this.repeatCountOneRadio = (RadioButton) bindings[6];
        this.repeatCountOneRadio.setTag(null);
        this.repeatCountThreeLabel = (TextView) bindings[7];
        this.repeatCountThreeLabel.setTag(null);
        this.repeatCountTwoRadio = (RadioButton) bindings[8];
        this.repeatCountTwoRadio.setTag(null);
        this.repeatCountOneLabel = (TextView) bindings[9];
        this.repeatCountOneLabel.setTag(null);
        this.playerSettingStartBtn = (TextView) bindings[1];
        this.playerSettingStartBtn.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        this.setRootTag(root);
        // Schedules the first executeBindings; bit 8 alone is enough for every block to run,
        // because each mask there includes 8.
        this.invalidateAll();
    }

    /**
     * Assigns 8 rather than OR-ing it in; any narrower pending bits are covered, since every
     * block's mask contains 8.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }

        // Schedules executeBindings for a later frame instead of binding now;
        // executePendingBindings can force it sooner.
        this.requestRebind();
    }

    /**
     * True from construction until the first executeBindings clears the flags, and again after any
     * setter call or observed change.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 5, the view-model variable, is accepted. Any other id returns false so the
     * caller knows the variable is not part of this layout, and an id-5 value that is not a
     * PlaySettingViewModel fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            this.setPlaySettingViewModel((PlaySettingViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * updateRegistration runs first so the slot-0 observer moves from the old view model to the
     * new one before the field is replaced. Bit 1 then marks the whole view-model section stale.
     * Passing null unregisters and leads to the all-false state with a hidden start button on the
     * next pass.
     */
    public void setPlaySettingViewModel(@Nullable PlaySettingViewModel playSettingViewModel) {
        this.updateRegistration(0, playSettingViewModel);
        this.viewModel = playSettingViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Reports variable 5 as changed to observers of this binding, then schedules the rebind.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns whatever was last set, possibly null.
     */
    @Nullable
    public PlaySettingViewModel getPlaySettingViewModel() {
        return this.viewModel;
    }

    /**
     * Called when an object registered in a slot reports a change. Slot 0 is the view model; any
     * other slot returns false, which means no rebind is requested.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int localFieldIdGet = localFieldId;
        boolean userLevelBinding;
        switch (localFieldIdGet) {
            case 0:
                userLevelBinding = this.onChangePlaySettingViewModel((PlaySettingViewModel) object, fieldId);
                break;
            default:
                userLevelBinding = false;
        }

        return userLevelBinding;
    }

    /**
     * Maps the view model's property id to a dirty bit: 0 (the id an Observable reports when all
     * properties change) sets 1, 4 sets 2, 3 sets 4. Any other id returns false and triggers
     * nothing. Example: id 4 sets bit 2, and the next pass touches only playContentTypeWordRadio.
     */
    private boolean onChangePlaySettingViewModel(PlaySettingViewModel object, int fieldId) {
        boolean userLevelBinding = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
        } else if (fieldId == 4) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
        } else if (fieldId == 3) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
        } else {
            userLevelBinding = false;
        }

        return userLevelBinding;
    }

    /**
     * The flags are copied and zeroed under the lock before any work, so a change that arrives
     * during this pass sets fresh bits and gets its own later pass instead of being lost. Values
     * are read only for dirty masks, then written to views in blocks guarded by the same masks.
     */
    protected void executeBindings() {
        Boolean viewModelGetIntervalThree = null;
        Boolean viewModelGetPlayOrderTwo = null;
        boolean viewModelGetStartBtnShowing = false;
        Boolean viewModelGetRepeatCountThree = null;
        Boolean viewModelGetIntervalOne = null;
        Boolean viewModelGetIntervalTwo = null;
        Boolean viewModelGetPlayOrderOne = null;
        Boolean viewModelGetPlayContentTypeWordMean = null;
        Boolean viewModelGetPlayContentTypeWordExample = null;
        Boolean viewModelGetRepeatCountOne = null;
        Boolean viewModelGetRepeatCountTwo = null;
        long dirtyFlagsGet;
        synchronized (this) {
            dirtyFlagsGet = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once so the whole pass works against one view model even if the setter runs
        // meanwhile.
        PlaySettingViewModel viewModelGet = this.viewModel;
        boolean viewModelGetIntervalThree1 = false;
        boolean viewModelGetPlayOrderTwo1 = false;
        int startBtnVisibility = 0;
        Boolean viewModelGetPlayContentTypeWord = null;
        boolean viewModelGetPlayContentTypeWord1 = false;
        View.OnClickListener startBtnOnClick = null;
        Boolean viewModelGetPlayContentTypeAll = null;
        boolean viewModelGetPlayContentTypeAll1 = false;
        boolean viewModelGetRepeatCountThree1 = false;
        boolean viewModelGetIntervalOne1 = false;
        boolean viewModelGetIntervalTwo1 = false;
        boolean viewModelGetPlayOrderOne1 = false;
        boolean viewModelGetPlayContentTypeWordMean1 = false;
        boolean viewModelGetRepeatCountOne1 = false;
        boolean viewModelGetRepeatCountTwo1 = false;
        boolean viewModelGetPlayContentTypeWordExample1 = false;
        // Masks: 9 = bits 1|8 covers most properties, 11 = 1|2|8 adds bit 2 for the Word value, 13
        // = 1|4|8 adds bit 4 for the All value, and 15 matches any pending bit. Example: flags 4
        // skip masks 9 and 11 and re-read only getPlayContentTypeAll.
        if ((dirtyFlagsGet & 15L) != 0L) {
            if ((dirtyFlagsGet & 9L) != 0L) {
                // With a null view model the getters are skipped and the Booleans stay null.
                // safeUnbox turns them into false, so every radio is unchecked, the labels are
                // disabled and the start button is gone with no click handler.
                if (viewModelGet != null) {
                    viewModelGetIntervalThree = viewModelGet.getIntervalThree();
                    viewModelGetPlayOrderTwo = viewModelGet.getPlayOrderTwo();
                    viewModelGetStartBtnShowing = viewModelGet.isStartBtnShowing();
                    viewModelGetRepeatCountThree = viewModelGet.getRepeatCountThree();
                    viewModelGetIntervalOne = viewModelGet.getIntervalOne();
                    viewModelGetPlayContentTypeWordMean = viewModelGet.getPlayContentTypeWordMean();
                    viewModelGetPlayOrderOne = viewModelGet.getPlayOrderOne();
                    viewModelGetRepeatCountOne = viewModelGet.getRepeatCountOne();
                    viewModelGetRepeatCountTwo = viewModelGet.getRepeatCountTwo();
                    viewModelGetPlayContentTypeWordExample = viewModelGet.getPlayContentTypeWordExample();
                    viewModelGetIntervalTwo = viewModelGet.getIntervalTwo();
                    // Created once and reused; setValue only retargets it to the current view
                    // model.
                    if (this.startBtnClickListener == null) {
                        this.startBtnClickListener = new FragmentPlayerSettingBinding.OnClickListenerImpl();
                    }

                    // Inside this branch the view model is non-null, so setValue returns the
                    // adapter itself and the button will forward clicks to it.
                    startBtnOnClick = this.startBtnClickListener.setValue(viewModelGet);
                }

                if ((dirtyFlagsGet & 9L) != 0L) {
                    if (viewModelGetStartBtnShowing) {
                        dirtyFlagsGet |= 32L;
                    } else {
                        dirtyFlagsGet |= 16L;
                    }
                }

                // safeUnbox maps a null Boolean from the view model to false, so a missing value
                // shows as unchecked instead of throwing on unboxing.
                viewModelGetIntervalThree1 = DynamicUtil.safeUnbox(viewModelGetIntervalThree);
                viewModelGetPlayOrderTwo1 = DynamicUtil.safeUnbox(viewModelGetPlayOrderTwo);
                // 0 = View.VISIBLE, 8 = View.GONE
                startBtnVisibility = viewModelGetStartBtnShowing ? 0 : 8;
                viewModelGetRepeatCountThree1 = DynamicUtil.safeUnbox(viewModelGetRepeatCountThree);
                viewModelGetIntervalOne1 = DynamicUtil.safeUnbox(viewModelGetIntervalOne);
                viewModelGetPlayContentTypeWordMean1 = DynamicUtil.safeUnbox(viewModelGetPlayContentTypeWordMean);
                viewModelGetPlayOrderOne1 = DynamicUtil.safeUnbox(viewModelGetPlayOrderOne);
                viewModelGetRepeatCountOne1 = DynamicUtil.safeUnbox(viewModelGetRepeatCountOne);
                viewModelGetRepeatCountTwo1 = DynamicUtil.safeUnbox(viewModelGetRepeatCountTwo);
                viewModelGetPlayContentTypeWordExample1 = DynamicUtil.safeUnbox(viewModelGetPlayContentTypeWordExample);
                viewModelGetIntervalTwo1 = DynamicUtil.safeUnbox(viewModelGetIntervalTwo);
            }

            // Read in its own block so a bit-4 change refreshes only this value, without calling
            // the other getters.
            if ((dirtyFlagsGet & 13L) != 0L) {
                if (viewModelGet != null) {
                    viewModelGetPlayContentTypeAll = viewModelGet.getPlayContentTypeAll();
                }

                viewModelGetPlayContentTypeAll1 = DynamicUtil.safeUnbox(viewModelGetPlayContentTypeAll);
            }

            // Same for bit 2: only getPlayContentTypeWord is called when that is the only pending
            // change.
            if ((dirtyFlagsGet & 11L) != 0L) {
                if (viewModelGet != null) {
                    viewModelGetPlayContentTypeWord = viewModelGet.getPlayContentTypeWord();
                }

                viewModelGetPlayContentTypeWord1 = DynamicUtil.safeUnbox(viewModelGetPlayContentTypeWord);
            }
        }

        // The labels reuse the radio values: the intervalOne, intervalThree, repeatCountOne and
        // repeatCountThree labels are enabled exactly when their radio's value is true. The Word
        // and All radios are handled in their own blocks below.
        if ((dirtyFlagsGet & 9L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.repeatCountThreeRadio, viewModelGetRepeatCountThree1);
            CompoundButtonBindingAdapter.setChecked(this.intervalOneRadio, viewModelGetIntervalOne1);
            this.intervalThreeLabel.setEnabled(viewModelGetIntervalThree1);
            CompoundButtonBindingAdapter.setChecked(this.intervalTwoRadio, viewModelGetIntervalTwo1);
            this.intervalOneLabel.setEnabled(viewModelGetIntervalOne1);
            CompoundButtonBindingAdapter.setChecked(this.intervalThreeRadio, viewModelGetIntervalThree1);
            CompoundButtonBindingAdapter.setChecked(this.playOrderOneRadio, viewModelGetPlayOrderOne1);
            CompoundButtonBindingAdapter.setChecked(this.playOrderTwoRadio, viewModelGetPlayOrderTwo1);
            CompoundButtonBindingAdapter.setChecked(this.playContentTypeWordMeanRadio, viewModelGetPlayContentTypeWordMean1);
            CompoundButtonBindingAdapter.setChecked(this.playContentTypeWordExampleRadio, viewModelGetPlayContentTypeWordExample1);
            CompoundButtonBindingAdapter.setChecked(this.repeatCountOneRadio, viewModelGetRepeatCountOne1);
            this.repeatCountThreeLabel.setEnabled(viewModelGetRepeatCountThree1);
            CompoundButtonBindingAdapter.setChecked(this.repeatCountTwoRadio, viewModelGetRepeatCountTwo1);
            this.repeatCountOneLabel.setEnabled(viewModelGetRepeatCountOne1);
            // Visibility and click handler come from the same view-model read, so they always
            // change together.
            this.playerSettingStartBtn.setVisibility(startBtnVisibility);
            this.playerSettingStartBtn.setOnClickListener(startBtnOnClick);
        }

        // Runs only on bit 8, set at construction or by invalidateAll. Each radio here gets its
        // string through ViewBindingAdapter.setNClick, plus its inverse listener. The
        // OnCheckedChangeListener argument is null, so the inverse listener is the only
        // checked-change callback added.
        if ((dirtyFlagsGet & 8L) != 0L) {
            ViewBindingAdapter.setNClick(this.repeatCountThreeRadio, "pst.third");
            CompoundButtonBindingAdapter.setListeners(this.repeatCountThreeRadio, (CompoundButton.OnCheckedChangeListener) null, this.repeatCountThreeListener);
            ViewBindingAdapter.setNClick(this.intervalOneRadio, "pst.oneterm");
            CompoundButtonBindingAdapter.setListeners(this.intervalOneRadio, (CompoundButton.OnCheckedChangeListener) null, this.intervalOneListener);
            ViewBindingAdapter.setNClick(this.intervalTwoRadio, "pst.twoterm");
            CompoundButtonBindingAdapter.setListeners(this.intervalTwoRadio, (CompoundButton.OnCheckedChangeListener) null, this.intervalTwoListener);
            ViewBindingAdapter.setNClick(this.intervalThreeRadio, "pst.threeterm");
            CompoundButtonBindingAdapter.setListeners(this.intervalThreeRadio, (CompoundButton.OnCheckedChangeListener) null, this.intervalThreeListener);
            ViewBindingAdapter.setNClick(this.playOrderOneRadio, "pst.recent");
            CompoundButtonBindingAdapter.setListeners(this.playOrderOneRadio, (CompoundButton.OnCheckedChangeListener) null, this.playOrderOneListener);
            ViewBindingAdapter.setNClick(this.playOrderTwoRadio, "pst.arrange");
            CompoundButtonBindingAdapter.setListeners(this.playOrderTwoRadio, (CompoundButton.OnCheckedChangeListener) null, this.playOrderTwoListener);
            ViewBindingAdapter.setNClick(this.playContentTypeWordRadio, "pst.wrd");
            CompoundButtonBindingAdapter.setListeners(this.playContentTypeWordRadio, (CompoundButton.OnCheckedChangeListener) null, this.playContentTypeWordListener);
            ViewBindingAdapter.setNClick(this.playContentTypeWordMeanRadio, "pst.wrdmn");
            CompoundButtonBindingAdapter.setListeners(this.playContentTypeWordMeanRadio, (CompoundButton.OnCheckedChangeListener) null, this.playContentTypeWordMeanListener);
            ViewBindingAdapter.setNClick(this.playContentTypeWordExampleRadio, "pst.wrdex");
            CompoundButtonBindingAdapter.setListeners(this.playContentTypeWordExampleRadio, (CompoundButton.OnCheckedChangeListener) null, this.playContentTypeWordExampleListener);
            ViewBindingAdapter.setNClick(this.playContentTypeAllRadio, "pst.wrdmnex");
            CompoundButtonBindingAdapter.setListeners(this.playContentTypeAllRadio, (CompoundButton.OnCheckedChangeListener) null, this.playContentTypeAllListener);
            ViewBindingAdapter.setNClick(this.repeatCountOneRadio, "pst.once");
            CompoundButtonBindingAdapter.setListeners(this.repeatCountOneRadio, (CompoundButton.OnCheckedChangeListener) null, this.repeatCountOneListener);
            ViewBindingAdapter.setNClick(this.repeatCountTwoRadio, "pst.twice");
            CompoundButtonBindingAdapter.setListeners(this.repeatCountTwoRadio, (CompoundButton.OnCheckedChangeListener) null, this.repeatCountTwoListener);
        }

        // The Word radio refreshes on bit 2 alone as well as on a full pass.
        if ((dirtyFlagsGet & 11L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.playContentTypeWordRadio, viewModelGetPlayContentTypeWord1);
        }

        // The All radio refreshes on bit 4 alone as well as on a full pass.
        if ((dirtyFlagsGet & 13L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.playContentTypeAllRadio, viewModelGetPlayContentTypeAll1);
        }

    }

    /**
     * Uses the default DataBindingComponent; attachToRoot decides whether the inflated tree is
     * added to root.
     */
    @NonNull
    public static FragmentPlayerSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil, which creates this binding for the layout's root view.
     */
    @NonNull
    public static FragmentPlayerSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPlayerSettingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_player_setting, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and no attachment, using the default component.
     */
    @NonNull
    public static FragmentPlayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Goes through bind, so the root tag check there applies to this path too.
     */
    @NonNull
    public static FragmentPlayerSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_player_setting, null, false), bindingComponent);
    }

    /**
     * Binds an already inflated view with the default component.
     */
    @NonNull
    public static FragmentPlayerSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root tag identifies the layout this class maps. Any other view throws a RuntimeException
     * naming the tag found, before any view is cast.
     */
    @NonNull
    public static FragmentPlayerSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_player_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentPlayerSettingBinding(bindingComponent, view);
        }
    }

    /**
     * Click adapter that forwards the start button's clicks, with the clicked view, to the view
     * model's onStartBtnClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private PlaySettingViewModel value;

        /**
         * executeBindings installs this adapter only from setValue's return value, which is
         * non-null only when value is non-null.
         */
        @Override
        public void onClick(View arg0) {
            this.value.onStartBtnClick(arg0);
        }

        /**
         * Returns null instead of this for a null view model, so a caller that installs the return
         * value gets no click handler rather than one with no target.
         */
        public FragmentPlayerSettingBinding.OnClickListenerImpl setValue(PlaySettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
