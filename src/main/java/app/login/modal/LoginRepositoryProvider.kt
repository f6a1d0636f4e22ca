/*
 * Lambda that calls the feature module's login repository factory each time it is invoked.
 */
package app.login.modal

import nid.login.feature.NidLoginFeatureModule

val loginRepositoryProvider = {
    NidLoginFeatureModule.createLoginRepository()
}
