/*
 * Binds four TextView children of a LinearLayout-rooted layout to fields named cn, en, ko and tw.
 * bind looks them up by id in that order and constructs the binding only once all four are found;
 * the first missing one is reported through a NullPointerException. inflate and inflateWithParent
 * inflate the layout resource first and then reuse bind, so the same check guards every
 * construction path.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class LanguagePopupBinding implements ViewBinding {
    public final LinearLayout root;
    
    @NonNull
    public final TextView cn;
    
    @NonNull
    public final TextView en;
    
    @NonNull
    public final TextView ko;
    
    @NonNull
    public final TextView tw;
    
    /**
     * The argument order matches the field order, and bind passes the views in the same cn, en,
     * ko, tw sequence.
     */
    public LanguagePopupBinding(@NonNull LinearLayout root, @NonNull TextView cn,
            @NonNull TextView en, @NonNull TextView ko, @NonNull TextView tw) {
        this.root = root;
        this.cn = cn;
        this.en = en;
        this.ko = ko;
        this.tw = tw;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static LanguagePopupBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // If cn and en are present but ko is absent, the error names ko and tw is never looked
            // up.
            id = R.id.cn;
            TextView cn = ViewBindings.findChildViewById(rootView, id);
            if (cn == null) {
                break missingId;
            }
            
            id = R.id.en;
            TextView en = ViewBindings.findChildViewById(rootView, id);
            if (en == null) {
                break missingId;
            }
            
            id = R.id.ko;
            TextView ko = ViewBindings.findChildViewById(rootView, id);
            if (ko == null) {
                break missingId;
            }
            
            id = R.id.tw;
            TextView tw = ViewBindings.findChildViewById(rootView, id);
            if (tw == null) {
                break missingId;
            }
            
            // All four lookups succeeded here, so every field gets a non-null view; the root must
            // be a LinearLayout for the cast.
            return new LanguagePopupBinding((LinearLayout) rootView, cn, en, ko, tw);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    @NonNull
    public static LanguagePopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflateWithParent(inflater, null, false): the view comes back detached and
        // without a parent.
        return inflateWithParent(inflater, null, false);
    }
    
    @NonNull
    public static LanguagePopupBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nid_language_popup, parent, false);
        // Requires a non-null parent whenever this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
