/*
 * Rebuilds identity credential objects from a Parcel and allocates typed arrays for them, with the
 * integer type given at construction choosing the class in both methods. Type 0 reads a flat
 * record straight from the Parcel: a string, a counted list of length-prefixed byte arrays, and a
 * second string. Every other type follows one pattern. readHeader returns the object's end
 * position, then a loop reads one int header per field and dispatches on its low 16 bits. Known
 * fields go to the safeparcel read helpers, unknown ones go to skipUnknownField, and
 * finishObjectHeader runs once the loop reaches the end. A field missing from the data keeps its
 * declared default, a repeated field keeps its last value, and any type outside 0 to 28 falls to
 * the RegistrationResponse case.
 */
package credential.parcel

import android.app.PendingIntent
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver

import com.google.android.gms.identitycredentials.CallingAppInfoParcelable
import com.google.android.gms.identitycredentials.ClearCreationOptionsResponse
import com.google.android.gms.identitycredentials.ClearCredentialStateRequest
import com.google.android.gms.identitycredentials.ClearCredentialStateResponse
import com.google.android.gms.identitycredentials.ClearExportRequest
import com.google.android.gms.identitycredentials.ClearExportResponse
import com.google.android.gms.identitycredentials.ClearRegistryResponse
import com.google.android.gms.identitycredentials.CreateCredentialHandle
import com.google.android.gms.identitycredentials.CreateCredentialRequest
import com.google.android.gms.identitycredentials.CreateCredentialResponse
import com.google.android.gms.identitycredentials.Credential
import com.google.android.gms.identitycredentials.CredentialOption
import com.google.android.gms.identitycredentials.CredentialTransferCapabilities
import com.google.android.gms.identitycredentials.ExportCredentialsToDeviceSetupRequest
import com.google.android.gms.identitycredentials.ExportCredentialsToDeviceSetupResponse
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.identitycredentials.GetCredentialResponse
import com.google.android.gms.identitycredentials.GetCredentialTransferCapabilitiesRequest
import com.google.android.gms.identitycredentials.ImportCredentialsForDeviceSetupRequest
import com.google.android.gms.identitycredentials.ImportCredentialsForDeviceSetupResponse
import com.google.android.gms.identitycredentials.ImportCredentialsRequest
import com.google.android.gms.identitycredentials.ImportCredentialsResponse
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import com.google.android.gms.identitycredentials.PendingImportCredentialsHandle
import com.google.android.gms.identitycredentials.RegisterCreationOptionsRequest
import com.google.android.gms.identitycredentials.RegisterCreationOptionsResponse
import com.google.android.gms.identitycredentials.RegisterExportRequest
import com.google.android.gms.identitycredentials.RegisterExportResponse
import com.google.android.gms.identitycredentials.RegistrationRequest
import com.google.android.gms.identitycredentials.RegistrationResponse

import java.util.Collections

import safeparcel.ParcelReader.finishObjectHeader
import safeparcel.ParcelReader.readBoolean
import safeparcel.ParcelReader.readBundle
import safeparcel.ParcelReader.readByteArray
import safeparcel.ParcelReader.readHeader
import safeparcel.ParcelReader.readList
import safeparcel.ParcelReader.readParcelable
import safeparcel.ParcelReader.readString
import safeparcel.ParcelReader.readTypedList
import safeparcel.ParcelReader.skipUnknownField

/**
 * Creator shared by the identity credential parcelables; [type] selects the class
 * that is read or allocated.
 */
