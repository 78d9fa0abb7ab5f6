// Stand-ins for Google Play services' identity-credentials classes, which no registry here serves:
// each keeps the values that CredentialParcelCreator reads for it.
@file:Suppress("UNCHECKED_CAST")

package com.google.android.gms.identitycredentials

import android.app.PendingIntent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import credential.parcel.CredentialParcelCreator

class CallingAppInfoParcelable(
    val entries: List<ByteArray>,
    val fullCert: String,
    val privilegedAppOverride: String?,
)

class ClearCreationOptionsResponse(val isCleared: Boolean)

class ClearCredentialStateRequest

class ClearCredentialStateResponse

class ClearExportRequest(val providerIds: List<String>?, val clearAll: Boolean)

class ClearExportResponse(val isCleared: Boolean)

class ClearRegistryResponse(val isCleared: Boolean)

class CreateCredentialHandle(
    val pendingIntent: PendingIntent?,
    val createCredentialResponse: CreateCredentialResponse?,
)

class CreateCredentialRequest(
    val type: String?,
    val credentialData: Bundle?,
    val candidateQueryData: Bundle?,
    val origin: String?,
    val requestJson: String?,
    val resultReceiver: ResultReceiver?,
)

/**
 * Play services' class is a Parcelable. This stub implements no Parcelable, and neither do
 * Credential and CredentialOption below. Each keeps only a CREATOR, which is a
 * CredentialParcelCreator cast without a check.
 */
class CreateCredentialResponse(val type: String?, val data: Bundle?) {
    companion object {
        @JvmField
        val CREATOR = CredentialParcelCreator(9) as Parcelable.Creator<CreateCredentialResponse>
    }
}

class Credential(val type: String?, val data: Bundle?) {
    companion object {
        @JvmField
        val CREATOR = CredentialParcelCreator(10) as Parcelable.Creator<Credential>
    }
}

class CredentialOption(
    val type: String,
    val credentialRetrievalData: Bundle?,
    val candidateQueryData: Bundle?,
    val requestMatcher: String?,
    val requestJson: String,
    val credentialIdJson: String,
) {
    companion object {
        @JvmField
        val CREATOR = CredentialParcelCreator(11) as Parcelable.Creator<CredentialOption>
    }
}

class CredentialTransferCapabilities(val sourceExportCapabilities: Bundle?)

class ExportCredentialsToDeviceSetupRequest(val uri: Uri?, val options: Bundle?)

class ExportCredentialsToDeviceSetupResponse(val options: Bundle?)

class GetCredentialRequest(
    val credentialOptions: List<CredentialOption>?,
    val data: Bundle?,
    val origin: String?,
    val resultReceiver: ResultReceiver?,
)

class GetCredentialResponse(val credential: Credential?)

class GetCredentialTransferCapabilitiesRequest(val options: Bundle?)

class ImportCredentialsForDeviceSetupRequest(
    val providerId: String?,
    val uri: Uri?,
    val options: Bundle?,
)

class ImportCredentialsForDeviceSetupResponse(val options: Bundle?)

class ImportCredentialsRequest(val providerId: String?, val uri: Uri?)

class ImportCredentialsResponse(val responseJson: String?)

class PendingGetCredentialHandle(val pendingIntent: PendingIntent?)

class PendingImportCredentialsHandle(val pendingIntent: PendingIntent?)

class RegisterCreationOptionsRequest(
    val registrationId: ByteArray?,
    val wrappedKeyId: ByteArray?,
    val authenticationId: String?,
    val deviceType: String?,
    val optionsJson: String,
)

class RegisterCreationOptionsResponse

class RegisterExportRequest(
    val registrationId: ByteArray?,
    val wrappedKeyId: ByteArray?,
    val authenticationId: String?,
)

class RegisterExportResponse

class RegistrationRequest(
    val registrationId: ByteArray?,
    val proofOfRegistration: ByteArray?,
    val authenticationId: String,
    val deviceType: String,
    val dataTypes: List<String>,
    val credentialId: String,
    val registryId: String,
)

class RegistrationResponse
