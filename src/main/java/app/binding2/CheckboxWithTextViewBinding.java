/*
 * Holds typed references to a CheckBox and a TextView found inside a LinearLayout root, so callers
 * read fields instead of repeating id lookups. Callers either inflate the layout through one of
 * the two inflate overloads, both of which end in bind, or pass an already inflated view straight
 * to bind. bind checks each required child in turn and throws on the first one it cannot find, so
 * an instance returned by bind has both children set. The root view is stored twice, once as root
 * and once as container.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class CheckboxWithTextViewBinding implements ViewBinding {
    public final LinearLayout root;
    
    
    @NonNull
    public final CheckBox checkbox;
    
    
    @NonNull
    public final TextView textView;
    
    
    @NonNull
    public final LinearLayout container;
    
    
    public CheckboxWithTextViewBinding(
            LinearLayout root,
            CheckBox checkbox,
            TextView textView,
            LinearLayout container            ) {
        this.root = root;
        this.checkbox = checkbox;
        this.textView = textView;
        this.container = container;
    }

    @NonNull
    public static CheckboxWithTextViewBinding bind(@NonNull View rootView) {
          
        int id;
        // The labeled block sends any missing child to one shared error path, and id keeps the
        // last id tried. For example, if the check box is found but the text view is not, id holds
        // the text view id and the message names the text view.
        missingId: {
            id = R.id.nloginglobal_view_checkbox_checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.nloginglobal_view_checkbox_textview;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
        
            // rootView is cast without a check, so a root that is not a LinearLayout fails here
            // with ClassCastException after both children were found.
            return new CheckboxWithTextViewBinding((LinearLayout) rootView, checkbox, textView, (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CheckboxWithTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return CheckboxWithTextViewBinding.inflate(inflater, null, false);
    }
    
    @NonNull
    public static CheckboxWithTextViewBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating against parent with attach set to false lets the inflater build layout
        // parameters from parent without adding the view. Adding happens by hand below, and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.nloginresource_view_checkbox_with_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return CheckboxWithTextViewBinding.bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
