/*
 * Reads an installed package's signing certificates. On Android P and later it uses signingInfo;
 * before that it uses the deprecated signatures array. A missing signingInfo or a null array gives
 * an empty list.
 */
package compat

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

/**
 * The signing certificates of an installed package, on every API level.
 */
object PackageSignatures {
    /**
     * For a package that is not installed, getPackageInfo throws NameNotFoundException, and
     * nothing here catches it.
     */
    @JvmStatic
    fun getSignatures(packageManager: PackageManager, packageName: String): List<Signature> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo = packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo ?: return emptyList()
            // With several signers the current APK signers are returned; with a single signer, its
            // certificate history is returned.
            val signers = if (signingInfo.hasMultipleSigners()) {
                signingInfo.apkContentsSigners
            } else {
                signingInfo.signingCertificateHistory
            }
            return signers?.toList().orEmpty()
        }
        @Suppress("DEPRECATION")
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            .signatures?.toList().orEmpty()
    }
}
