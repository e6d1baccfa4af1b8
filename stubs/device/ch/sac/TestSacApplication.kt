// Device stand-in: Robolectric starts this in place of SacApplication (its "Test" naming rule), so
// the device's key store is there before the app opens its encrypted preferences, and the
// device's browser before the app looks for one, and the phone's storage and network.
package ch.sac

import ch.sac.device.Device
import ch.sac.device.DeviceKeyStore

class TestSacApplication : SacApplication() {
    override fun onCreate() {
        DeviceKeyStore.install()
        Device.installBrowser(this)
        Device.installStorage(this)
        Device.installNetwork(this)
        super.onCreate()
    }
}
