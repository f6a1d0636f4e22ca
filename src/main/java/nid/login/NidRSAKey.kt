/*
 * Bundles RSA public key strings with defaults, and stamps each instance with a timestamp built
 * once at construction.
 */
package nid.login

import com.navercorp.nid.legacy.util.DeviceUtil
import java.util.Random

data class NidRSAKey(
    val n: String = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395",
    val e: String = "10001",
    val key: String = "100007220"
) {
    // "@" + ten random digits + "|" + corrected device timestamp
    val timeStamp: String

    init {
        // The remainder caps the value at ten digits; the padding below turns 42 into 0000000042.
        var l = Math.abs(Random().nextLong()) % 10000000000L
        timeStamp = "@" + String.format("%010d", l) + "|" + DeviceUtil.getCorrectedTimeStamp()
    }
}
