package app.login.modal

import feature.LoginFeatureModule

/**
 * Each call runs createPasskeyRepository again. Nothing here keeps the result.
 */
fun currentStateSupplier() = LoginFeatureModule.createPasskeyRepository()
