/*
 * Binds a tooltip layout's views to two optional data objects: a lookup result and a pronunciation
 * item. Callers get an instance from inflate or bind, then hand in either object through its typed
 * setter or setVariable. Each setter records a dirty bit and asks for a rebind. executeBindings
 * later takes and clears the pending bits under the instance lock, reads the changed object, and
 * writes texts, view tags and visibility only to the group of views fed by that object. The
 * dirty-bit field is the shared state, and every access to it is synchronized on the instance.
 */
package com.nhn.naverdic.module.abbyyocr.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipMeanItem;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipResult;
import com.nhn.naverdic.module.abbyyocr.views.AdvancedScrollView;

public class TooltipLayerBinding extends androidx.databinding.ViewDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no binding expression to their slots in the bindings
        // array; the constructor reads them back by the same index, e.g. tooltip_arrow_up goes to
        // slot 9 and becomes tooltipArrowUp.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tooltip_arrow_up, 9);
        sViewsWithIds.put(com.nhn.naverdic.module.abbyyocr.R.id.tooltip_content_layer, 10);
        sViewsWithIds.put(com.nhn.naverdic.module.abbyyocr.R.id.part_of_speech_pron, 11);
        sViewsWithIds.put(R.id.tooltip_mean_description_container, 12);
        sViewsWithIds.put(R.id.tooltip_arrow_down, 13);
    }
    // views
    @NonNull
    public final TextView partOfSpeech01;
    @NonNull
    public final TextView partOfSpeech02;
    @NonNull
    public final LinearLayout partOfSpeechPron;
    @NonNull
    public final ImageView pronunceBtn01;
    @NonNull
    public final ImageView pronunceBtn02;
    /**
     * The arrows, the content scroll layer, the pronunciation row and the description container
     * are only exposed to callers; executeBindings never writes to them.
     */
    @NonNull
    public final ImageView tooltipArrowDown;
    @NonNull
    public final ImageView tooltipArrowUp;
    @NonNull
    public final AdvancedScrollView tooltipContentLayer;
    @NonNull
    public final TextView tooltipDestinationLink;
    @NonNull
    public final TextView tooltipEntry;
    @NonNull
    public final LinearLayout tooltipMeanDescriptionContainer;
    @NonNull
    public final LinearLayout tooltipMeanLayer;
    /**
     * The root (slot 0) and the no-result hint text (slot 7) have no entry in sViewsWithIds and
     * are reached only through this binding.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView7;
    // variables
    @Nullable
    private TooltipMeanItem mTooltipMean;
    /**
     * Drives the entry text, the no-result hint, the detail link and the visibility of the meaning
     * layer; tooltipMean drives the two part-of-speech texts and the two pronunciation buttons.
     */
    @Nullable
    private TooltipResult mTooltipResult;

    public TooltipLayerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the inflated tree and fills a 14-slot array, one slot for each index 0 to 13 read
        // below; no included layouts are passed because sIncludes is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each view that has a binding expression has its tag cleared once captured; views in
        // slots 9 to 13 keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.partOfSpeech01 = (TextView) bindings[3];
        this.partOfSpeech01.setTag(null);
        this.partOfSpeech02 = (TextView) bindings[5];
        this.partOfSpeech02.setTag(null);
        this.partOfSpeechPron = (LinearLayout) bindings[11];
        this.pronunceBtn01 = (ImageView) bindings[4];
        this.pronunceBtn01.setTag(null);
        this.pronunceBtn02 = (ImageView) bindings[6];
        this.pronunceBtn02.setTag(null);
        this.tooltipArrowDown = (ImageView) bindings[13];
        this.tooltipArrowUp = (ImageView) bindings[9];
        this.tooltipContentLayer = (AdvancedScrollView) bindings[10];
        this.tooltipDestinationLink = (TextView) bindings[8];
        this.tooltipDestinationLink.setTag(null);
        this.tooltipEntry = (TextView) bindings[1];
        this.tooltipEntry.setTag(null);
        this.tooltipMeanDescriptionContainer = (LinearLayout) bindings[12];
        this.tooltipMeanLayer = (LinearLayout) bindings[2];
        this.tooltipMeanLayer.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so the views reflect the null defaults before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is part of both masks tested in executeBindings (0x5 and 0x6), so this
                // one bit refreshes both view groups. It replaces any pending bits rather than
                // adding to them, which loses nothing because 0x4 already covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the first bind, because the field starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two handled, so a caller can tell this layout
        // has no such variable.
        boolean variableSet = true;
        // 8: tooltipResult, 7: tooltipMean
        if (8 == variableId) {
            setTooltipResult((TooltipResult) variable);
        }
        else if (7 == variableId) {
            setTooltipMean((TooltipMeanItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTooltipResult(@Nullable TooltipResult TooltipResult) {
        // Null is accepted. executeBindings then clears the texts and tags, shows the no-result
        // hint and hides the meaning layer.
        this.mTooltipResult = TooltipResult;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property-change callbacks about id 8 before the rebind runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public TooltipResult getTooltipResult() {
        return mTooltipResult;
    }
    public void setTooltipMean(@Nullable TooltipMeanItem TooltipMean) {
        // A null item makes executeBindings hide both part-of-speech texts and both pronunciation
        // buttons.
        this.mTooltipMean = TooltipMean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public TooltipMeanItem getTooltipMean() {
        return mTooltipMean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter called during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean tooltipResultResultExsited = false;
        java.lang.String tooltipResultMoreDetailHintMessage = null;
        java.lang.String tooltipResultQuery = null;
        java.lang.String tooltipResultMoreDetailUrl = null;
        java.lang.String tooltipMeanPronUrl01 = null;
        java.lang.String tooltipResultNoResultHintMessage = null;
        java.lang.String tooltipMeanPronPartOfSpeech02 = null;
        java.lang.String tooltipMeanPronPartOfSpeech01 = null;
        java.lang.String tooltipMeanPronUrl02 = null;
        com.nhn.naverdic.module.abbyyocr.entities.TooltipResult tooltipResult = mTooltipResult;
        boolean tooltipMeanPronPartOfSpeech02Exist = false;
        boolean tooltipMeanPronPartOfSpeech01Exist = false;
        com.nhn.naverdic.module.abbyyocr.entities.TooltipMeanItem tooltipMean = mTooltipMean;
        boolean tooltipMeanPronUrl02Exist = false;
        boolean tooltipMeanPronUrl01Exist = false;
        int tooltipResultResultExsitedViewGONEViewVISIBLE = 0;
        int tooltipResultResultExsitedViewVISIBLEViewGONE = 0;
        int tooltipMeanPronPartOfSpeech02ExistViewVISIBLEViewGONE = 0;
        int tooltipMeanPronPartOfSpeech01ExistViewVISIBLEViewGONE = 0;
        int tooltipMeanPronUrl01ExistViewVISIBLEViewGONE = 0;
        int tooltipMeanPronUrl02ExistViewVISIBLEViewGONE = 0;

        // 0x5 matches either the result bit (0x1) or the invalidate-all bit (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null result every local keeps its default: false, or null for strings.
                if (tooltipResult != null) {
                    // read tooltipResult.resultExsited
                    tooltipResultResultExsited = tooltipResult.isResultExsited();
                    // read tooltipResult.moreDetailHintMessage
                    tooltipResultMoreDetailHintMessage = tooltipResult.getMoreDetailHintMessage();
                    // read tooltipResult.query
                    tooltipResultQuery = tooltipResult.getQuery();
                    // read tooltipResult.moreDetailUrl
                    tooltipResultMoreDetailUrl = tooltipResult.getMoreDetailUrl();
                    // read tooltipResult.noResultHintMessage
                    tooltipResultNoResultHintMessage = tooltipResult.getNoResultHintMessage();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(tooltipResultResultExsited) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }


                // read tooltipResult.resultExsited ? View.GONE : View.VISIBLE
                tooltipResultResultExsitedViewGONEViewVISIBLE = ((tooltipResultResultExsited) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read tooltipResult.resultExsited ? View.VISIBLE : View.GONE
                tooltipResultResultExsitedViewVISIBLEViewGONE = ((tooltipResultResultExsited) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 matches either the mean bit (0x2) or the invalidate-all bit (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item all four exist flags stay false, so every pronunciation view
                // becomes GONE.
                if (tooltipMean != null) {
                    // read tooltipMean.pronUrl01
                    tooltipMeanPronUrl01 = tooltipMean.getPronUrl01();
                    // read tooltipMean.pronPartOfSpeech02Exist
                    tooltipMeanPronPartOfSpeech02Exist = tooltipMean.isPronPartOfSpeech02Exist();
                    // read tooltipMean.pronPartOfSpeech01Exist
                    tooltipMeanPronPartOfSpeech01Exist = tooltipMean.isPronPartOfSpeech01Exist();
                    // read tooltipMean.pronUrl01Exist
                    tooltipMeanPronUrl01Exist = tooltipMean.isPronUrl01Exist();
                    // read tooltipMean.pronPartOfSpeech01
                    tooltipMeanPronPartOfSpeech01 = tooltipMean.getPronPartOfSpeech01();
                    // read tooltipMean.pronUrl02
                    tooltipMeanPronUrl02 = tooltipMean.getPronUrl02();
                    // read tooltipMean.pronUrl02Exist
                    tooltipMeanPronUrl02Exist = tooltipMean.isPronUrl02Exist();
                    // read tooltipMean.pronPartOfSpeech02
                    tooltipMeanPronPartOfSpeech02 = tooltipMean.getPronPartOfSpeech02();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(tooltipMeanPronPartOfSpeech02Exist) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(tooltipMeanPronPartOfSpeech01Exist) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(tooltipMeanPronUrl01Exist) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(tooltipMeanPronUrl02Exist) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read tooltipMean.pronPartOfSpeech02Exist ? View.VISIBLE : View.GONE
                tooltipMeanPronPartOfSpeech02ExistViewVISIBLEViewGONE = ((tooltipMeanPronPartOfSpeech02Exist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read tooltipMean.pronPartOfSpeech01Exist ? View.VISIBLE : View.GONE
                tooltipMeanPronPartOfSpeech01ExistViewVISIBLEViewGONE = ((tooltipMeanPronPartOfSpeech01Exist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read tooltipMean.pronUrl01Exist ? View.VISIBLE : View.GONE
                tooltipMeanPronUrl01ExistViewVISIBLEViewGONE = ((tooltipMeanPronUrl01Exist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read tooltipMean.pronUrl02Exist ? View.VISIBLE : View.GONE
                tooltipMeanPronUrl02ExistViewVISIBLEViewGONE = ((tooltipMeanPronUrl02Exist) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Visibility of the hint and the meaning layer is opposite. With resultExsited true the
        // hint is GONE and the meaning layer VISIBLE; with false the hint is VISIBLE and the layer
        // GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, tooltipResultNoResultHintMessage);
            this.mboundView7.setVisibility(tooltipResultResultExsitedViewGONEViewVISIBLE);
            // The detail URL is kept in the link's view tag, not shown; the visible text is the
            // hint message.
            this.tooltipDestinationLink.setTag(tooltipResultMoreDetailUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltipDestinationLink, tooltipResultMoreDetailHintMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltipEntry, tooltipResultQuery);
            this.tooltipMeanLayer.setVisibility(tooltipResultResultExsitedViewVISIBLEViewGONE);
        }
        // Each pronunciation slot pairs a text with its own exist flag. For example, with
        // pronPartOfSpeech01Exist false and pronUrl01Exist true, partOfSpeech01 is GONE while
        // pronunceBtn01 stays VISIBLE with its URL tag set.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partOfSpeech01, tooltipMeanPronPartOfSpeech01);
            this.partOfSpeech01.setVisibility(tooltipMeanPronPartOfSpeech01ExistViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partOfSpeech02, tooltipMeanPronPartOfSpeech02);
            this.partOfSpeech02.setVisibility(tooltipMeanPronPartOfSpeech02ExistViewVISIBLEViewGONE);
            // The button's URL lives only in its tag; with a null item the tag becomes null.
            this.pronunceBtn01.setTag(tooltipMeanPronUrl01);
            this.pronunceBtn01.setVisibility(tooltipMeanPronUrl01ExistViewVISIBLEViewGONE);
            this.pronunceBtn02.setTag(tooltipMeanPronUrl02);
            this.pronunceBtn02.setVisibility(tooltipMeanPronUrl02ExistViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static TooltipLayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TooltipLayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates tooltip_layer into the given parent (attaching it only if
        // attachToRoot) and returns the binding for it.
        return DataBindingUtil.<TooltipLayerBinding>inflate(inflater, R.layout.tooltip_layer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TooltipLayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TooltipLayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and nothing attached, then goes through bind, so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.tooltip_layer, null, false), bindingComponent);
    }
    @NonNull
    public static TooltipLayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TooltipLayerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying the tag "layout/tooltip_layer_0" is accepted; a view from any
        // other layout, or one with no tag, makes this throw a RuntimeException that names the tag
        // it found.
        if (!"layout/tooltip_layer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TooltipLayerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
