/*
 * Reads device facts through the app context. Screen height and width come from the display
 * metrics in pixels. The keyboard check scans the input devices for an external one. The default
 * device name and the nickname come from global settings, and a missing setting becomes an empty
 * string.
 */
package com.navercorp.nid.utils

import android.hardware.input.InputManager
import android.os.Build
import android.provider.Settings
import android.view.InputDevice

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.navercorp.nid.NidAppContext

@Keep
object NidDeviceInfo {

    fun getScreenHeight() = NidAppContext.ctx.resources.displayMetrics.heightPixels

    fun getScreenWidth() = NidAppContext.ctx.resources.displayMetrics.widthPixels

    @RequiresApi(Build.VERSION_CODES.Q)
    fun hasExternalKeyboard(): Boolean {
        // Returns true as soon as any input device is external and has both keyboard source bits.
        // A device id with no device counts as no match, and a missing InputManager returns false.
        NidAppContext.ctx.getSystemService("input").let { inputManager ->
            (inputManager as? InputManager)?.let { im ->
                im.inputDeviceIds.any { id ->
                    val inputDevice = im.getInputDevice(id)
                    // SOURCE_KEYBOARD = InputDevice.SOURCE_CLASS_BUTTON or InputDevice.SOURCE_KEYBOARD
                    inputDevice?.let { device ->
                        (device.sources and (InputDevice.SOURCE_CLASS_BUTTON or InputDevice.SOURCE_KEYBOARD)) == (InputDevice.SOURCE_CLASS_BUTTON or InputDevice.SOURCE_KEYBOARD)
                                 && device.isExternal
                    }?:false
                }.run {
                    return this
                }
            } ?: return false
        }
    }

    fun getDefaultDeviceName(): String =
        Settings.Global.getString(NidAppContext.ctx.contentResolver, "default_device_name") ?: ""

    fun getDeviceNickName(): String =
        Settings.Global.getString(NidAppContext.ctx.contentResolver, "device_name") ?: ""
}
