// Device stand-in: Robolectric starts this in place of SacApplication (its "Test" naming rule), so
// the device's key store is there before the app opens its encrypted preferences.
package ch.sac

import ch.sac.device.DeviceKeyStore

class TestSacApplication : SacApplication() {
    override fun onCreate() {
        DeviceKeyStore.install()
        super.onCreate()
    }
}
