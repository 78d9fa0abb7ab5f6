/*
 * Checks CredentialParcelCreator against parcels written by hand. Type 0 reads a flat run of
 * values. The header types read an object whose numbered fields each start with a header int, the
 * format ParcelReader reads and the helpers here write. Each test rewinds the parcel in read and
 * expects either a built object or BadParcelableException.
 */
package credential.parcel

import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.identitycredentials.CallingAppInfoParcelable
import com.google.android.gms.identitycredentials.Credential
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.identitycredentials.RegistrationResponse
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CredentialParcelCreatorTest {
    private val parcel = Parcel.obtain()

    @After
    fun recycle() = parcel.recycle()

    /** Writes a field whose size follows its header as an int. */
    private fun field(id: Int, write: Parcel.() -> Unit) {
        // 0xFFFF in the high 16 bits says the size follows as its own int; id fills the low 16
        // bits.
        parcel.writeInt(0xFFFF0000.toInt() or id)
        val sizeAt = parcel.dataPosition()
        parcel.writeInt(0)
        val start = parcel.dataPosition()
        parcel.write()
        val end = parcel.dataPosition()
        parcel.setDataPosition(sizeAt)
        // Example: a body of one int gives end − start = 4, written back over the placeholder. The
        // position then returns to end so later writes follow the body.
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    /**
     * An object is written as a field with this fixed id, so it gets the same size-after-header
     * layout.
     */
    private fun obj(write: Parcel.() -> Unit) = field(0x4F45, write)

    private fun read(type: Int): Any? {
        parcel.setDataPosition(0)
        return CredentialParcelCreator(type).createFromParcel(parcel)
    }

    @Test
    fun typeZeroReadsACallingAppInfoInOrder() {
        parcel.writeString("cert")
        parcel.writeInt(2)
        parcel.writeByteArray(byteArrayOf(1, 2, 3))
        parcel.writeByteArray(byteArrayOf())
        parcel.writeString("override")

        val info = read(0) as CallingAppInfoParcelable
        assertEquals("cert", info.fullCert)
        assertArrayEquals(byteArrayOf(1, 2, 3), info.entries[0])
        assertEquals(0, info.entries[1].size)
        assertEquals("override", info.privilegedAppOverride)
        // No bytes remain, so the count's two byte arrays and the final string were all consumed.
        assertEquals(0, parcel.dataAvail())
    }

    @Test
    fun typeZeroGivesNullForANegativeCountAndRefusesImpossibleSizes() {
        parcel.writeString("cert")
        parcel.writeInt(-1)
        parcel.writeString("override")
        // A count of −1 gives null, yet the trailing string is still consumed.
        assertNull(read(0))
        assertEquals(0, parcel.dataAvail())

        parcel.setDataPosition(0)
        parcel.writeString("cert")
        // A count of 1000 cannot fit in the bytes left and is expected to be refused.
        parcel.writeInt(1000)
        assertThrows(BadParcelableException::class.java) { read(0) }

        parcel.setDataPosition(0)
        parcel.writeString("cert")
        parcel.writeInt(1)
        // A byte-array length of 64 with only one int after it overruns the parcel.
        parcel.writeInt(64)
        parcel.writeInt(0)
        assertThrows(BadParcelableException::class.java) { read(0) }
    }

    @Test
    fun headerTypesReadFieldsInAnyOrderAndSkipUnknownOnes() {
        obj {
            field(3) { writeString("https://origin.test") }
            // Field 9 is unknown to the request and must be skipped by its size.
            field(9) { writeLong(7) }
            field(1) {
                // Count 1, then a non-zero presence marker before the one element, the layout
                // Parcel's typed-list reading uses.
                writeInt(1)
                writeInt(1)
                obj {
                    // A field whose size sits in the header's high 16 bits.
                    writeInt((12 shl 16) or 5)
                    writeString("{}")
                    field(1) { writeString("digital-credential") }
                }
            }
            field(2) { writeBundle(Bundle().apply { putString("k", "v") }) }
        }

        val request = read(15) as GetCredentialRequest
        assertEquals("https://origin.test", request.origin)
        assertEquals("v", request.data!!.getString("k"))
        assertNull(request.resultReceiver)
        val option = request.credentialOptions!!.single()
        assertEquals("digital-credential", option.type)
        assertEquals("{}", option.requestJson)
        // Fields absent from the parcel come back as an empty string or null.
        assertEquals("", option.credentialIdJson)
        assertNull(option.requestMatcher)
        assertEquals(parcel.dataSize(), parcel.dataPosition())
    }

    @Test
    fun objectsThatOverrunTheirEndAreRefused() {
        parcel.writeInt((8 shl 16) or 0x4F45)
        // The object header declares 8 bytes, so the object ends at byte 12. This field's header
        // and 8-byte body reach byte 16, past that end.
        parcel.writeInt((8 shl 16) or 1)
        parcel.writeInt(1)
        parcel.writeInt(0)
        assertThrows(BadParcelableException::class.java) { read(1) }

        parcel.setDataPosition(0)
        // A declared size of 400 reaches beyond the parcel's data.
        parcel.writeInt((400 shl 16) or 0x4F45)
        assertThrows(BadParcelableException::class.java) { read(1) }
    }

    @Test
    fun typesOutsideTheTableGiveRegistrationResponses() {
        for (type in listOf(29, -1)) {
            parcel.setDataPosition(0)
            obj { field(1) { writeInt(1) } }
            assertTrue(read(type) is RegistrationResponse)
            assertEquals(RegistrationResponse::class.java, CredentialParcelCreator(type).newArray(2).javaClass.componentType)
        }
        val credentials = CredentialParcelCreator(10).newArray(3)
        assertEquals(Credential::class.java, credentials.javaClass.componentType)
        assertEquals(3, credentials.size)
    }
}
