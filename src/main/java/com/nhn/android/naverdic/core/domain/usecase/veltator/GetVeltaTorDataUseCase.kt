/*
 * Loads a JSONArray for the file given by type and fileId, at the given position, through
 * VeltaTorRepository.loadData.
 */
package com.nhn.android.naverdic.core.domain.usecase.veltator

import javax.inject.Inject
import offlinedictrepository.VeltaTorRepository
import org.json.JSONArray

class GetVeltaTorDataUseCase @Inject constructor(
    private val repository: VeltaTorRepository
) {
    suspend fun loadData(type: String, fileId: String, position: Int) : JSONArray {
        return repository.loadData(type, fileId, position)
    }
}
