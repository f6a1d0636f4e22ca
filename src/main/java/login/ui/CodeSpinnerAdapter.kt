/*
 * Adapts a list of country codes for a spinner. The closed spinner shows just the code, while each
 * dropdown row shows country and code and marks every entry whose selected flag is set.
 */
package login.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.binding2.DropdownItemBinding
import app.binding2.SpinnerItemOptionBinding
import com.navercorp.nid.login.R
import nid.login.NidCountryCode
import res.DrawableUtil

class CodeSpinnerAdapter constructor(
    private val context: Context,
    private val codeList: List<NidCountryCode>
) : ArrayAdapter<NidCountryCode>(
    context,
    android.R.layout.simple_spinner_dropdown_item,
    R.id.code,
    codeList
) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on each call; attachToRoot false uses parent only for layout
        // params.
        val binding = DropdownItemBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

        // codeList is the same list handed to the base adapter, so positions line up with the
        // spinner's items.
        val code = codeList[position]
        binding.countryText.text = code.countryText
        binding.codeText.text = code.codeText
        // Selection comes from the item's own selected flag, not from the spinner's current
        // position.
        if (code.selected) {
            binding.iconSelect.visibility = View.VISIBLE
            binding.root.background =
                DrawableUtil.getDrawable(
                    binding.root.context,
                    R.drawable.nid_dropdown_item_selected_background
                )
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so unselected rows line up with
            // the selected one.
            binding.iconSelect.visibility = View.INVISIBLE
            binding.root.background =
                DrawableUtil.getDrawable(binding.root.context, R.drawable.nid_dropdown_item_background)
        }
        return binding.root
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding = SpinnerItemOptionBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        // The collapsed spinner shows only the code text, without the country name.
        binding.text.text = codeList[position].codeText
        return binding.root
    }
}
