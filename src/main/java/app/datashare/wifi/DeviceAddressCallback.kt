/*
 * Callback contract through which a device address string is handed back to its caller.
 */
package app.datashare.wifi

interface DeviceAddressCallback {
    fun onDeviceAddress(address: String)
}
