/*
 * Lists the available mediation providers. Once the view exists, each
 * AvailableProviderConfigurations entry is paired with the first registered provider configuration
 * whose runtime class name equals its className, or with null when none matches. The pairs are
 * then handed to the adapter. The adapter lives as long as the fragment, while the ListView
 * reference is held only between onViewCreated and onDestroyView.
 */
package com.naver.gfpsdk.internal.debugger.ui.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.mediation.AvailableProviderConfigurations
import com.naver.gfpsdk.internal.mediation.Providers
import app.events.ProviderInfo

/**
 * Debugger SDK 탭 - Mediation Networks 서브탭 프래그먼트
 *
 * 사용 가능한 Mediation Provider 목록을 표시한다.
 */
internal class MediationNetworksTabFragment : Fragment() {

    /**
     * Created once per fragment instance and kept across view recreations; each onViewCreated
     * replaces its items.
     */
    private val adapter = GfpPelnoFenMediationNetworksTabAdapter()
    private var listView: ListView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.gfp__ad__debugger_list_fragment,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById<ListView?>(R.id.gfp__ad__debugger_list)?.apply {
            this.adapter = this@MediationNetworksTabFragment.adapter
        }

        // 프로바이더 정보 로드
        adapter.items = AvailableProviderConfigurations.values().map { info ->
            val configuration = Providers.providerConfigurations.firstOrNull {
                // Compares the concrete runtime class name, so a configuration of a subclass or
                // wrapper class does not match.
                it.javaClass.name == info.className
            }
            // configuration is null when no registered configuration matched this entry.
            ProviderInfo(info, configuration)
        }
    }
}
