package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
import androidx.security.crypto.EncryptedSharedPreferences.create
import androidx.security.crypto.MasterKeys
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * A Factory class for creating an encrypted shared preference
 */
object EncryptedPreferencesFactory {
    /**
     * Creates an encrypted shared preferences with the provided name
     * @param context the context
     * @param preferencesName the name of the shared preferences
     * @throws GeneralSecurityException if the encryption could not be set up
     * @throws IOException if the preferences could not be created
     * @return SharedPreferences containing the decrypted properties
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    private fun createEncryptedPreferences(
        context: Context,
        preferencesName: String,
    ): SharedPreferences {
        // Returns the alias of an AES-256-GCM master key in the Android Keystore, creating the key
        // on first use.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Preference names use AES-256-SIV, which is deterministic, so a name always maps to the
        // same stored name; values use AES-256-GCM.
        return create(
            preferencesName,
            masterKeyAlias,
            context,
            AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * Open encrypted Properties file. This creates a new file if necessary or returns the existing
     * file
     * @param  context the context
     * @param preferencesName name of properties file
     * @return Properties dictionary, which contains the various properties
     * @throws RuntimeException failed to recreate outdated preferences
     */
    fun openPreferences(
        context: Context,
        preferencesName: String,
    ): SharedPreferences {
        return try {
            createEncryptedPreferences(context, preferencesName)
        } catch (e: Exception) {
            try {
                // deleteSharedPreferences exists only from API 24; older versions remove the XML
                // file directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences(preferencesName)
                } else {
                    deletePreferencesFile(context, preferencesName)
                }

                createEncryptedPreferences(context, preferencesName)
            } catch (e: Exception) {
                // A second failure is wrapped, so callers get an unchecked exception.
                throw RuntimeException(e)
            }
        }
    }

    private fun deletePreferencesFile(
        context: Context,
        preferencesName: String,
    ): Boolean {
        // The XML file backing these preferences in the app's shared_prefs directory.
        val file =
            File("${context.applicationInfo.dataDir}/shared_prefs/$preferencesName.xml")
        if (file.exists()) {
            return file.delete()
        }

        // A missing file counts as deleted.
        return true
    }
}
