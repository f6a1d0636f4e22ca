/*
 * Applies an id status snapshot: each unavailable id is marked through updateIdStatus, then every
 * id's confidence flag is saved in one call. An empty list touches nothing.
 */
package login4

import nid.login.NidIdStatusData
import repository.IdStatusRepository

class UpdateAccountStatus
  constructor(
    private val repository: IdStatusRepository,
  ) {
    suspend operator fun invoke(nidIdStatusData: NidIdStatusData) {
      if (nidIdStatusData.isIdStatusListEmpty) return

      val unavailableList =
        nidIdStatusData.idStatusList.filter {
          !it.isAvailable
        }

      unavailableList.forEach { status ->
        repository.updateIdStatus(status.id)
      }

      // Each id's confidence flag is stored as "y" or "n"
      val statusMap = nidIdStatusData.idStatusList.associate { status ->
        status.id to if (status.isConfidentId) "y" else "n"
      }
      // For duplicate ids, associate keeps the last entry.
      repository.saveIdStatuses(statusMap)
    }
  }
