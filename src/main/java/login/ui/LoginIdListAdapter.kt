/*
 * Binds login ids into RecyclerView rows. Tapping a row sends a tracking event for the first three
 * positions and then hands the chosen id to the OnLoginIdSelectedListener, while the view holder
 * gets the popup callback for each row's menu.
 */
package login.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NidNClicks
import nid.login.NidSimpleLoginId
import simplelogin.viewholder.NidSimpleLoginIdViewHolder

internal class LoginIdListAdapter(
    private val simpleLoginIdList: List<NidSimpleLoginId>,
    private val loginCallback: OnLoginIdSelectedListener,
    private val popupWindowCallback: NidSimpleMenuPopupWindow.Callback
) : RecyclerView.Adapter<NidSimpleLoginIdViewHolder>() {

    override fun onBindViewHolder(holder: NidSimpleLoginIdViewHolder, position: Int) {
        val simpleLoginId = simpleLoginIdList[position]
        holder.bind(simpleLoginId, popupWindowCallback)
        // The row's tag holds the bound item, so the view alone is enough to read it back.
        holder.itemView.tag = simpleLoginId
        // The listener captures the position and item as they were at bind time.
        holder.binding.root.setOnClickListener { view ->
            onSimpleLoginIdClick(position, this, simpleLoginId, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NidSimpleLoginIdViewHolder {
        val binding = NidSimpleLoginIdItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NidSimpleLoginIdViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return simpleLoginIdList.size
    }

    private fun onSimpleLoginIdClick(
        position: Int,
        adapter: LoginIdListAdapter,
        simpleLoginId: NidSimpleLoginId,
        view: View
    ) {
        // Only positions 0 to 2 send an event; a tap on the fourth row (position 3) sends none but
        // still reaches onSelect below.
        when (position) {
            0 -> NidNClicks.send("modalsso.ID1")
            1 -> NidNClicks.send("modalsso.ID2")
            2 -> NidNClicks.send("modalsso.ID3")
        }
        // adapter is always this adapter, as passed from onBindViewHolder.
        adapter.loginCallback.onSelect(simpleLoginId)
    }

    interface OnLoginIdSelectedListener {
        fun onSelect(loginId: NidSimpleLoginId)
    }
}