class CredentialParcelCreator(
    @JvmField val type: Int,
) : Parcelable.Creator<Any?> {

    /**
     * Returns Any? because the concrete class depends on type. Only the type 0 branch can yield
     * null, when its certificate string or its entry list is missing. Every safeparcel branch
     * calls a constructor and so always returns an object, possibly with every field left at its
     * default.
     */
    @Suppress("LongMethod")
    override fun createFromParcel(parcel: Parcel): Any? {
        // type is fixed per instance, so one creator always decodes the same class. The numbers in
        // these branches must stay in step with newArray below, which maps the same numbers to
        // array classes.
        return when (type) {
            // Type 0 has no object header and no field ids, so the reads must happen in exactly
            // this order: string, int count, that many entries, string. Dropping or reordering a
            // step shifts every later read onto the wrong bytes.
            0 -> {
                // A null fullCert does not stop decoding. The remaining reads still run, so the
                // position moves past the whole record before the object is discarded at the end.
                val fullCert = parcel.readString()
                // The count is read before any entry data. Its sign and size decide the three
                // cases below.
                val entryCount = parcel.readInt()
                // A negative count means the list was written as null. For example, -1 gives
                // entries == null and the branch returns null. A count of 0 gives an empty list,
                // and the object is still built.
                val entries = when {
                    entryCount < 0 -> null
                    entryCount == 0 -> arrayListOf<ByteArray>()
                    else -> {
                        // Each entry needs at least its 4-byte length int, so a count above
                        // (remaining bytes / 4) can never be satisfied. For example, with 40 bytes
                        // left at most 10 entries pass. The check runs before
                        // ArrayList(entryCount), so a forged count cannot force a huge allocation.
                        if (entryCount > parcel.dataAvail() / Int.SIZE_BYTES) {
                            // Thrown before any entry is read, so nothing is allocated for a count
                            // that cannot fit the remaining data.
                            throw BadParcelableException("Invalid entry count: $entryCount")
                        }
                        // The capacity is the count already checked above, so this allocation
                        // holds at most one slot per remaining 4 bytes.
                        val entryList = ArrayList<ByteArray>(entryCount)
                        repeat(entryCount) {
                            // Each entry starts with its own length int. The loop reads it first
                            // to validate it, before the array is allocated.
                            val entryLength = parcel.readInt()
                            // dataAvail is measured after the length was read, so it covers only
                            // the bytes still ahead. For example, a length of 12 with 8 bytes left
                            // is rejected here. A negative length is rejected too, since ByteArray
                            // would otherwise throw NegativeArraySizeException.
                            if (entryLength < 0 || entryLength > parcel.dataAvail()) {
                                // The message carries the offending length so a bad record can be
                                // told apart from a bad count.
                                throw BadParcelableException("Invalid entry length: $entryLength")
                            }
                            // The array is sized to exactly entryLength so that the length
                            // comparison readByteArray performs on the array succeeds for a
                            // well-formed entry.
                            val entry = ByteArray(entryLength)
                            // readByteArray reads the length itself and checks it against the
                            // array, so the position goes back to that length first.
                            parcel.setDataPosition(parcel.dataPosition() - Int.SIZE_BYTES)
                            // Reads the length again, then the bytes, filling entry in place.
                            parcel.readByteArray(entry)
                            // Entries are added in parcel order, so list index i is the i-th entry
                            // written.
                            entryList.add(entry)
                        }
                        // The finished list becomes entries. It is non-null here even when every
                        // entry is empty.
                        entryList
                    }
                }
                // Read even when earlier values were null, so the position still ends after this
                // field. A null override does not block construction.
                val privilegedAppOverride = parcel.readString()

                // Both fullCert and entries must be non-null; the override is passed on as read,
                // null included. The constructor takes entries first and certificate second, which
                // is not the order they were read in.
                if (fullCert != null && entries != null) {
                    CallingAppInfoParcelable(entries, fullCert, privilegedAppOverride)
                } else {
                    null
                }
            }

            // Field 1 carries a boolean result. Without it the response is built with false.
            1 -> {
                // readHeader returns the absolute position where this object's data ends. The loop
                // below consumes fields until the position reaches it, so every read or skip must
                // move the position past its own field or the loop would not end.
                val objectEndLocation = readHeader(parcel)
                var clearCreationOptionsResult = false

                // Fields may arrive in any order and may repeat. Each known case simply overwrites
                // its variable, so the last occurrence wins.
                while (parcel.dataPosition() < objectEndLocation) {
                    // Each field starts with one header int. The whole value, not just the id, is
                    // handed on to whichever helper reads or skips the field.
                    val header = parcel.readInt()
                    // toChar keeps only the low 16 bits. A header of 0x00080001 therefore
                    // dispatches as field 1, and the upper bits never change which case runs.
                    when (header.toChar()) {
                        1.toChar() -> {
                            // readBoolean receives the header as well as the parcel, so it reads
                            // this field's value from the current position.
                            clearCreationOptionsResult = readBoolean(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                // Called once, with the same end position, after the loop. Every safeparcel branch
                // below ends this way before building its object.
                finishObjectHeader(parcel, objectEndLocation)

                // Built after the object is finished, so the parcel position is already past this
                // object when it is returned.
                ClearCreationOptionsResponse(clearCreationOptionsResult)
            }

            // No field ids are known for this type. Every field is skipped and the request is
            // built with no arguments, but the loop must still run so the position reaches the
            // object end.
            2 -> {
                val objectEndLocation = readHeader(parcel)
                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    // This when has only an else, so every header, whatever its id, goes to
                    // skipUnknownField.
                    when (header.toChar()) {
                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ClearCredentialStateRequest()
            }

            // Same shape as type 2: all fields are skipped and an empty response is returned.
            3 -> {
                val objectEndLocation = readHeader(parcel)
                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ClearCredentialStateResponse()
            }

            // Two fields: field 1 is the clear-all flag, defaulting to false, and field 2 is the
            // provider id list, defaulting to null.
            4 -> {
                val objectEndLocation = readHeader(parcel)
                var clearExportRequestProviderIds: List<String>? = null
                var clearExportRequestClearAll = false

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            clearExportRequestClearAll = readBoolean(parcel, header)
                        }

                        2.toChar() -> {
                            // The list is read through readList with the element type given by the
                            // variable's declared List<String>.
                            clearExportRequestProviderIds = readList(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                // The constructor takes the ids first and the flag second, the reverse of their
                // field numbers.
                ClearExportRequest(
                    clearExportRequestProviderIds,
                    clearExportRequestClearAll,
                )
            }

            // Same shape as type 1. Field 1 is the boolean result, defaulting to false when
            // absent.
            5 -> {
                val objectEndLocation = readHeader(parcel)
                var clearExportResult = false

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            clearExportResult = readBoolean(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ClearExportResponse(clearExportResult)
            }

            // Same shape again: one boolean at field 1, false unless present.
            6 -> {
                val objectEndLocation = readHeader(parcel)
                var clearRegistryResult = false

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            clearRegistryResult = readBoolean(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ClearRegistryResponse(clearRegistryResult)
            }

            // Field 1 is a PendingIntent and field 2 a CreateCredentialResponse, each read through
            // the creator passed to readParcelable. Either stays null when absent, so a handle may
            // carry one, both or neither.
            7 -> {
                val objectEndLocation = readHeader(parcel)
                var createCredentialHandlePendingIntent: PendingIntent? = null
                var createCredentialHandleResponse: CreateCredentialResponse? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            createCredentialHandlePendingIntent =
                                readParcelable(parcel, header, PendingIntent.CREATOR)
                        }

                        2.toChar() -> {
                            createCredentialHandleResponse =
                                readParcelable(parcel, header, CreateCredentialResponse.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                CreateCredentialHandle(
                    createCredentialHandlePendingIntent,
                    createCredentialHandleResponse,
                )
            }

            // Six fields: strings at 1, 4 and 5, bundles at 2 and 3, and a ResultReceiver at 6.
            // Every one defaults to null and is passed to the constructor in field-number order.
            8 -> {
                val objectEndLocation = readHeader(parcel)
                var createCredentialRequestType: String? = null
                var createCredentialRequestData: Bundle? = null
                var createCredentialRequestCandidateQueryData: Bundle? = null
                var createCredentialRequestOrigin: String? = null
                var createCredentialRequestRequestJson: String? = null
                var createCredentialRequestResultReceiver: ResultReceiver? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            createCredentialRequestType = readString(parcel, header)
                        }

                        2.toChar() -> {
                            createCredentialRequestData = readBundle(parcel, header)
                        }

                        3.toChar() -> {
                            // Field 3 is a second bundle, kept apart from the data bundle at field
                            // 2 and defaulting to null independently of it.
                            createCredentialRequestCandidateQueryData = readBundle(parcel, header)
                        }

                        4.toChar() -> {
                            createCredentialRequestOrigin = readString(parcel, header)
                        }

                        5.toChar() -> {
                            createCredentialRequestRequestJson = readString(parcel, header)
                        }

                        6.toChar() -> {
                            // The ResultReceiver is rebuilt through its platform creator, like the
                            // PendingIntent fields elsewhere.
                            createCredentialRequestResultReceiver =
                                readParcelable(parcel, header, ResultReceiver.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                // Arguments follow field numbers 1 to 6, so adding a field means extending both
                // the when and this call.
                CreateCredentialRequest(
                    createCredentialRequestType,
                    createCredentialRequestData,
                    createCredentialRequestCandidateQueryData,
                    createCredentialRequestOrigin,
                    createCredentialRequestRequestJson,
                    createCredentialRequestResultReceiver,
                )
            }

            // Field 1 is the type string and field 2 the data bundle, both null when absent.
            9 -> {
                val objectEndLocation = readHeader(parcel)
                var createCredentialResponseType: String? = null
                var createCredentialResponseData: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            createCredentialResponseType = readString(parcel, header)
                        }

                        2.toChar() -> {
                            createCredentialResponseData = readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                CreateCredentialResponse(
                    createCredentialResponseType,
                    createCredentialResponseData,
                )
            }

            // Same layout as type 9: a type string at 1 and a data bundle at 2, each null unless
            // present.
            10 -> {
                val objectEndLocation = readHeader(parcel)
                var credentialType: String? = null
                var credentialData: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            credentialType = readString(parcel, header)
                        }

                        2.toChar() -> {
                            credentialData = readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                Credential(credentialType, credentialData)
            }

            // The type, request JSON and credential id JSON default to empty strings rather than
            // null. The two bundles and the matcher default to null, so a parcel with no fields
            // yields an option with three empty strings and three nulls.
            11 -> {
                val objectEndLocation = readHeader(parcel)
                var credentialOptionType = ""
                var credentialOptionCredentialRetrievalData: Bundle? = null
                var credentialOptionCandidateQueryData: Bundle? = null
                var credentialOptionRequestMatcher: String? = null
                var credentialOptionRequestJson = ""
                var credentialOptionCredentialIdJson = ""

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            // This read replaces the empty-string default. If field 1 repeats,
                            // only its last value survives.
                            credentialOptionType = readString(parcel, header)
                        }

                        2.toChar() -> {
                            credentialOptionCredentialRetrievalData = readBundle(parcel, header)
                        }

                        3.toChar() -> {
                            credentialOptionCandidateQueryData = readBundle(parcel, header)
                        }

                        4.toChar() -> {
                            // The matcher, unlike its neighbours, keeps a nullable default and
                            // stays null if field 4 is missing.
                            credentialOptionRequestMatcher = readString(parcel, header)
                        }

                        5.toChar() -> {
                            credentialOptionRequestJson = readString(parcel, header)
                        }

                        6.toChar() -> {
                            credentialOptionCredentialIdJson = readString(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                // The constructor takes the six values in field-number order, 1 through 6.
                CredentialOption(
                    credentialOptionType,
                    credentialOptionCredentialRetrievalData,
                    credentialOptionCandidateQueryData,
                    credentialOptionRequestMatcher,
                    credentialOptionRequestJson,
                    credentialOptionCredentialIdJson,
                )
            }

            // One bundle at field 1, null when absent; every other id is skipped.
            12 -> {
                val objectEndLocation = readHeader(parcel)
                var credentialTransferCapabilitiesSourceExportCapabilities: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            credentialTransferCapabilitiesSourceExportCapabilities =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                CredentialTransferCapabilities(
                    credentialTransferCapabilitiesSourceExportCapabilities,
                )
            }

            // Field 1 is a Uri read through Uri.CREATOR and field 2 an options bundle, each null
            // when absent.
            13 -> {
                val objectEndLocation = readHeader(parcel)
                var exportCredentialsToDeviceSetupRequestUri: Uri? = null
                var exportCredentialsToDeviceSetupRequestOptions: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            exportCredentialsToDeviceSetupRequestUri =
                                readParcelable(parcel, header, Uri.CREATOR)
                        }

                        2.toChar() -> {
                            exportCredentialsToDeviceSetupRequestOptions =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ExportCredentialsToDeviceSetupRequest(
                    exportCredentialsToDeviceSetupRequestUri,
                    exportCredentialsToDeviceSetupRequestOptions,
                )
            }

            // A single options bundle at field 1, null when absent.
            14 -> {
                val objectEndLocation = readHeader(parcel)
                var exportCredentialsToDeviceSetupResponseOptions: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            exportCredentialsToDeviceSetupResponseOptions =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ExportCredentialsToDeviceSetupResponse(
                    exportCredentialsToDeviceSetupResponseOptions,
                )
            }

            // Four fields: a typed list of options at 1, a bundle at 2, an origin string at 3 and
            // a ResultReceiver at 4, all null when absent.
            15 -> {
                val objectEndLocation = readHeader(parcel)
                var getCredentialRequestCredentialOptions: List<CredentialOption>? = null
                var getCredentialRequestData: Bundle? = null
                var getCredentialRequestOrigin: String? = null
                var getCredentialRequestResultReceiver: ResultReceiver? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            getCredentialRequestCredentialOptions =
                                readTypedList(parcel, header, CredentialOption.CREATOR)
                        }

                        2.toChar() -> {
                            getCredentialRequestData = readBundle(parcel, header)
                        }

                        3.toChar() -> {
                            getCredentialRequestOrigin = readString(parcel, header)
                        }

                        4.toChar() -> {
                            getCredentialRequestResultReceiver =
                                readParcelable(parcel, header, ResultReceiver.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                GetCredentialRequest(
                    getCredentialRequestCredentialOptions,
                    getCredentialRequestData,
                    getCredentialRequestOrigin,
                    getCredentialRequestResultReceiver,
                )
            }

            // Field 1 is a nested Credential read through Credential.CREATOR. The response carries
            // null if it is absent.
            16 -> {
                val objectEndLocation = readHeader(parcel)
                var getCredentialResponseCredential: Credential? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            getCredentialResponseCredential =
                                readParcelable(parcel, header, Credential.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                GetCredentialResponse(getCredentialResponseCredential)
            }

            // A single options bundle at field 1, null when absent.
            17 -> {
                val objectEndLocation = readHeader(parcel)
                var getCredentialTransferCapabilitiesRequestOptions: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            getCredentialTransferCapabilitiesRequestOptions =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                GetCredentialTransferCapabilitiesRequest(
                    getCredentialTransferCapabilitiesRequestOptions,
                )
            }

            // Three fields in constructor order: a provider id string at 1, a Uri at 2 and an
            // options bundle at 3, each null when absent.
            18 -> {
                val objectEndLocation = readHeader(parcel)
                var importCredentialsForDeviceSetupRequestProviderId: String? = null
                var importCredentialsForDeviceSetupRequestUri: Uri? = null
                var importCredentialsForDeviceSetupRequestOptions: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            importCredentialsForDeviceSetupRequestProviderId =
                                readString(parcel, header)
                        }

                        2.toChar() -> {
                            importCredentialsForDeviceSetupRequestUri =
                                readParcelable(parcel, header, Uri.CREATOR)
                        }

                        3.toChar() -> {
                            importCredentialsForDeviceSetupRequestOptions =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ImportCredentialsForDeviceSetupRequest(
                    importCredentialsForDeviceSetupRequestProviderId,
                    importCredentialsForDeviceSetupRequestUri,
                    importCredentialsForDeviceSetupRequestOptions,
                )
            }

            // A single options bundle at field 1, null when absent.
            19 -> {
                val objectEndLocation = readHeader(parcel)
                var importCredentialsForDeviceSetupResponseOptions: Bundle? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            importCredentialsForDeviceSetupResponseOptions =
                                readBundle(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ImportCredentialsForDeviceSetupResponse(
                    importCredentialsForDeviceSetupResponseOptions,
                )
            }

            // A provider id string at 1 and a Uri at 2, both null when absent.
            20 -> {
                val objectEndLocation = readHeader(parcel)
                var importCredentialsRequestProviderId: String? = null
                var importCredentialsRequestUri: Uri? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            importCredentialsRequestProviderId = readString(parcel, header)
                        }

                        2.toChar() -> {
                            importCredentialsRequestUri = readParcelable(parcel, header, Uri.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ImportCredentialsRequest(
                    importCredentialsRequestProviderId,
                    importCredentialsRequestUri,
                )
            }

            // A single JSON string at field 1, null when absent.
            21 -> {
                val objectEndLocation = readHeader(parcel)
                var importCredentialsResponseResponseJson: String? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            importCredentialsResponseResponseJson = readString(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                ImportCredentialsResponse(importCredentialsResponseResponseJson)
            }

            // A single PendingIntent at field 1, null when absent, read through the platform
            // creator.
            22 -> {
                val objectEndLocation = readHeader(parcel)
                var pendingGetCredentialHandlePendingIntent: PendingIntent? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            pendingGetCredentialHandlePendingIntent =
                                readParcelable(parcel, header, PendingIntent.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                PendingGetCredentialHandle(pendingGetCredentialHandlePendingIntent)
            }

            // Same shape as type 22: one PendingIntent at field 1.
            23 -> {
                val objectEndLocation = readHeader(parcel)
                var pendingImportCredentialsHandlePendingIntent: PendingIntent? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            pendingImportCredentialsHandlePendingIntent =
                                readParcelable(parcel, header, PendingIntent.CREATOR)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                PendingImportCredentialsHandle(pendingImportCredentialsHandlePendingIntent)
            }

            // Byte arrays at fields 1 and 2 and strings at 3 and 4 default to null. The options
            // JSON at field 5 defaults to an empty string, so it is never null when the data omits
            // it.
            24 -> {
                val objectEndLocation = readHeader(parcel)
                var registerCreationOptionsRequestRegistrationId: ByteArray? = null
                var registerCreationOptionsRequestWrappedKeyId: ByteArray? = null
                var registerCreationOptionsRequestAuthenticationId: String? = null
                var registerCreationOptionsRequestDeviceType: String? = null
                var registerCreationOptionsRequestOptionsJson = ""

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            // readByteArray returns the field's bytes as a new array assigned
                            // here. A missing field leaves the value null.
                            registerCreationOptionsRequestRegistrationId =
                                readByteArray(parcel, header)
                        }

                        2.toChar() -> {
                            registerCreationOptionsRequestWrappedKeyId = readByteArray(parcel, header)
                        }

                        3.toChar() -> {
                            registerCreationOptionsRequestAuthenticationId =
                                readString(parcel, header)
                        }

                        4.toChar() -> {
                            registerCreationOptionsRequestDeviceType = readString(parcel, header)
                        }

                        5.toChar() -> {
                            registerCreationOptionsRequestOptionsJson = readString(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                // The five values are passed in field-number order.
                RegisterCreationOptionsRequest(
                    registerCreationOptionsRequestRegistrationId,
                    registerCreationOptionsRequestWrappedKeyId,
                    registerCreationOptionsRequestAuthenticationId,
                    registerCreationOptionsRequestDeviceType,
                    registerCreationOptionsRequestOptionsJson,
                )
            }

            // No known fields: everything is skipped and an empty response is built.
            25 -> {
                val objectEndLocation = readHeader(parcel)
                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                RegisterCreationOptionsResponse()
            }

            // Two byte arrays at fields 1 and 2 and a string at 3, all null when absent.
            26 -> {
                val objectEndLocation = readHeader(parcel)
                var registerExportRequestRegistrationId: ByteArray? = null
                var registerExportRequestWrappedKeyId: ByteArray? = null
                var registerExportRequestAuthenticationId: String? = null

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            registerExportRequestRegistrationId = readByteArray(parcel, header)
                        }

                        2.toChar() -> {
                            registerExportRequestWrappedKeyId = readByteArray(parcel, header)
                        }

                        3.toChar() -> {
                            registerExportRequestAuthenticationId = readString(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                RegisterExportRequest(
                    registerExportRequestRegistrationId,
                    registerExportRequestWrappedKeyId,
                    registerExportRequestAuthenticationId,
                )
            }

            // No known fields; same shape as type 25.
            27 -> {
                val objectEndLocation = readHeader(parcel)
                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                RegisterExportResponse()
            }

            // Seven fields. The two byte arrays default to null, the four strings to empty
            // strings, and the data type list at field 5 to an empty list, so only the byte arrays
            // can reach the constructor as null.
            28 -> {
                val objectEndLocation = readHeader(parcel)
                var registrationRequestRegistrationId: ByteArray? = null
                var registrationRequestProofOfRegistration: ByteArray? = null
                var registrationRequestAuthenticationId = ""
                var registrationRequestDeviceType = ""
                // Collections.emptyList returns an immutable list, so a request decoded without
                // field 5 carries a list that cannot be added to.
                var registrationRequestDataTypes: List<String> = Collections.emptyList<String>()
                var registrationRequestCredentialId = ""
                var registrationRequestRegistryId = ""

                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        1.toChar() -> {
                            registrationRequestRegistrationId = readByteArray(parcel, header)
                        }

                        2.toChar() -> {
                            registrationRequestProofOfRegistration = readByteArray(parcel, header)
                        }

                        3.toChar() -> {
                            registrationRequestAuthenticationId = readString(parcel, header)
                        }

                        4.toChar() -> {
                            registrationRequestDeviceType = readString(parcel, header)
                        }

                        5.toChar() -> {
                            // When field 5 is present, the list from readList replaces the
                            // immutable default.
                            registrationRequestDataTypes = readList(parcel, header)
                        }

                        6.toChar() -> {
                            registrationRequestCredentialId = readString(parcel, header)
                        }

                        7.toChar() -> {
                            registrationRequestRegistryId = readString(parcel, header)
                        }

                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                // All seven values are passed in field-number order.
                RegistrationRequest(
                    registrationRequestRegistrationId,
                    registrationRequestProofOfRegistration,
                    registrationRequestAuthenticationId,
                    registrationRequestDeviceType,
                    registrationRequestDataTypes,
                    registrationRequestCredentialId,
                    registrationRequestRegistryId,
                )
            }

            else -> {
                // Any type not matched above, negatives and values over 28 included, lands here.
                // It skips every field and returns an empty RegistrationResponse, so an unknown
                // type number is not rejected by this method.
                val objectEndLocation = readHeader(parcel)
                while (parcel.dataPosition() < objectEndLocation) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        else -> skipUnknownField(parcel, header)
                    }
                }
                finishObjectHeader(parcel, objectEndLocation)

                RegistrationResponse()
            }
        }
    }

    /**
     * Creates a null-filled array whose runtime class matches the class that createFromParcel
     * builds for the same type. The cast to Array<Any?> succeeds on the JVM because every object
     * array is an Object[] at runtime, but storing an element of another class into it throws
     * ArrayStoreException.
     */
    @Suppress("LongMethod", "UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // size is passed through unchanged, so a negative value makes arrayOfNulls throw
        // NegativeArraySizeException.
        return when (type) {
            // Type 0 may decode to null, which this array accepts since every slot starts as null.
            0 -> arrayOfNulls<CallingAppInfoParcelable>(size)
            1 -> arrayOfNulls<ClearCreationOptionsResponse>(size)
            2 -> arrayOfNulls<ClearCredentialStateRequest>(size)
            3 -> arrayOfNulls<ClearCredentialStateResponse>(size)
            4 -> arrayOfNulls<ClearExportRequest>(size)
            5 -> arrayOfNulls<ClearExportResponse>(size)
            6 -> arrayOfNulls<ClearRegistryResponse>(size)
            7 -> arrayOfNulls<CreateCredentialHandle>(size)
            8 -> arrayOfNulls<CreateCredentialRequest>(size)
            9 -> arrayOfNulls<CreateCredentialResponse>(size)
            10 -> arrayOfNulls<Credential>(size)
            11 -> arrayOfNulls<CredentialOption>(size)
            // Multi-line branches like this one allocate the same way as the one-line ones; only
            // the layout differs.
            12 -> {
                arrayOfNulls<CredentialTransferCapabilities>(
                    size,
                )
            }

            13 -> {
                arrayOfNulls<ExportCredentialsToDeviceSetupRequest>(
                    size,
                )
            }

            14 -> {
                arrayOfNulls<ExportCredentialsToDeviceSetupResponse>(
                    size,
                )
            }

            15 -> arrayOfNulls<GetCredentialRequest>(size)
            16 -> arrayOfNulls<GetCredentialResponse>(size)
            17 -> {
                arrayOfNulls<GetCredentialTransferCapabilitiesRequest>(
                    size,
                )
            }

            18 -> {
                arrayOfNulls<ImportCredentialsForDeviceSetupRequest>(
                    size,
                )
            }

            19 -> {
                arrayOfNulls<ImportCredentialsForDeviceSetupResponse>(
                    size,
                )
            }

            20 -> arrayOfNulls<ImportCredentialsRequest>(size)
            21 -> arrayOfNulls<ImportCredentialsResponse>(size)
            22 -> arrayOfNulls<PendingGetCredentialHandle>(size)
            23 -> {
                arrayOfNulls<PendingImportCredentialsHandle>(
                    size,
                )
            }

            24 -> {
                arrayOfNulls<RegisterCreationOptionsRequest>(
                    size,
                )
            }

            25 -> {
                arrayOfNulls<RegisterCreationOptionsResponse>(
                    size,
                )
            }

            26 -> arrayOfNulls<RegisterExportRequest>(size)
            27 -> arrayOfNulls<RegisterExportResponse>(size)
            // This entry and the else below mirror the last two branches of createFromParcel, so
            // an unknown type allocates a RegistrationResponse array.
            28 -> arrayOfNulls<RegistrationRequest>(size)
            else -> arrayOfNulls<RegistrationResponse>(size)
        } as Array<Any?>
    }
}
