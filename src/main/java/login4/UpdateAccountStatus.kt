package login4

import nid.login.NidIdStatusData
import repository.IdStatusRepository

class UpdateAccountStatus
  constructor(
    private val repository: IdStatusRepository,
  ) {
    suspend operator fun invoke(nidIdStatusData: NidIdStatusData) {
      // An empty list returns here, so neither repository call runs.
      if (nidIdStatusData.isIdStatusListEmpty) return

      val unavailableList =
        nidIdStatusData.idStatusListCopy.filter {
          !it.isAvailableFlag
        }

      // Only ids whose available flag is false are updated, one call each, before the full map is
      // saved.
      unavailableList.forEach { status ->
        repository.updateIdStatus(status.idText)
      }

      // Each id's confidence flag is stored as "y" or "n"
      val statusMap = nidIdStatusData.idStatusListCopy.associate { status ->
        status.idText to if (status.isConfidentIdFlag) "y" else "n"
      }
      repository.saveIdStatuses(statusMap)
    }
  }
