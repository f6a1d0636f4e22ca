/*
 * RecyclerView adapter listing simple-login account IDs. Each row is bound to the ID at its
 * position. The adapter chooses between the logged-in and logged-out binding on every bind, so a
 * login state change takes effect once rows are rebound.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import callback.SimpleIdCallback

/**
 * 간편 계정 연동 리스트
 */
internal class SimpleLoginAdapter(
    private val activity: Activity,
    private val idList: List<String>,
    private val simpleIdCallback: SimpleIdCallback,
    private val logoutEventCallback: LogoutEventCallback?,
) : RecyclerView.Adapter<SimpleLoginViewHolder>() {

    companion object {
        const val TAG = "SimpleLoginAdapter"
    }

    /**
     * Each row inflates its own item binding without attaching it to the parent, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleLoginViewHolder {
        val binding = NidSimpleLoginIdItemViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SimpleLoginViewHolder(binding)
    }

    /**
     * Rows use bindItem only when NidLoginManager reports a login and a logout callback was
     * supplied. If either condition is missing, the row falls back to bindLoggedOutItem without
     * logout handling.
     */
    override fun onBindViewHolder(holder: SimpleLoginViewHolder, position: Int) {
        val id = idList[position]

        if (NidLoginManager.isLoggedIn() && logoutEventCallback != null) {
            holder.bindItem(activity, id, simpleIdCallback, logoutEventCallback)
        } else {
            holder.bindLoggedOutItem(activity, id, simpleIdCallback)
        }
    }

    /**
     * The count comes straight from idList, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = idList.size
}
