/*
 * A fragment that lists recorded ad-call events in groups, exports chosen groups as a shared zip,
 * and imports a zip whose events then replace the ones shown. reloadLogs reads events from
 * DebugLogger and resolves cache consumption. It then folds each consumer call's events into its
 * prefetch call's group, sorts the groups newest first and gives them to the adapter. Export has
 * three steps: startExportSelection turns on selection mode, confirmExport adds linked prefetch
 * ids and builds the zip in the background, and cancelExportSelection restores the buttons. Import
 * and reset swap DebugLogger's snapshot, then refresh the title, the buttons and the list.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.naver.ads.NasLogger
import com.naver.gfpsdk.R
import com.naver.gfpsdk.debugger.file.GfpPelnoFenFileProvider
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.ui.main.GfpPelnoFenAdLogsAdapter.AdCallGroup
import com.naver.gfpsdk.internal.debugger.utils.ZipUtils
import ad.debugger.formatter.CacheConsumptionResolver
import ad.debugger.formatter.CacheConsumptionResolver.ConsumptionResult
import deferred.tasks.DeferredTasks.asyncOnBackground

internal class GfpPelnoFenAdLogsFragment(initialSelectedAdCallId: String? = null) : Fragment() {

    /**
     * The adapter is built with the constructor's initial id and keeps its selection state across
     * view recreation, because only the view fields are cleared.
     */
    private val adapter = GfpPelnoFenAdLogsAdapter(initialSelectedAdCallId)

    /**
     * The cache consumption result from the latest reloadLogs call. confirmExport reads its
     * trigger entries, so prefetch links are only as current as the last reload.
     */
    private var groupedLogs: ConsumptionResult = ConsumptionResult.EMPTY
    private var logListView: ListView? = null
    private var headerTitle: TextView? = null
    private var exportButton: ImageButton? = null
    private var importButton: ImageButton? = null
    private var resetButton: ImageButton? = null
    private var confirmExportButton: ImageButton? = null
    private var cancelExportButton: ImageButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.gfp__ad__debugger_ad_logs_fragment,
            container,
            false
        )
    }

    /**
     * The fragment can outlive its view, so every view reference is dropped here. All later uses
     * go through safe calls that do nothing while no view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logListView = null
        headerTitle = null
        exportButton = null
        importButton = null
        resetButton = null
        confirmExportButton = null
        cancelExportButton = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the adapter's selected id so that onViewCreated can read it back after recreation.
        outState.putString(STATE_SELECTED_EVENT_ID, adapter.selectedAdCallId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logListView = view.findViewById(R.id.gfp__ad__debugger_list)
        headerTitle = view.findViewById(R.id.gfp__ad__debugger_header_title)
        exportButton = view.findViewById(R.id.gfp__ad__debugger_btn_export)
        importButton = view.findViewById(R.id.gfp__ad__debugger_btn_import)
        resetButton = view.findViewById(R.id.gfp__ad__debugger_btn_reset)
        confirmExportButton = view.findViewById(R.id.gfp__ad__debugger_btn_confirm_export)
        cancelExportButton = view.findViewById(R.id.gfp__ad__debugger_btn_cancel_export)

        exportButton?.setOnClickListener { startExportSelection() }
        importButton?.setOnClickListener { openImportPicker() }
        resetButton?.setOnClickListener { resetLogs() }
        confirmExportButton?.setOnClickListener { confirmExport() }
        cancelExportButton?.setOnClickListener { cancelExportSelection() }
        logListView?.adapter = adapter
        adapter.selectedAdCallId = savedInstanceState?.getString(STATE_SELECTED_EVENT_ID)
        // The list runs after the adapter is attached, so the smooth scroll in reloadLogs acts on
        // a ListView that already holds the new groups.
        reloadLogs()
        updateButtonVisibility()
    }

    private fun reloadLogs() {
        val events = DebugLogger.getAdCallEvents()
        groupedLogs = CacheConsumptionResolver.resolve(events)
        // With events for calls A, B and C, where B consumed prefetch A, B's events are removed
        // and appended to A's list. The groups become A (A and B events) and C.
        val callGroups = events.groupBy { event -> event.callId }.toMutableMap()
        for ((consumerCallId, prefetchCallId) in groupedLogs.getConsumedPrefetchEntries()) {
            val consumerEvents = callGroups.remove(consumerCallId) ?: continue
            val prefetchEvents = callGroups[prefetchCallId] ?: continue
            callGroups[prefetchCallId] = prefetchEvents + consumerEvents
        }
        // groupBy gives every call id at least one event, and merging only adds events, so each
        // group is non-empty and minOf below cannot fail on an empty list.
        val groups = callGroups
            .map { (callId, events) ->
                AdCallGroup(callId, events)
            }
            .sortedByDescending { group ->
                // 그룹의 adCallId와 같은 callId를 가진 이벤트 중 가장 이른 시각을 기준으로 정렬하고,
                // 그런 이벤트가 없으면 그룹 전체 이벤트를 사용한다.
                val consumerEvents = group.events.filter { it.callId == group.primaryAdCallId }
                // If the primary id's events are at 100 and 300 ms and merged events are at 500
                // ms, the key is 100. The descending sort puts the group whose own call started
                // latest first.
                val sortingEvents = consumerEvents.ifEmpty { group.events }
                sortingEvents.minOf { it.epochMillis }
            }
        // The scroll below runs after this assignment, so the index refers to the new group order.
        adapter.callGroups = groups

        // 현재 선택된 그룹의 위치로 부드럽게 스크롤 이동
        logListView?.smoothScrollToPosition(adapter.indexOfSelectedGroup())
    }

    /**
     * In export mode export and import are hidden and only reset is shown; otherwise it is the
     * reverse.
     */
    fun updateButtonVisibility() {
        val isImported = DebugLogger.isExportMode()
        exportButton?.visibility = if (isImported) View.GONE else View.VISIBLE
        importButton?.visibility = if (isImported) View.GONE else View.VISIBLE
        resetButton?.visibility = if (isImported) View.VISIBLE else View.GONE
    }

    /**
     * Tries the provider's display name, then the URI's last path segment, then a fixed name. Any
     * exception from the query becomes null, so this method does not throw from the lookup.
     */
    private fun resolveFileName(uri: Uri): String {
        val displayName = try {
            requireContext().contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) it.getString(index) else null
                } else null
            }
        } catch (e: Exception) {
            null
        }
        return displayName ?: uri.lastPathSegment ?: "imported.zip"
    }

    private fun startExportSelection() {
        // Checks the live event list, not the groups shown, before entering selection mode.
        if (DebugLogger.getAdCallEvents().isEmpty()) {
            Toast.makeText(
                context,
                R.string.gfp__ad__debugger_export_no_logs,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        adapter.isSelectionMode = true
        // Every group starts selected, so the user deselects what to leave out.
        adapter.selectAll()
        exportButton?.visibility = View.GONE
        importButton?.visibility = View.GONE
        confirmExportButton?.visibility = View.VISIBLE
        cancelExportButton?.visibility = View.VISIBLE
        headerTitle?.setText(R.string.gfp__ad__debugger_export_select_title)
    }

    private fun confirmExport() {
        // toList copies the selection, because cancelExportSelection clears the adapter's set
        // right after the share starts.
        val selectedCallIds = adapter.selectedAdCallIds.toList()
        if (selectedCallIds.isEmpty()) {
            Toast.makeText(
                context,
                R.string.gfp__ad__debugger_export_none_selected,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // selectedCallIds + 바인딩된 prefetchCallId를 전달
        // 중복 제거하며 순서 유지
        val exportCallIds = selectedCallIds.toMutableList()
        for (callId in selectedCallIds) {
            val linkedPrefetchCallId = groupedLogs.getTriggerPrefetchEntries()[callId]
            if (linkedPrefetchCallId != null && !exportCallIds.contains(linkedPrefetchCallId)) {
                exportCallIds.add(linkedPrefetchCallId)
            }
        }
        shareLogs(exportCallIds)
        // Runs right after the background zip task is started, so the selection UI resets while
        // the zip is still being built.
        cancelExportSelection()
    }

    private fun cancelExportSelection() {
        adapter.isSelectionMode = false
        adapter.selectedAdCallIds.clear()
        confirmExportButton?.visibility = View.GONE
        cancelExportButton?.visibility = View.GONE
        updateButtonVisibility()
        // In export mode the header keeps the imported file name instead of the default title.
        if (!DebugLogger.isExportMode()) {
            showDefaultTitle()
        }
    }

    private fun shareLogs(callIds: List<String>) {
        // Returns without exporting when the fragment is not attached. The loading dialog is
        // dismissed on completion, whether the task succeeds or fails.
        val activity = context ?: return
        val loading = LoadingDialog(activity)
        loading.show()
        asyncOnBackground { buildExportUri(callIds) }
            .addOnCompleteListener { _ -> loading.dismiss() }
            .addOnSuccessListener { uri ->
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/zip"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The receiving app needs this flag to read the content URI built from the
                    // file provider.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        getString(R.string.gfp__ad__debugger_export_to)
                    )
                )
            }
            .addOnFailureListener { e ->
                NasLogger.error(TAG, "Export failed: %s", e)
                Toast.makeText(
                    requireContext(),
                    "Export failed: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * Runs on the background task. requireContext throws IllegalStateException if the fragment is
     * detached by then.
     */
    @WorkerThread
    private fun buildExportUri(callIds: List<String>): Uri {
        val zipFile = ZipUtils.createReportZip(requireContext(), callIds)
        return GfpPelnoFenFileProvider.getUriForFile(requireContext(), zipFile)
    }

    private fun resetLogs() {
        // Clears the imported snapshot first, so the following calls read live events and the
        // non-export button state.
        DebugLogger.resetSnapshot()
        showDefaultTitle()
        updateButtonVisibility()
        reloadLogs()
    }

    //region Import/Export
    private fun openImportPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
        }
        // The picked document comes back in onActivityResult under IMPORT_REQUEST_CODE.
        startActivityForResult(intent, IMPORT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, other request codes and a result without a URI are all ignored.
        if (requestCode == IMPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.data?.let { importLogs(it) }
        }
    }

    private fun importLogs(uri: Uri) {
        val loading = LoadingDialog(requireContext())
        loading.show()
        // The name is resolved on the calling thread before the background read. Both the snapshot
        // and the header then use the same string.
        val fileName = resolveFileName(uri)
        asyncOnBackground { ZipUtils.readReport(requireContext(), uri) }
            .addOnCompleteListener { _ -> loading.dismiss() }
            .addOnSuccessListener { data ->
                DebugLogger.setSnapshot(
                    data.adCallEvents,
                    data.debuggerEvents,
                    data.viewLayoutEvents,
                    fileName
                )
                setHeaderTitle(fileName)
                updateButtonVisibility()
                reloadLogs()
            }
            .addOnFailureListener { e ->
                NasLogger.error(TAG, "Import failed: %s", e)
                Toast.makeText(
                    requireContext(),
                    "Import failed: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    //endregion
    private class LoadingDialog(context: Context) {
        /**
         * An indeterminate spinner on a transparent, undimmed window. It cannot be cancelled, so
         * only dismiss() closes it.
         */
        private val dialog: AlertDialog =
            AlertDialog.Builder(context).setView(ProgressBar(context).apply {
                isIndeterminate = true
            }).setCancelable(false).create()
                .also { loadingDialog ->
                    loadingDialog.window?.run {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    }
                }

        fun show() = dialog.show()
        fun dismiss() = dialog.dismiss()
    }

    private fun showDefaultTitle() {
        headerTitle?.setText(R.string.gfp__ad__debugger_title)
    }

    fun setHeaderTitle(fileName: String) {
        headerTitle?.text = fileName
    }

    companion object {
        const val TAG = "GfpPelnoFenAdLogsFragment"
        /**
         * The bundle key that onSaveInstanceState and onViewCreated both use for the selected id.
         */
        const val STATE_SELECTED_EVENT_ID = "userSelectedEventId"
        /**
         * Matched in onActivityResult to tell the import picker's result apart from other results.
         */
        const val IMPORT_REQUEST_CODE = 10001
    }
}
