/*
 * Binds the welcome screen for picking learning languages: a title, a shown-count label, a
 * RecyclerView of dictionaries and an OK button. inflate builds the tree from
 * fragment_learn_lang_select_welcome and passes its root to bind, which resolves the four children
 * in a fixed order and throws naming the first one that is absent. Instances hold only final view
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.naverdic.AppResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LearnLangSelectWelcomeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView countShownText;

    @NonNull
    public final RecyclerView dictRv;

    @NonNull
    public final RelativeLayout okButton;

    @NonNull
    public final TextView titleText;

    /**
     * Plain field assignment; use bind or inflate to get references that were verified to exist.
     */
    public LearnLangSelectWelcomeBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView countShownText, @NonNull RecyclerView dictRv,
            @NonNull RelativeLayout okButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.countShownText = countShownText;
        this.dictRv = dictRv;
        this.okButton = okButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LearnLangSelectWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LearnLangSelectWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root; attachment, if asked
        // for, happens on the next line.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_learn_lang_select_welcome, parent, false);
        // A true attachToParent with a null parent fails here, so parent must be supplied in that
        // case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LearnLangSelectWelcomeBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up; it is reported when that view is missing
        int id;
        missingId: {
            // The id is recorded before each lookup so that the throw below can name the view that
            // broke the chain.
            id = AppResources.id.learn_lang_select_count_shown_tv;
            TextView countShownText = ViewBindings.findChildViewById(rootView, id);
            if (countShownText == null) {
                break missingId;
            }

            id = AppResources.id.learn_lang_select_dict_rv;
            RecyclerView dictRv = ViewBindings.findChildViewById(rootView, id);
            if (dictRv == null) {
                break missingId;
            }

            id = AppResources.id.learn_lang_select_ok_btn;
            // The OK button is a RelativeLayout, not a Button; a view of another type under this
            // id makes the assignment fail with ClassCastException.
            RelativeLayout okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = AppResources.id.learn_lang_select_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the root cast requires a
            // RelativeLayout root.
            return new LearnLangSelectWelcomeBinding((RelativeLayout) rootView, countShownText,
                    dictRv, okButton, titleText);
        }
        // Resolves the failing id to its resource name; for example, a missing title yields a
        // message ending in "id/learn_lang_select_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
